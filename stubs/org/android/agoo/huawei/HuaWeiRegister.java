package org.android.agoo.huawei;

import android.content.Context;

/**
 * Stand-in for the Agoo Huawei push channel (not served by any registry): there is no Huawei push
 * service on this host, so nothing is registered.
 */
public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
