/*
 * Caches one wrapper per preferences file name in a static map, so every caller using a name
 * shares one SharedPreferences. Reads return fixed defaults, and each put writes at once.
 */
package com.evtemex.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * SharedPreferences读写，一个文件一个实例。默认文件与BaseActivity.pref相同（publicfile）。
 * Missing keys read as "", 0 or false.
 */
public class SharedPreferencesTools {

    private static final String DEFAULT_NAME = "publicfile";

    /**
     * Guarded by the synchronized getInstance. Entries are never removed, so each wrapper lives as
     * long as the process.
     */
    private static final HashMap<String, SharedPreferencesTools> INSTANCES = new HashMap<String, SharedPreferencesTools>();

    private final SharedPreferences mPreferences;

    private SharedPreferencesTools(Context context, String name) {
        // Using the application context keeps the cached instance from holding on to an activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesTools getInstance(Context context) {
        return getInstance(context, DEFAULT_NAME);
    }

    public static synchronized SharedPreferencesTools getInstance(Context context, String name) {
        SharedPreferencesTools tools = INSTANCES.get(name);
        if (tools == null) {
            // Only the context of the first call for a name is used; contexts passed in later
            // calls are ignored.
            tools = new SharedPreferencesTools(context, name);
            INSTANCES.put(name, tools);
        }
        return tools;
    }

    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    /**
     * 登录用户的userId（Constant.USER_USERID），未登录时为""
     */
    public String getUserId() {
        return getString(Constant.USER_USERID);
    }

    public void putString(String key, String value) {
        // commit writes to disk synchronously on the calling thread. Its success result is
        // discarded here and in the other put methods.
        mPreferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    public long getLong(String key) {
        return mPreferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).commit();
    }
}
