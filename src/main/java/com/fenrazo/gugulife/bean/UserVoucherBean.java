/*
 * Holds the user's vouchers as one list rather than a page, each with an int amount and its start
 * and end times.
 */
package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * The user's vouchers (api/v2/mallMarkdownCoupon/listByUserAll): amount and validity.
 */
public class UserVoucherBean {

    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int amount;
        /**
         * The times are raw strings, so comparing them with the current time needs parsing.
         */
        private String startTime;
        private String endTime;

        public int getAmount() {
            return amount;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
