/*
 * Holds one order as the order-detail reply gives it: a success flag, and a ResultBean with the
 * store, payment, times, amounts and the list of item lines.
 */
package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * One order with its item lines (api/v2/omsOrder/orderById).
 */
public class OrderbyIdDetailBean {

    /**
     * Defaults to false, so an unset flag cannot be told apart from an explicit failure.
     */
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String storeName;
        private int payType;
        /**
         * createTime and receiveTime stay raw strings; any parsing or formatting is up to the
         * reader.
         */
        private String createTime;
        private String receiveTime;
        /**
         * These amounts are doubles, unlike the floats of the order preview and the price strings
         * of the product beans.
         */
        private double payAmount;
        private double freightAmount;
        private double totalAmount;
        private List<OmsOrderItemListBean> omsOrderItemList;

        public String getId() {
            return id;
        }

        public String getStoreName() {
            return storeName;
        }

        public int getPayType() {
            return payType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getReceiveTime() {
            return receiveTime;
        }

        public double getPayAmount() {
            return payAmount;
        }

        public double getFreightAmount() {
            return freightAmount;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public List<OmsOrderItemListBean> getOmsOrderItemList() {
            return omsOrderItemList;
        }

        /**
         * One ordered product; productPrice and productQuantity are kept apart, with no line
         * total.
         */
        public static class OmsOrderItemListBean {

            private String productName;
            private String productPic;
            private double productPrice;
            private int productQuantity;

            public String getProductName() {
                return productName;
            }

            public String getProductPic() {
                return productPic;
            }

            public double getProductPrice() {
                return productPrice;
            }

            public int getProductQuantity() {
                return productQuantity;
            }
        }
    }
}
