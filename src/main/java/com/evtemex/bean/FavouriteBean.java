/*
 * Stores a status code and a description as strings. The status code can only be written, while
 * the description has both a getter and a setter.
 */
package com.evtemex.bean;

/**
 * 收藏/反馈的返回: the status code and the server's description.
 */
public class FavouriteBean {
    private String statusCode;
    private String description;

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
