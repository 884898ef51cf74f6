package com.fenrazo.gugulife.bean;

/**
 * Reply of an upload (the message carries the stored file's path) or of marking an announcement read.
 */
public class LoginBean {

    private String message;
    private int code;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
