package com.alibaba.motu.crashreportadapterLoader;

import android.app.Application;

/**
 * Stand-in for the Motu crash reporter's adapter loader (not served by any registry): there are
 * no extra crash adapters to load.
 */
public class AdapterLoader {
    private static final AdapterLoader sInstance = new AdapterLoader();

    public static AdapterLoader getInstance() {
        return sInstance;
    }

    public void loaderStart(Application application) {
    }
}
