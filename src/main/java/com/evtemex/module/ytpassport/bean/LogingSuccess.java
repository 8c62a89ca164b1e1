/*
 * Three flags for the token, cart id and user info steps. isSuccess requires all three, and reset
 * clears every flag.
 */
package com.evtemex.module.ytpassport.bean;

public class LogingSuccess {
    public boolean isGetToken = false;
    public boolean isGetCartId = false;
    public boolean isGetUserInfo = false;

    public boolean isSuccess() {
        return isGetToken && isGetCartId && isGetUserInfo;
    }

    public void reset() {
        isGetToken = false;
        isGetCartId = false;
        isGetUserInfo = false;
    }
}
