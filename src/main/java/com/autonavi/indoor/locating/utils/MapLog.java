/*
 * Writes debug lines under one tag, and only while sDebug is true.
 */
package com.autonavi.indoor.locating.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * 定位SDK调试日志：调试模式下输出字符串、异常与字节数组
 */
public class MapLog {

	private static final String TAG = "IndoorLocating";
	private static boolean sDebug = false;

	public static boolean isDebug() {
		return sDebug;
	}

	/**
	 * Java also picks this overload for a single String argument, because it prefers non-varargs
	 * methods. Such a string is logged as is and is never formatted.
	 */
	public static void logd(Object obj) {
		if (!sDebug) {
			return;
		}
		if (obj instanceof Throwable) {
			Log.d(TAG, "", (Throwable) obj);
		} else if (obj instanceof byte[]) {
			Log.d(TAG, Arrays.toString((byte[]) obj));
		} else {
			Log.d(TAG, String.valueOf(obj));
		}
	}

	public static void logd(String format, Object... args) {
		// Formatting happens only in debug mode, so disabled logging builds no strings.
		if (sDebug) {
			Log.d(TAG, String.format(format, args));
		}
	}
}
