package com.fenrazo.gugulife.bean;

/**
 * The user's key for the high-reward task wall (api/v1/turbot/externalMd5).
 */
public class HighBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
