/*
 * Extends the inherited response status with a data object carrying one message string;
 * RegisterGetVerifyCodeBean is a non-static inner class, so any instance is bound to an enclosing
 * response object.
 */
package com.evtemex.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

/**
 * 注册验证码 answer.
 */
public class GetVerifyCodeRegisterResponse extends BasicResponse {
    private RegisterGetVerifyCodeBean data;

    public RegisterGetVerifyCodeBean getData() {
        return data;
    }

    public void setData(RegisterGetVerifyCodeBean data) {
        this.data = data;
    }

    public class RegisterGetVerifyCodeBean {
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
