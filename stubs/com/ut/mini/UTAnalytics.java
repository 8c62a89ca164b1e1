package com.ut.mini;

import android.app.Application;

/**
 * Stand-in for the UT analytics SDK entry (not served by any registry): one default tracker that
 * accepts page and hit calls; no analytics server is reached.
 */
public class UTAnalytics {
    private static final UTAnalytics sInstance = new UTAnalytics();
    private final UTTracker mDefaultTracker = new UTTracker();

    public static UTAnalytics getInstance() {
        return sInstance;
    }

    public UTTracker getDefaultTracker() {
        return mDefaultTracker;
    }

    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
    }

    public void turnOffAutoPageTrack() {
    }
}
