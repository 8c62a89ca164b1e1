/*
 * Collects facts about the host app and device for reporting: the installed packages with their
 * system flag, the host's version name and package name, and its install and last-update dates as
 * yyyyMMdd strings. getInstalledApps and sendAppInfoToServer both write the shared-preferences
 * timestamp under TIMESTAMP. sendAppInfoToServer compares that timestamp with the interval from
 * getAppDetectionInterval to decide whether collection is due. Every lookup uses the context held
 * by EvnoliaEventLogger, so that context must be set first.
 */
package com.evnolia.mobile;

import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class AppDetectionManager {

	/**
	 * Cached after the first successful lookup; while lookup fails it stays null and is retried on
	 * the next call.
	 */
	private static String appVersion = null;
	private static String appName = null;
	private static final String DATE_FORMAT = "yyyyMMdd";
	
	/**
	 * Shared-preferences key for the last collection time in epoch milliseconds.
	 */
	private static final String TIMESTAMP = "AppDetectionCollectionTimestamp";
	private static final String TIME_INTERVAL = "AppDetectionCollectionTimeInterval";
	
	/**
	 * Returns one object per installed package, with the package name under a-bid and whether
	 * FLAG_SYSTEM is set under a-system; returns null on an empty list or any failure.
	 */
	public static JSONArray getInstalledApps() {
		JSONArray app_array = null;
		try {
			PackageManager pm = EvnoliaEventLogger.getContext().getPackageManager();
			app_array = new JSONArray();
			
			List<ApplicationInfo> app_list = pm.getInstalledApplications(PackageManager.GET_META_DATA);
			Iterator<ApplicationInfo> app_iterator = app_list.iterator();

			while (app_iterator.hasNext()) {
				ApplicationInfo applicationInfo = app_iterator.next();
				JSONObject appObject = new JSONObject();
				
				String packageName = applicationInfo.packageName;
				boolean isSystem = ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ? true : false;
				
				appObject.put("a-bid", packageName);
				appObject.put("a-system", isSystem);
				app_array.put(appObject);
			}

			// Turning an empty list into null means the timestamp below is recorded only when
			// something was found.
			if (app_array.length() == 0) {
				app_array = null;
			}

			if (app_array != null) {
				// App detection done
				SharedPreferencesManager.setLong(TIMESTAMP, System.currentTimeMillis());
			}
		} catch (Exception e) {
			VizLog.e(e.toString());
			app_array = null;
		} catch (Throwable e) {
			VizLog.e(e.toString());
			app_array = null;
		}

		return app_array;
	}
	
	public static Boolean isAppDetectionEnabled() {
		return true;
	}
	
	public static long getAppDetectionInterval() {
		long _LOGGING_INTERVAL = 0;
		_LOGGING_INTERVAL = Long.parseLong(PropertiesManager.getProperty(TIME_INTERVAL));
		// A parsed value of 0 falls back to 2*24*60*60*1000 = 172,800,000 ms, which is two days
		// and fits in an int.
		if (_LOGGING_INTERVAL == 0) {
			_LOGGING_INTERVAL = 2 * 24 * 60 * 60 * 1000; // time in ms
		}
		return _LOGGING_INTERVAL;
	}
	
	/**
	 * Returns 0 and stamps the current time when collection is due or override is true; otherwise
	 * returns a negative count of milliseconds still left. Example: last stamp 1,000, interval
	 * 172,800,000, now 50,000 gives 50,000 - 172,801,000 = -172,751,000.
	 */
	public static long sendAppInfoToServer(Boolean override) {
		long diff = -1;
		if (isAppDetectionEnabled()) {
			long _LAST_APP_ID_TIME = SharedPreferencesManager.getLong(TIMESTAMP);
			long _LOGGING_INTERVAL = getAppDetectionInterval();
			if (((_LAST_APP_ID_TIME + _LOGGING_INTERVAL) >= System.currentTimeMillis()) && !override) {
				diff = System.currentTimeMillis() - (_LAST_APP_ID_TIME + _LOGGING_INTERVAL);

				// We are not sending application details every time
			} else {
				// can send application details
				VizLog.i("EvnoliaEventLogger", "Apps detected at " + System.currentTimeMillis());
				SharedPreferencesManager.setLong(TIMESTAMP, System.currentTimeMillis());
				// return 0 so that caller can understand when next attempt to collect app list and send to server is decided
				diff = 0;
			}
		}
		return diff;
	}

	/**
	 * Get application versionName
	 * 
	 * @return
	 */
	public static String getAppVersion() {
		if (appVersion == null) {
			try {
				PackageInfo pInfo = EvnoliaEventLogger.getContext().getPackageManager()
						.getPackageInfo(EvnoliaEventLogger.getContext().getPackageName(), 0);
				appVersion = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return appVersion;
	}

	/**
	 * Get App/bundle ID
	 * 
	 * @return
	 */
	public static String getAppName() {
		if (appName == null) {
			appName = EvnoliaEventLogger.getContext().getPackageName();
		}
		return appName;
	}
	
	/***
	 * Returns the date on which App was installed. Returned date will be in following format: YYYYMMDD
	 */
	@TargetApi(9)
	public static String getInstallDate() {
		String firstInstallTime = "";
		try {
			// Above FROYO (API 8) the package's firstInstallTime is used; older systems fall back
			// to the APK file's last-modified time. A missing package yields the empty string.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
				PackageInfo info = EvnoliaEventLogger.getContext().getPackageManager().getPackageInfo(EvnoliaEventLogger.getContext().getPackageName(), 0);
				firstInstallTime = new SimpleDateFormat(DATE_FORMAT).format(new Date(info.firstInstallTime));
			} else {
				android.content.pm.ApplicationInfo appInfo = EvnoliaEventLogger.getContext().getPackageManager().getApplicationInfo(EvnoliaEventLogger.getContext().getPackageName(), 0);
				String sAppFile = appInfo.sourceDir;
				firstInstallTime = new SimpleDateFormat(DATE_FORMAT).format(new Date(new File(sAppFile).lastModified()));
			}
		} catch (PackageManager.NameNotFoundException e) {}
		return firstInstallTime;
	}

	/***
	 * Returns the date on which App was last updated.
	 * Returned date will be in following format: YYYYMMDD
	 * 
	 * @return formatted date String
	 */
	@TargetApi(9)
	public static String getLastUpdatedDate() {
		String lastUpdateTime = "";
		try {
			// Same version split as getInstallDate but with lastUpdateTime; on older systems both
			// methods read the same file time and return the same date.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
				PackageInfo info = EvnoliaEventLogger.getContext().getPackageManager().getPackageInfo(EvnoliaEventLogger.getContext().getPackageName(), 0);
				Date d = new Date(info.lastUpdateTime);
				lastUpdateTime = new SimpleDateFormat(DATE_FORMAT).format(d);
			} else {
				android.content.pm.ApplicationInfo appInfo = EvnoliaEventLogger.getContext().getPackageManager().getApplicationInfo(EvnoliaEventLogger.getContext().getPackageName(), 0);
				String sAppFile = appInfo.sourceDir;
				Date d = new Date(new File(sAppFile).lastModified());
				lastUpdateTime = new SimpleDateFormat(DATE_FORMAT).format(d);
			}
		} catch (PackageManager.NameNotFoundException e) {}
		
		return lastUpdateTime;
	}
}
