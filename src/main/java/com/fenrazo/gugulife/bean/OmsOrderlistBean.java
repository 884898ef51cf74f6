/*
 * Holds one page of orders: a code and a result with a total and this page's records. Each order
 * carries its ids, two status fields, the store name, the amount paid, a product count and its
 * item lines. Only the item lines are Serializable, so they can go into an Intent; the order
 * records themselves cannot.
 */
package com.fenrazo.gugulife.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's orders of a status (api/v2/omsOrder/listByUser).
 * The item lines travel to the evaluation screen in an Intent, so they are Serializable.
 */
public class OmsOrderlistBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * total is read separately from records and is not checked against the number of records
         * on this page.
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

            private String id;
            /**
             * The int status and the string queryStatus are separate fields; this class does not
             * relate or convert them.
             */
            private int status;
            private String queryStatus;
            private String storeName;
            private double payAmount;
            /**
             * productNum is read as sent; it is not summed from the item lines' productQuantity
             * here.
             */
            private int productNum;
            private List<OmsOrderItemListBean> omsOrderItemList;

            public String getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }

            public String getQueryStatus() {
                return queryStatus;
            }

            public String getStoreName() {
                return storeName;
            }

            public double getPayAmount() {
                return payAmount;
            }

            public int getProductNum() {
                return productNum;
            }

            public List<OmsOrderItemListBean> getOmsOrderItemList() {
                return omsOrderItemList;
            }

            /**
             * For a list of these to be put in an Intent, the list object itself must also be
             * serializable; ArrayList is.
             */
            public static class OmsOrderItemListBean implements Serializable {

                private String productName;
                private String productPic;
                private String productRemarks;
                private double productPrice;
                private int productQuantity;
                /**
                 * labelNames is one string, and nothing here splits it.
                 */
                private String labelNames;

                public String getProductName() {
                    return productName;
                }

                public String getProductPic() {
                    return productPic;
                }

                public String getProductRemarks() {
                    return productRemarks;
                }

                public double getProductPrice() {
                    return productPrice;
                }

                public int getProductQuantity() {
                    return productQuantity;
                }

                public String getLabelNames() {
                    return labelNames;
                }
            }
        }
    }
}
