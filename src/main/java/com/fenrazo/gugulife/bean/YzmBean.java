package com.fenrazo.gugulife.bean;

/**
 * Reply to an SMS code request (api/v1/sys/sms).
 */
public class YzmBean {

    private boolean success;
    private String message;
    private int code;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
