/*
 * Static helpers for the indoor SDK: the device's ANDROID_ID with a remembered fallback, a sign
 * string from MD5.getMD5, dip-to-pixel conversion, a connectivity check and hiding the soft
 * keyboard. GetIMEI and isNetworkConnected accept a null context, while dipTopx and
 * hideInputMethod need a non-null one.
 */
package com.autonavi.indoor2d.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 室内地图SDK通用工具：设备标识、签名串、尺寸换算、网络与输入法
 */
public class IndoorUtility {

	/** 最近一次取到的设备标识，无上下文时沿用 */
	private static String sDeviceId = "";

	/**
	 * 设备标识（ANDROID_ID）。context 为 null 时返回上次取到的值，从未取到时为空串。
	 */
	public static String GetIMEI(Context context) {
		if (context != null) {
			// A null or empty id keeps the previous value, so one good read serves later calls
			// made without a usable id.
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (!TextUtils.isEmpty(id)) {
				sDeviceId = id;
			}
		}
		return sDeviceId;
	}

	/**
	 * 请求签名串：源串的MD5（32位小写十六进制）
	 */
	public static String getSignString(String source) {
		return MD5.getMD5(source);
	}

	/**
	 * dip 转像素，四舍五入
	 */
	public static int dipTopx(Context context, float dipValue) {
		// context must not be null here, unlike in GetIMEI and isNetworkConnected.
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results to nearest: 3 dip at density 1.5 is
		// 4.5, which becomes 5.
		return (int) (dipValue * scale + 0.5f);
	}

	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected; a null context or
		// service gives false.
		return info != null && info.isConnected();
	}

	public static void hideInputMethod(Context context, View v) {
		// context must not be null; a null view is ignored.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
