package com.ut.mini.core.sign;

/**
 * Stand-in for the UT analytics SDK's security-guard signer (not served by any registry): keeps
 * the app key; nothing is signed since nothing is sent.
 */
public class UTSecuritySDKRequestAuthentication implements IUTRequestAuthentication {
    private final String appKey;

    public UTSecuritySDKRequestAuthentication(String appKey) {
        this.appKey = appKey;
    }
}
