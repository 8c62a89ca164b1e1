package com.evtemex.leaguer.nav;

import com.evtemex.etc.IEnvEnum;

/**
 * Supplies one URL per build environment through IEnvEnum; the PX_URLPREFIX placeholder stays in
 * every value.
 */
public enum LeaguerApiEnum implements IEnvEnum {

    BIND_URL("PX_URLPREFIX/clmj/member/bind.html",
             "PX_URLPREFIX/clmj/member/bind.html",
             "PX_URLPREFIX/clmj/member/bind.html");


    private String prodUrl;
    private String testUrl;
    private String devUrl;

    /**
     * Arguments are ordered prod, dev, test, which differs from the field order.
     */
    LeaguerApiEnum(String prodUrl, String devUrl, String testUrl) {
        this.prodUrl = prodUrl;
        this.testUrl = testUrl;
        this.devUrl = devUrl;
    }

    @Override
    public String prodValue() {
        return prodUrl;
    }

    @Override
    public String devValue() {
        return devUrl;
    }

    @Override
    public String testValue() {
        return testUrl;
    }
}
