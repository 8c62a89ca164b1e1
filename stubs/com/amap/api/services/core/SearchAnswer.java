package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the stand-in for the AMap search SDK (not served by any registry): no search server can
 * be reached, so every search answers asynchronously with the SDK's network error code and no
 * result.
 */
public final class SearchAnswer {
    /** The SDK's result code for a failed network request. */
    public static final int ERROR_NETWORK = 27;

    private SearchAnswer() {
    }

    /** Runs the listener call on the main thread, after the caller returns. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
