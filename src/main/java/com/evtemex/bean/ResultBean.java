/*
 * Collects a general server answer: success flag, status code, description, user id and item code,
 * each stored as given. Of these only description has a getter, so callers can read the server's
 * text while the other values stay inside.
 */
package com.evtemex.bean;

/**
 * A plain answer: status fields and the server's description.
 */
public class ResultBean {
    private String isSuccessful;
    private int statusCode;
    private String description;
    private String userID;
    private String itemcode;

    public void setIsSuccessful(String isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setItemcode(String itemcode) {
        this.itemcode = itemcode;
    }
}
