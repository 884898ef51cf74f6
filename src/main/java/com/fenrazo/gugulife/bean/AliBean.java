/*
 * Holds the payout account reply: a code and one result holding the account, the holder's name, an
 * ID card number and a phone number, all as strings and none settable.
 */
package com.fenrazo.gugulife.bean;

/**
 * The user's payout account (api/v1/user/getAliPayData).
 */
public class AliBean {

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
         * Each field stays null when the reply does not set it. Nothing here checks the format of
         * any value.
         */
        private String alipayAccount;
        private String alipayName;
        private String idCard;
        private String payPhone;

        public String getAlipayAccount() {
            return alipayAccount;
        }

        public String getAlipayName() {
            return alipayName;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getPayPhone() {
            return payPhone;
        }
    }
}
