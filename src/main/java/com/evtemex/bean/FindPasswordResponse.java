/*
 * Adds to the inherited response status a data object holding one message string; FindPasswordBean
 * is a non-static inner class, so each instance belongs to an enclosing response and needs one to
 * be created from.
 */
package com.evtemex.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

/**
 * 找回密码 (customer.findpwd) answer.
 */
public class FindPasswordResponse extends BasicResponse {
    private FindPasswordBean data;

    public FindPasswordBean getData() {
        return data;
    }

    public void setData(FindPasswordBean data) {
        this.data = data;
    }

    public class FindPasswordBean {
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
