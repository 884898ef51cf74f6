package com.fenrazo.gugulife.bean;

/**
 * The plain reply of the server: success flag, message and code, no result read.
 */
public class ResignBean {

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
