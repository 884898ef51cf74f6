/*
 * Holds the product-page reply: a code, and a ResultBean with the owning store's id, the product
 * name, price and remarks, and the carousel images.
 */
package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * A store product's page (api/v2/storeProduct/queryById), as the product page reads it.
 */
public class ShopDeatilBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String storeId;
        private String productName;
        /**
         * The price stays a string, so arithmetic needs parsing first, and a value that is not
         * numeric fails at that step.
         */
        private String productPrice;
        private String productRemarks;
        /**
         * Null until filled.
         */
        private List<String> productPosterCarouselList;

        public String getStoreId() {
            return storeId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public String getProductRemarks() {
            return productRemarks;
        }

        public List<String> getProductPosterCarouselList() {
            return productPosterCarouselList;
        }
    }
}
