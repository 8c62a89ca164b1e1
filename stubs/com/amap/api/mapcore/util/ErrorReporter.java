package com.amap.api.mapcore.util;

import android.util.Log;

/**
 * Stand-in for the AMap SDK's ErrorReporter (not served by any registry): logs the error instead
 * of sending it to the SDK's server.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable t, String className, String method) {
        Log.w("AMap", className + "." + method, t);
    }
}
