/*
 * Wraps android.util.Log and gives every tag one common prefix for filtering.
 */
package com.taobao.indoor2d_mjex.util;

/**
 * 扩展渲染日志：log 受 LogConfig.PRINT_LOG 控制，logError 总是输出
 */
public class Log {

	/**
	 * For example, tag "Parser" is logged as "indoor2d_mjex.Parser".
	 */
	private static final String TAG_PREFIX = "indoor2d_mjex.";

	public static void log(String tag, String msg) {
		if (LogConfig.PRINT_LOG) {
			android.util.Log.d(TAG_PREFIX + tag, msg);
		}
	}

	public static void logError(String tag, String msg) {
		android.util.Log.e(TAG_PREFIX + tag, msg);
	}
}
