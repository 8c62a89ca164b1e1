/*
 * Reads the device, network and carrier values that the BI uploads report. Most lookups that can
 * fail catch their exceptions and fall back to an empty string rather than report the failure.
 * Network type, carrier, SIM serial and IP are each read from Android or java.net services on
 * every call, and nothing is cached.
 */
package com.evtemex.bi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * 功能描述：读取BI上传所需的系统、设备与网络信息
 */
public class USystem {

	/**
	 * 当前联网类型名：WIFI或MOBILE；没有网络时为空串
	 */
	public static String getNetType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || !info.isConnected()) {
			return "";
		}
		// Any connected network other than Wi-Fi, not only a cellular one, is reported as MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
	}

	/**
	 * 上传用的联网类型：wifi或3G/GPRS；没有网络时为空串
	 */
	public static String getCurrentNetType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || !info.isConnected()) {
			return "";
		}
		// Same test as getNetType, but returns the Constants values used in uploads.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? Constants.WIFI : Constants.GPRS;
	}

	/**
	 * Null when the service is missing or the lookup throws, and both callers treat that as no
	 * network.
	 */
	private static NetworkInfo getActiveNetwork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 运营商：中国移动、中国联通、中国电信，其他的为SIM运营商名称
	 */
	public static String getCarrier(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = tm.getSimOperator();
			if (TextUtils.isEmpty(operator)) {
				return "";
			}
			if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
				return Constants.ZGYD;
			} else if (operator.equals("46001") || operator.equals("46006")) {
				return Constants.ZGLT;
			} else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
				return Constants.ZGDX;
			}
			// Operator codes outside the three groups above fall back to the name the SIM reports.
			return tm.getSimOperatorName();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * SIM卡序列号；读不到时用设备的ANDROID_ID
	 */
	public static String readTelephoneSerialNum(Context context) {
		String serial = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Failures here are swallowed so that the ANDROID_ID fallback below still runs.
			serial = tm.getSimSerialNumber();
		} catch (Exception e) {
		}
		if (TextUtils.isEmpty(serial)) {
			serial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// The order is SIM serial, then ANDROID_ID, then an empty string, so the returned value is
		// never null.
		return serial == null ? "" : serial;
	}

	/**
	 * 本机的IPv4地址（不含回环地址）
	 */
	public static String getPsdnIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// Four address bytes mean IPv4. The first non-loopback one in interface order
					// is returned, and if none is found the result is an empty string.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	public static String getSysStyle() {
		return Build.MODEL;
	}

	public static String getSysRelease() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 屏幕分辨率，宽*高
	 */
	public static String getScreenResolution(Context context) {
		// A 720 by 1280 display gives 720*1280.
		return getDeviceWidth(context) + "*" + getDeviceHeight(context);
	}

	public static int getDeviceWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getDeviceHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * 当前时间，格式yyyyMMddHHmmss（用于文件名）
	 */
	public static String getNowTime() {
		// A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe;
		// Locale.US keeps the digits ASCII.
		return new SimpleDateFormat(Constants.YMDHMS2, Locale.US).format(new Date());
	}
}
