package com.evtemex.html5.utils;

import android.content.Context;

/**
 * Values that H5 pages keep on the native side.
 */
public class H5SaveNativeUtils {

    public static final String KEY_CPS_STORAGE_CYCLE = "cps_storage_cycle";

    /**
     * Stores how long CPS data is kept, as the server's configuration gives it.
     */
    public static void setCpsStorageCycle(Context context, int cycle) {
        H5CacheSharedPreferences.getInstance(context).putString(KEY_CPS_STORAGE_CYCLE, String.valueOf(cycle));
    }
}
