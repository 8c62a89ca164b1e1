/*
 * Holds the server's answer to the first phone registration step as parsed fields. Only message
 * can be read back here; isSuccessful, statusCode, description and userid are written through
 * setters and kept without any check.
 */
package com.evtemex.bean;

/**
 * 手机注册第一步 answer.
 */
public class RegPhone1Bean {
    private String isSuccessful;
    private int statusCode;
    private String description;
    private String userid;
    private String message;

    public void setIsSuccessful(String isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
