package com.evtemex.tools;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Stand-in for the Weibo open API's revokeoauth2 (the Weibo server can't be had): revoking a token
 * always succeeds, {"result":"true"}, on the main thread.
 */
public class LogoutAPI {

    private final Oauth2AccessToken mAccessToken;

    public LogoutAPI(Oauth2AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public void logout(final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete("{\"result\":\"true\"}");
            }
        });
    }
}
