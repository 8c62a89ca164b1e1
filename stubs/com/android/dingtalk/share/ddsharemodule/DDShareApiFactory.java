package com.android.dingtalk.share.ddsharemodule;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

/**
 * Stand-in for the DingTalk share SDK's DDShareApiFactory (not served by any registry; sharing
 * into DingTalk is not rebuilt): the API reports whether the DingTalk app is installed, never
 * supports sharing, and sends nothing.
 */
public final class DDShareApiFactory {
    /** The DingTalk app's package. */
    public static final String DD_PACKAGE = "com.alibaba.android.rimet";

    private DDShareApiFactory() {
    }

    public static IDDShareApi createDDShareApi(final Activity activity, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                try {
                    activity.getPackageManager().getPackageInfo(DD_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isDDSupportAPI() {
                return false;
            }

            @Override
            public boolean sendReq(SendMessageToDD.Req req) {
                return false;
            }
        };
    }
}
