package com.alibaba.motu.crashreporter;

import android.content.Context;

/**
 * Stand-in for the Motu crash reporter (not served by any registry): enable installs an
 * uncaught-exception handler that hands each crash to the registered listener and then to the
 * handler that was there before; no report is uploaded.
 */
public class MotuCrashReporter {
    private static final MotuCrashReporter sInstance = new MotuCrashReporter();
    private volatile IUTCrashCaughtListener mListener;
    private String mUserNick;
    private boolean mEnabled;

    public static MotuCrashReporter getInstance() {
        return sInstance;
    }

    public synchronized boolean enable(Context context, String appId, String appKey, String appVersion,
                                       String channel, String userNick, ReporterConfigure configure) {
        mUserNick = userNick;
        if (!mEnabled) {
            mEnabled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    IUTCrashCaughtListener listener = mListener;
                    if (listener != null) {
                        try {
                            listener.onCrashCaught(thread, throwable);
                        } catch (Throwable ignored) {
                        }
                    }
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                }
            });
        }
        return true;
    }

    public void setUserNick(String userNick) {
        mUserNick = userNick;
    }

    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        mListener = listener;
    }
}
