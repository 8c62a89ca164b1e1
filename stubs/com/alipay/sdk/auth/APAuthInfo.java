package com.alipay.sdk.auth;

/**
 * Stand-in for the Alipay SDK's APAuthInfo (not served by any registry): what an Alipay login
 * authorization asks for.
 */
public class APAuthInfo {
    private final String appId;
    private final String productId;
    private final String redirectUri;
    private final String pid;

    public APAuthInfo(String appId, String productId, String redirectUri, String pid) {
        this.appId = appId;
        this.productId = productId;
        this.redirectUri = redirectUri;
        this.pid = pid;
    }

    public String getRedirectUri() {
        return redirectUri;
    }
}
