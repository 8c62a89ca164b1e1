package com.taobao.android.sso.v2.launch;

import android.content.Context;

/**
 * Stand-in for the Taobao SSO SDK's SsoLogin (not served by any registry): single sign-on through
 * the Taobao or Alipay app is a sign-in service that is not rebuilt, so neither is supported.
 */
public final class SsoLogin {
    private SsoLogin() {
    }

    public static boolean isSupportTBSsoV2(Context context) {
        return false;
    }

    public static boolean isSupportAliaySso() {
        return false;
    }
}
