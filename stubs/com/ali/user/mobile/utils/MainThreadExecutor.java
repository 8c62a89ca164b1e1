package com.ali.user.mobile.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Ali user SDK's MainThreadExecutor (not served by any registry): runs work on
 * the main thread.
 */
public final class MainThreadExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MainThreadExecutor() {
    }

    public static void execute(Runnable runnable) {
        MAIN.post(runnable);
    }
}
