/*
 * Carries what the order screen sends to place an order: a list with one OmsOrderModelList per
 * store, each holding that store's cart ids, note, coupon, delivery address, points use, pay type
 * and online or offline choice. The class has setters only, so values are written in and nothing
 * here reads them back.
 */
package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * Request body that places an order (api/v2/omsOrder/generateOrderByMoney, api/v2/omsOrder/generateOrder):
 * one model per store entry of the order preview.
 */
public class OrderPayBean {

    /**
     * Null until setOmsOrderModelList runs; the setter stores the caller's list itself, so later
     * changes to that list also change this request.
     */
    private List<OmsOrderModelList> omsOrderModelList;

    public void setOmsOrderModelList(List<OmsOrderModelList> omsOrderModelList) {
        this.omsOrderModelList = omsOrderModelList;
    }

    public static class OmsOrderModelList {

        private String cartIds;
        private String note;
        private String couponId;
        private String storeId;
        private String storeName;
        private String mallUserAddressId;
        private String useIntegrationAmount;
        /**
         * An int, so if the setter is never called the value is 0 rather than absent.
         */
        private int payType;
        private String onlineOffline;

        public void setCartIds(String cartIds) {
            this.cartIds = cartIds;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setMallUserAddressId(String mallUserAddressId) {
            this.mallUserAddressId = mallUserAddressId;
        }

        public void setUseIntegrationAmount(String useIntegrationAmount) {
            this.useIntegrationAmount = useIntegrationAmount;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public void setOnlineOffline(String onlineOffline) {
            this.onlineOffline = onlineOffline;
        }
    }
}
