/*
 * Holds the order preview that the server returns before an order is placed. ResultBean splits it
 * into per-store entries (AdvanceOrderVoListBean, each with its CartsListBean lines), the user's
 * coupons and the user's delivery addresses. Most fields have getters only. The few setters on
 * AdvanceOrderVoListBean let the order screen write its own choices and totals back into the same
 * entry it shows. The getters hand out the stored lists themselves, not copies, so a caller that
 * edits one edits the bean.
 */
package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * Order preview built from cart ids or from one product and sku (api/v2/omsOrder/generateAdvanceOrder,
 * api/v2/omsOrder/productAdd): one entry per store with its cart lines, the user's coupons and
 * addresses. myPrice and goodsTotalAmount are worked out on the order screen.
 */
public class OrderSubmissionBean {

    /**
     * Null unless the reply sets it.
     */
    private String message;
    private ResultBean result;

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * One entry per store in the preview; null until filled, so check it before iterating.
         */
        private List<AdvanceOrderVoListBean> advanceOrderVoList;
        /**
         * Only each coupon's amount is kept here.
         */
        private List<CouponRelationListBean> couponRelationList;
        private List<MallUserAddressListBean> mallUserAddressList;

        public List<AdvanceOrderVoListBean> getAdvanceOrderVoList() {
            return advanceOrderVoList;
        }

        public List<CouponRelationListBean> getCouponRelationList() {
            return couponRelationList;
        }

        public List<MallUserAddressListBean> getMallUserAddressList() {
            return mallUserAddressList;
        }

        /**
         * A store's share of the preview: its cart lines, its money figures and the user's choices
         * for that store.
         */
        public static class AdvanceOrderVoListBean {

            private String storeId;
            private String storeName;
            private String storeAddress;
            private String sceneFlag;
            private String deliveryFlag;
            /**
             * Kept as a writable string, unlike integrationAmount, which is a float that the
             * screen only reads.
             */
            private String useIntegrationAmount;
            private String note;
            private String couponId;
            private float money;
            private float freightAmount;
            private float integrationAmount;
            /**
             * myPrice and goodsTotalAmount are primitives, so each reads 0 until its setter runs;
             * a read before that gets 0, not a worked-out value.
             */
            private float myPrice;
            private float goodsTotalAmount;
            /**
             * An int, so a missing count reads as 0.
             */
            private int productNum;
            private List<CartsListBean> cartsList;

            public String getStoreId() {
                return storeId;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getStoreAddress() {
                return storeAddress;
            }

            public String getSceneFlag() {
                return sceneFlag;
            }

            public String getDeliveryFlag() {
                return deliveryFlag;
            }

            /**
             * Overwrites the server's delivery flag in place, so later reads of this entry see the
             * value the screen set.
             */
            public void setDeliveryFlag(String deliveryFlag) {
                this.deliveryFlag = deliveryFlag;
            }

            public String getUseIntegrationAmount() {
                return useIntegrationAmount;
            }

            public void setUseIntegrationAmount(String useIntegrationAmount) {
                this.useIntegrationAmount = useIntegrationAmount;
            }

            public String getNote() {
                return note;
            }

            public String getCouponId() {
                return couponId;
            }

            public float getMoney() {
                return money;
            }

            public float getFreightAmount() {
                return freightAmount;
            }

            public float getIntegrationAmount() {
                return integrationAmount;
            }

            public float getMyPrice() {
                return myPrice;
            }

            public void setMyPrice(float myPrice) {
                this.myPrice = myPrice;
            }

            public float getGoodsTotalAmount() {
                return goodsTotalAmount;
            }

            public void setGoodsTotalAmount(float goodsTotalAmount) {
                this.goodsTotalAmount = goodsTotalAmount;
            }

            public int getProductNum() {
                return productNum;
            }

            public List<CartsListBean> getCartsList() {
                return cartsList;
            }

            /**
             * One cart line of a store, with the product's name, picture, price, quantity and
             * labels.
             */
            public static class CartsListBean {

                private String id;
                private String productName;
                private String productPosterMain;
                /**
                 * Price and quantity are kept apart and nothing here multiplies them, so the
                 * caller must work out a line total.
                 */
                private float productPrice;
                private int quantity;
                private String labelNames;

                public String getId() {
                    return id;
                }

                public String getProductName() {
                    return productName;
                }

                public String getProductPosterMain() {
                    return productPosterMain;
                }

                public float getProductPrice() {
                    return productPrice;
                }

                public int getQuantity() {
                    return quantity;
                }

                public String getLabelNames() {
                    return labelNames;
                }
            }
        }

        /**
         * Only the amount is kept, with no id alongside it.
         */
        public static class CouponRelationListBean {

            private float amount;

            public float getAmount() {
                return amount;
            }
        }

        /**
         * A delivery address with its id, the address text, the contact name and the phone, all as
         * plain strings.
         */
        public static class MallUserAddressListBean {

            private String id;
            private String address;
            private String contacts;
            private String phone;

            public String getId() {
                return id;
            }

            public String getAddress() {
                return address;
            }

            public String getContacts() {
                return contacts;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
