/*
 * Singleton holding the event queue as one JSON string under Constant.LOCAL_DATA in the store
 * named Constant.PUBLIC_BI. EvtemexBiAgent appends through it, and MyBIService reads, trims and
 * clears it.
 */
package com.evtemex.bi.android.tools;

import android.content.Context;

import com.evtemex.tools.SharedPreferencesTools;

public class BiSaveTools {
	private static BiSaveTools biSaveTools;
	private static Context mContext;

	private SharedPreferencesTools sharedPreferencesTools;

	private BiSaveTools(Context context) {
		mContext = context;
		sharedPreferencesTools = SharedPreferencesTools.getInstance(context, Constant.PUBLIC_BI);
	}

	private static boolean isLock = false;

	public static synchronized BiSaveTools getInstance(Context context) {
		if (biSaveTools == null) {
			biSaveTools = new BiSaveTools(context);
		}
		return biSaveTools;
	}

	public boolean isHaveLocal() {
		String localdata = sharedPreferencesTools.getString(Constant.LOCAL_DATA);
		// Null and an empty string both mean nothing is queued.
		return !(localdata == null || "".equals(localdata));
	}

	public String getLocalData() {
		String localdata = sharedPreferencesTools.getString(Constant.LOCAL_DATA);
		return localdata == null ? "" : localdata;
	}

	/**
	 * Overwrites the whole queue with the given string.
	 */
	public void saveLocalData(String data) {
		isLock = true;
		sharedPreferencesTools.putString(Constant.LOCAL_DATA, data);
		isLock = false;
	}

	public void clearLocalData() {
		// The empty string makes isHaveLocal report no data.
		sharedPreferencesTools.putString(Constant.LOCAL_DATA, "");
	}

}
