/*
 * Holds the account reply: a code, plus the avatar, sex, points, balance, creation time,
 * payPassword, real name and alipayName.
 */
package com.fenrazo.gugulife.bean;

/**
 * The logged-in user's account (api/v1/user/queryIntegral): points, balance, profile fields.
 */
public class UserBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String avatar;
        /**
         * An int whose values this class does not interpret.
         */
        private int sex;
        private int integral;
        /**
         * The balance is a double while the points are an int, so each needs its own formatting.
         */
        private double money;
        private String createTime;
        private String payPassword;
        private String realname;
        private String alipayName;

        public String getAvatar() {
            return avatar;
        }

        public int getSex() {
            return sex;
        }

        public int getIntegral() {
            return integral;
        }

        public double getMoney() {
            return money;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPayPassword() {
            return payPassword;
        }

        public String getRealname() {
            return realname;
        }

        public String getAlipayName() {
            return alipayName;
        }
    }
}
