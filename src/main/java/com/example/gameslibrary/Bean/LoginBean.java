package com.example.gameslibrary.Bean;

/**
 * The answer of a vote on a rating (like / dislike, or its cancel): its code and message.
 */
public class LoginBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
