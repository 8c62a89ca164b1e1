/*
 * Extends the inherited response status with a data object carrying one message string;
 * GetVerifyCodePayPwdBean is a non-static inner class, so creating one requires an enclosing
 * response instance.
 */
package com.evtemex.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

/**
 * 支付密码验证码 answer.
 */
public class GetVerifyCodePayPwdResponse extends BasicResponse {
    private GetVerifyCodePayPwdBean data;

    public GetVerifyCodePayPwdBean getData() {
        return data;
    }

    public void setData(GetVerifyCodePayPwdBean data) {
        this.data = data;
    }

    public class GetVerifyCodePayPwdBean {
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
