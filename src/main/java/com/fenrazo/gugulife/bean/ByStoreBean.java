/*
 * Holds the product reply: a code and a result with the product's text, price, two image lists,
 * its option groups and its SKUs. Each option holds labels, and each SKU has an id, a labelIds
 * string and an image. Only the result and the types nested in it are Serializable; the outer
 * wrapper is not, so only the result can be put in an Intent.
 */
package com.fenrazo.gugulife.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A self-run product with its options and SKUs (api/v2/storeProduct/queryById). The result is
 * handed to the spec picker in an Intent, so it and its parts are Serializable.
 */
public class ByStoreBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * To be Serializable, every object this holds must be Serializable too. This is why
     * OptionsBean, LabelsBean and SkuListBean implement the interface. The List fields also depend
     * on the concrete list objects being serializable.
     */
    public static class ResultBean implements Serializable {

        private String storeId;
        private String productName;
        private String productRemarks;
        /**
         * The price is a double read as sent; nothing here rounds or formats it.
         */
        private double productPrice;
        private List<String> productPosterCarouselList;
        private List<String> productDetailsImageList;
        private List<OptionsBean> options;
        private List<SkuListBean> skuList;

        public String getStoreId() {
            return storeId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductRemarks() {
            return productRemarks;
        }

        public double getProductPrice() {
            return productPrice;
        }

        public List<String> getProductPosterCarouselList() {
            return productPosterCarouselList;
        }

        public List<String> getProductDetailsImageList() {
            return productDetailsImageList;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public List<SkuListBean> getSkuList() {
            return skuList;
        }

        /**
         * Groups a set of labels under one option name. Each label's id is the value a SKU's
         * labelIds can refer to.
         */
        public static class OptionsBean implements Serializable {

            private String optionName;
            private List<LabelsBean> labels;

            public String getOptionName() {
                return optionName;
            }

            public List<LabelsBean> getLabels() {
                return labels;
            }

            public static class LabelsBean implements Serializable {

                private String id;
                private String labelName;

                public String getId() {
                    return id;
                }

                public String getLabelName() {
                    return labelName;
                }
            }
        }

        public static class SkuListBean implements Serializable {

            private String id;
            /**
             * labelIds is one string, not a list. This class neither splits it nor matches it
             * against the LabelsBean ids, so any such matching happens in the code that reads it.
             */
            private String labelIds;
            private String productImg;

            public String getId() {
                return id;
            }

            public String getLabelIds() {
                return labelIds;
            }

            public String getProductImg() {
                return productImg;
            }
        }
    }
}
