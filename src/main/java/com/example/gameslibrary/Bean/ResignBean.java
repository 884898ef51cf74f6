package com.example.gameslibrary.Bean;

/**
 * The answer of a change (post or delete a rating): its code and message.
 */
public class ResignBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
