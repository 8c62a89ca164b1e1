package com.alipay.sdk.auth;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's AlipaySDK (not served by any registry; Alipay sign-in is not
 * rebuilt): an authorization would return through the redirect URI; there is no Alipay app or
 * page here, so nothing returns and the app stays logged out.
 */
public final class AlipaySDK {
    private AlipaySDK() {
    }

    public static void auth(Activity activity, APAuthInfo authInfo) {
    }
}
