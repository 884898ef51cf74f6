/*
 * Holds the store page header: a success flag plus the store's picture, name, owner name, address,
 * phone and two status strings.
 */
package com.fenrazo.gugulife.bean;

/**
 * A store's page header (api/v2/storeAudit/getByStoreId). newStore "0" marks a new store,
 * isCollection "0" a store the user has not collected.
 */
public class StoreDetailsBean {

    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String headPortrait;
        private String name;
        private String shopownerName;
        private String address;
        private String businessPhone;
        /**
         * newStore and isCollection are strings, so compare them with "0" using equals; a null
         * value matches neither "0" nor any other value.
         */
        private String newStore;
        private String isCollection;

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getName() {
            return name;
        }

        public String getShopownerName() {
            return shopownerName;
        }

        public String getAddress() {
            return address;
        }

        public String getBusinessPhone() {
            return businessPhone;
        }

        public String getNewStore() {
            return newStore;
        }

        public String getIsCollection() {
            return isCollection;
        }
    }
}
