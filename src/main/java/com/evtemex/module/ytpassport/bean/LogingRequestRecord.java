/*
 * Three flags that record which login steps have finished. isSuccess is true only once all three
 * are set, and reset clears them for another attempt.
 */
package com.evtemex.module.ytpassport.bean;

public class LogingRequestRecord {
    public boolean isGetCartId = false;
    public boolean isGetUserInfo = false;
    public boolean isGetUserId = false;

    public boolean isSuccess() {
        return isGetCartId && isGetUserInfo && isGetUserId;
    }

    public void reset() {
        isGetCartId = false;
        isGetUserInfo = false;
        isGetUserId = false;
    }
}
