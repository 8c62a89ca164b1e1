package com.brarizo.mobile.net;

import android.util.Log;

import java.util.Locale;

/**
 * 
 * 日志工具类
 */
public final class Logger2 {

	/**
	 * Log Tag
	 */
	private static String TAG = "BfdAgent";

	/**
	 * 调试模式（调试模式才会在控制台输出日志）
	 */
	public static boolean DEBUG = false;

	/**
	 * 是否打印错误信息
	 */
	public static boolean errorLogEnabled = false;

	/**
	 * 一般信息
	 * 
	 * @param format
	 *            输出内容
	 * @param args
	 *            参数
	 */
	public static void debug(String format, Object... args) {
		if (DEBUG) {
			Log.d(TAG, formatMessage(format, args));
		}
	}

	/**
	 * 错误信息
	 * 
	 * @param throwable
	 *            异常信息
	 * @param format
	 *            输出内容
	 * @param args
	 *            参数
	 */
	public static void error(final Throwable throwable, final String format, final Object... args) {
		if (errorLogEnabled) {
			Log.e(TAG, formatMessage(format, args), throwable);
		}
	}

	/**
	 * 错误信息
	 * 
	 * @param format
	 *            输出内容
	 * @param args
	 *            参数
	 */
	public static void debugError(String format, Object... args) {
		if (DEBUG) {
			Log.e(TAG, formatMessage(format, args));
		}
	}

	private static String formatMessage(String format, final Object... args) {
		try {
			String message = args != null ? String.format(Locale.US, format, args) : format;
			return String.format(Locale.US, message);
		}
		catch (final Exception e) {
			return format;
		}
	}

}
