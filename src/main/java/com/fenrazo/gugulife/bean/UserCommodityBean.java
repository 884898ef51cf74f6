/*
 * Holds one page of a store's products: success, message, total and records. Each RecordsBean
 * keeps the id, name, remarks, price as a string, main picture, the points-award text, the user's
 * like state and the like count.
 */
package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * One page of a store's products (api/v2/storeProduct/listByStoreId/v2, and the official store's
 * api/v2/independentStore/listByStoreId/getqueryPageListByStoreId). praiseFlag 0 = not liked by the
 * user; promotionIntegralMsg is absent for products without a points award.
 */
public class UserCommodityBean {

    private boolean success;
    private String message;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            private String id;
            private String productName;
            private String productRemarks;
            /**
             * The price stays a string, so any sum needs parsing first.
             */
            private String productPrice;
            private String productPosterMain;
            /**
             * Null for products without an award, so check for null before showing or measuring
             * it.
             */
            private String promotionIntegralMsg;
            /**
             * praiseFlag and praiseNum are separate fields with no setters, so a screen that
             * toggles a like keeps both updated on its own.
             */
            private int praiseFlag;
            private int praiseNum;

            public String getId() {
                return id;
            }

            public String getProductName() {
                return productName;
            }

            public String getProductRemarks() {
                return productRemarks;
            }

            public String getProductPrice() {
                return productPrice;
            }

            public String getProductPosterMain() {
                return productPosterMain;
            }

            public String getPromotionIntegralMsg() {
                return promotionIntegralMsg;
            }

            public int getPraiseFlag() {
                return praiseFlag;
            }

            public int getPraiseNum() {
                return praiseNum;
            }
        }
    }
}
