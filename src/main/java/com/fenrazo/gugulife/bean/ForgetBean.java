package com.fenrazo.gugulife.bean;

/**
 * Reply to a password reset (api/v1/sys/resetPassword) and to a task proof (api/v1/taskReceive/addAudit).
 */
public class ForgetBean {

    private String message;
    private int code;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
