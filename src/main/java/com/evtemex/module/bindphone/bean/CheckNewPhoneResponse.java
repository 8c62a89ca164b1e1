/*
 * Response for the new-phone check whose payload is a nested object with a message and an integer
 * status, reached through getData.
 */
package com.evtemex.module.bindphone.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

public class CheckNewPhoneResponse extends BasicResponse {
    private CheckNewPhoneResponseData data;

    public CheckNewPhoneResponseData getData() {
        return data;
    }

    public void setData(CheckNewPhoneResponseData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating one outside a response needs an enclosing
     * CheckNewPhoneResponse instance.
     */
    public class CheckNewPhoneResponseData {

        private String messge;
        private int status;

        public String getMessge() {
            return messge;
        }

        public void setMessge(String messge) {
            this.messge = messge;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
