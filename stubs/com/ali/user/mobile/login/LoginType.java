package com.ali.user.mobile.login;

/**
 * Stand-in for the Ali user SDK's LoginType (not served by any registry): the account kinds.
 */
public enum LoginType {
    TAOBAO_ACCOUNT("taobao"), ALIPAY_ACCOUNT("alipay");

    private final String type;

    LoginType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
