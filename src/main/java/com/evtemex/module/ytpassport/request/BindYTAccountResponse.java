/*
 * Describes the bind-account reply; data carries the message text and is null when the reply has
 * no data object.
 */
package com.evtemex.module.ytpassport.request;

import com.evtemex.tools.net.http.resp.BasicResponse;

/**
 * Reply to binding an account: data holds the message to show.
 */
public class BindYTAccountResponse extends BasicResponse {
    private BindEvtemexAccountResponseData data;

    public BindEvtemexAccountResponseData getData() {
        return data;
    }

    public void setData(BindEvtemexAccountResponseData data) {
        this.data = data;
    }

    public class BindEvtemexAccountResponseData {
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
