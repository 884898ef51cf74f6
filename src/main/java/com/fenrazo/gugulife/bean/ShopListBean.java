/*
 * Holds one page of the user's cart: a total and a list of store groups, each with its cart lines.
 * Beside the server fields, each store group and each cart line has a check flag, and each group
 * also has a whetherSelected flag. The cart screen writes these flags through setters to track
 * selection. The quantity is also writable, so a changed amount is kept in the same object.
 */
package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * One page of the user's cart, grouped by store (api/v2/carts/list). check and whetherSelected are
 * the cart screen's own selection marks.
 */
public class ShopListBean {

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
         * The count for the whole cart, held apart from records.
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

            private String storeName;
            private String difference;
            private List<CartsBean> cartsList;
            /**
             * check and whetherSelected are two separate flags; setting one changes neither the
             * other nor the check flags of this group's cart lines.
             */
            private boolean check;
            private boolean whetherSelected;

            public String getStoreName() {
                return storeName;
            }

            public String getDifference() {
                return difference;
            }

            public List<CartsBean> getCartsList() {
                return cartsList;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public boolean isWhetherSelected() {
                return whetherSelected;
            }

            public void setWhetherSelected(boolean whetherSelected) {
                this.whetherSelected = whetherSelected;
            }

            public static class CartsBean {

                private String id;
                private String productId;
                private String productName;
                private String productPosterMain;
                private String labelNames;
                private float productPrice;
                private int quantity;
                /**
                 * An int, so a line without it reads 0.
                 */
                private int disable;
                private boolean check;

                public String getId() {
                    return id;
                }

                public String getProductId() {
                    return productId;
                }

                public String getProductName() {
                    return productName;
                }

                public String getProductPosterMain() {
                    return productPosterMain;
                }

                public String getLabelNames() {
                    return labelNames;
                }

                public float getProductPrice() {
                    return productPrice;
                }

                public int getQuantity() {
                    return quantity;
                }

                /**
                 * Changes only this object; the count held here and any count held elsewhere are
                 * not linked.
                 */
                public void setQuantity(int quantity) {
                    this.quantity = quantity;
                }

                public int getDisable() {
                    return disable;
                }

                public boolean isCheck() {
                    return check;
                }

                /**
                 * A line's check is separate from its group's check; keeping the two in step is
                 * the caller's job.
                 */
                public void setCheck(boolean check) {
                    this.check = check;
                }
            }
        }
    }
}
