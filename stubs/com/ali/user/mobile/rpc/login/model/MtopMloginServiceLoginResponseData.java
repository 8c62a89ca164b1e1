package com.ali.user.mobile.rpc.login.model;

/**
 * Stand-in for the Ali user SDK's login response (not served by any registry): the code and
 * message of a login answer.
 */
public class MtopMloginServiceLoginResponseData {
    public String code;
    public String message;

    public MtopMloginServiceLoginResponseData(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "{code=" + code + ", message=" + message + "}";
    }
}
