package com.taobao.lol;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TBLol beacon library's usage log (not served by any registry): writes the
 * events to the Android log.
 */
public class LogHelper {
    private static final String TAG = "TBLol";

    public static void logOriginStatus(Context context) {
        Log.d(TAG, "origin status " + PhoneStatus.getPhoneStatus(context));
    }

    public static void logChangeStatus(Context context) {
        Log.d(TAG, "status changed to " + PhoneStatus.getPhoneStatus(context));
    }

    public static void logHasDevices(Context context, boolean hasDevices) {
        Log.d(TAG, "has devices " + hasDevices);
    }

    public static void logGetContent(Context context) {
        Log.d(TAG, "get content");
    }
}
