/*
 * Keeps the app's activity count and its start and end times in the preferences named
 * public_startorend, behind one lazily created instance. Each getter reads its value back from
 * those preferences, and each setter writes it there.
 */
package com.evtemex.bi.util;

import android.content.Context;

/**
 * 记录应用启动和结束的时间以及当前的activity数量。
 * 
 */
public class AppStartOrEndTools {

	private static AppStartOrEndTools appStartOrEndTools;
	private static Context mContext;
	private com.evtemex.tools.SharedPreferencesTools sharedPreferencesTools;

	private AppStartOrEndTools(Context context) {
		mContext = context;
		sharedPreferencesTools = com.evtemex.tools.SharedPreferencesTools
				.getInstance(context, "public_startorend");
	}

	/**
	 * Synchronized so two threads cannot create two instances; the context from the first call is
	 * the one kept, and later contexts are ignored.
	 */
	public static synchronized AppStartOrEndTools getInstance(Context context) {
		if (appStartOrEndTools == null) {
			appStartOrEndTools = new AppStartOrEndTools(context);
		}
		return appStartOrEndTools;
	}

	/**
	 * Resets all three stored values to zero in one call.
	 */
	public void clearAppStartOrEnd() {
		setActivitycount(0);
		setStartapptime(0);
		setEndapptime(0);
	}

	public int getActivitycount() {
		return sharedPreferencesTools.getInt("activitycount");
	}

	public void setActivitycount(int activitycount) {
		sharedPreferencesTools.putInt("activitycount", activitycount);
	}

	public long getStartapptime() {
		return sharedPreferencesTools.getLong("startapptime");
	}

	public void setStartapptime(long startapptime) {
		sharedPreferencesTools.putLong("startapptime", startapptime);
	}

	public long getEndapptime() {
		return sharedPreferencesTools.getLong("endapptime");
	}

	public void setEndapptime(long endapptime) {
		sharedPreferencesTools.putLong("endapptime", endapptime);
	}

}
