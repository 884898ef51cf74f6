/*
 * Holds one page of store cards: total for the whole result and records for the stores on this
 * page. Each RecordsBean carries the id, picture, name, address and tag list that are needed to
 * show a card and open the store.
 */
package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * One page of stores: the recommended list (app/v2/store/AppStoreInformation/getBusinessInformation)
 * and the user's collected stores (api/v2/storeUserCollection/list). type holds the store's tags
 * ("1" = takeout).
 */
public class RecommedShopBean {

    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Kept apart from records, so it can differ from records.size() on any single page.
         */
        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            private String storeID;
            private String headPortrait;
            private String name;
            private String address;
            /**
             * A list, so a store can carry several tags; test it with contains rather than reading
             * only the first entry.
             */
            private List<String> type;

            public String getStoreID() {
                return storeID;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            public List<String> getType() {
                return type;
            }
        }
    }
}
