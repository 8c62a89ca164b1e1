/*
 * Holds the member bind page address for three environments and hands each one out through the
 * IEnvEnum getters, so a caller picks its build's value without knowing the hosts.
 */
package com.evtemex.leaguer.nav;

import com.evtemex.etc.IEnvEnum;

/**
 * Supplies one URL per build environment through IEnvEnum, on that environment's page host.
 */
public enum LeaguerApiEnum implements IEnvEnum {

    BIND_URL("https://m.shop.example/clmj/member/bind.html",
             "https://pre.shop.example/clmj/member/bind.html",
             "https://daily.shop.example/clmj/member/bind.html");


    private String prodUrl;
    private String testUrl;
    private String devUrl;

    /**
     * Arguments arrive as prod, dev, test, so for BIND_URL the pre host becomes devValue and the
     * daily host becomes testValue.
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
