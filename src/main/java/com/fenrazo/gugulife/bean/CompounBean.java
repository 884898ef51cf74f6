/*
 * Holds the card-bag reply: a success flag and one ResultBean per coupon, with its poster, name,
 * background and history id as strings.
 */
package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * The coupons of the user's card bag (api/v2/smsCoupon/myCardBagCoupon).
 */
public class CompounBean {

    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * None of these strings is checked or converted here. Each one stays null if the reply does
     * not set it.
     */
    public static class ResultBean {

        private String poster;
        private String name;
        private String background;
        private String couponHistoryId;

        public String getPoster() {
            return poster;
        }

        public String getName() {
            return name;
        }

        public String getBackground() {
            return background;
        }

        public String getCouponHistoryId() {
            return couponHistoryId;
        }
    }
}
