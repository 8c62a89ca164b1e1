package com.albetor.sdk.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * Device state that the SDK reads.
 */
public final class DeviceInfo {

	/**
	 * Name of the active network: "WIFI", "GPRS", "EDGE", "3G" or "LTE"; null without a network.
	 */
	public static String getNetworkTypeName() {
		Context context = ActivityThread.currentApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return null;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return "GPRS";
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return "EDGE";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "LTE";
			default:
				return "3G";
		}
	}

	/**
	 * Folder of the SDK's own files (patch and access log).
	 */
	public static File getStorageDir() {
		File dir = new File(ActivityThread.currentApplication().getFilesDir(), "mato");
		dir.mkdirs();
		return dir;
	}
}
