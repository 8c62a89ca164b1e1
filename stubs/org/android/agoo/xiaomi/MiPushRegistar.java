package org.android.agoo.xiaomi;

import android.content.Context;

/**
 * Stand-in for the Agoo Xiaomi push channel (not served by any registry): there is no Xiaomi push
 * service on this host, so nothing is registered.
 */
public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
    }
}
