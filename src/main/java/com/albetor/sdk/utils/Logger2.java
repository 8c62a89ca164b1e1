package com.albetor.sdk.utils;

import android.util.Log;

/**
 * Log output of the SDK.
 */
public final class Logger2 {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
