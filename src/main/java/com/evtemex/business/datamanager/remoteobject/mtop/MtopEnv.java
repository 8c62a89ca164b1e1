/*
 * Ties each of three environments to a fixed host name, which getHost returns.
 */
package com.evtemex.business.datamanager.remoteobject.mtop;

public enum MtopEnv {
    Release("api.m.taobao.com"), PreRelease("api.wapa.taobao.com"), Daily("api.waptest.taobao.com");

    private String host;

    MtopEnv(final String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
