/*
 * Holds pending-payment and pending-receipt order counts, reached through accessors, plus a public
 * url string.
 */
package com.evtemex.user.dto;

public class OrderCountDTO {

    /**
     * Both counts stay 0 when they are never set.
     */
    int needPayCount;
    int  needReciveCount;
    public String url;

    public int getNeedPayCount() {
        return needPayCount;
    }

    public void setNeedPayCount(int needPayCount) {
        this.needPayCount = needPayCount;
    }

    public int getNeedReciveCount() {
        return needReciveCount;
    }

    public void setNeedReciveCount(int needReciveCount) {
        this.needReciveCount = needReciveCount;
    }
}
