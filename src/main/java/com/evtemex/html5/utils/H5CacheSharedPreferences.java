/*
 * Keeps string values for the H5 resource cache in one private preferences file, reached through a
 * single lazily made instance.
 */
package com.evtemex.html5.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The H5 resource cache's own preferences file.
 */
public class H5CacheSharedPreferences {

    private static final String PREFS_NAME = "h5_resource_cache";

    private static H5CacheSharedPreferences sInstance;

    private final SharedPreferences mPrefs;

    private H5CacheSharedPreferences(Context context) {
        // The application context is used, so the shared instance holds no activity, whatever
        // context the first caller passes.
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized H5CacheSharedPreferences getInstance(Context context) {
        // Synchronized, so two threads cannot both create the instance; the contexts of later
        // calls are ignored.
        if (sInstance == null) {
            sInstance = new H5CacheSharedPreferences(context);
        }
        return sInstance;
    }

    public void putString(String key, String value) {
        // commit writes before returning, so the caller waits for the write.
        mPrefs.edit().putString(key, value).commit();
    }

    /**
     * The stored text, or "" when none is stored.
     */
    public String getString(String key) {
        return mPrefs.getString(key, "");
    }
}
