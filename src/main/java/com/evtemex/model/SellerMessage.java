/*
 * Payload with a fixed msgType of sellerMsgCount and a countData object holding the given count.
 */
package com.evtemex.model;

public class SellerMessage {
    public String msgType = "sellerMsgCount";
    public Count countData = new Count();

    public class Count {
        public int count;
    }

    public SellerMessage(int count) {
        this.countData.count = count;

    }
}
