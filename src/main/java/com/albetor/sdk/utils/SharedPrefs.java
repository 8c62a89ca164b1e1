/*
 * Reads and writes string values in the app's private preference file. It fetches that file from
 * the current application on every call, so callers pass no context.
 */
package com.albetor.sdk.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preference store.
 */
public final class SharedPrefs {

	private static final String PREF_NAME = "mato_config";

	private static SharedPreferences getPrefs() {
		return ActivityThread.currentApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return getPrefs().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		// commit writes synchronously and blocks the caller until the value is saved.
		getPrefs().edit().putString(key, value).commit();
	}
}
