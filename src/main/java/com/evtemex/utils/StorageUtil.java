/*
 * Static helpers for app-private SharedPreferences, the external storage mount state and
 * Properties files read from the APK assets, all resolved through the application context.
 */
package com.evtemex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.evtemex.application.CommonApplication;

import java.io.InputStream;
import java.util.Properties;

public final class StorageUtil {


	/**
	 * get preference by name that user defined
	 */
	public static SharedPreferences getPreferences(String name) {
		return CommonApplication.application.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Checks if external storage is mounted
	 */
	public static boolean isExternalStorageMounted() {
		String status = Environment.getExternalStorageState();
		// A null or empty state string counts as not mounted.
		if (CommonUtil.isStringNotEmpty(status)) {
			return status.equals(Environment.MEDIA_MOUNTED);
		} else {
			return false;
		}
	}

	/**
	 * 加载指定Asset Properties文件，并返回Properties Class
	 */
	public static Properties loadAssetProperties(String fileName) {
		if (CommonUtil.isStringNotEmpty(fileName)) {
			Properties props = null;
			try {
				final InputStream in = CommonApplication.application.getAssets().open(fileName);
				// Returns null rather than an empty Properties when the stream lacks mark support;
				// if load throws, the partly filled object is returned, and if open throws, null.
				if (in != null && in.markSupported()) {
					props = new Properties();
					props.load(in);
					return props;
				} else {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return props;
			}
		} else {
			return null;
		}
	}
}
