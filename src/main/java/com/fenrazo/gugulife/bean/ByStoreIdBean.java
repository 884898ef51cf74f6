/*
 * Holds one store's cart reply: a result with a sum and one CartsListBean per cart line. Each line
 * carries product data read as sent.
 */
package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * The user's cart in one store (api/v2/carts/getByStoreId): the item count and the cart lines.
 */
public class ByStoreIdBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * sum is taken from the reply and not computed from cartsList here, so nothing in this
         * class keeps the two in step.
         */
        private int sum;
        private List<CartsListBean> cartsList;

        public int getSum() {
            return sum;
        }

        public List<CartsListBean> getCartsList() {
            return cartsList;
        }

        /**
         * A cart line: id names the line, productId names the product in it.
         */
        public static class CartsListBean {

            private String id;
            private String productId;
            private int quantity;
            private String productName;
            private double productPrice;
            private String productPosterMain;

            public String getId() {
                return id;
            }

            public String getProductId() {
                return productId;
            }

            public int getQuantity() {
                return quantity;
            }

            /**
             * This is the only setter in the class. It lets a line's quantity change in place
             * while every other field keeps the value it was read with.
             */
            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public String getProductName() {
                return productName;
            }

            public double getProductPrice() {
                return productPrice;
            }

            public String getProductPosterMain() {
                return productPosterMain;
            }
        }
    }
}
