/*
 * Singleton that keeps the foreground activity count and the app start and end times, through
 * SharedPreferencesTools, in the store named by Constant.PUBLIC_STARTOREND. EvtemexBiAgent reads
 * and writes these on each counted resume and pause to decide when to send an app start.
 */
package com.evtemex.bi.android.tools;

import android.content.Context;

import com.evtemex.tools.SharedPreferencesTools;

public class AppStartOrEndTools {
	
	private static AppStartOrEndTools appStartOrEndTools;
	
	private static Context mContext;
	
	private SharedPreferencesTools sharedPreferencesTools;
	
	
	/**
	 * The first caller's context is kept and later ones are ignored; synchronised so that two
	 * first calls create one instance.
	 */
	public static synchronized AppStartOrEndTools getInstance(Context context) {
		if (appStartOrEndTools == null) {
			appStartOrEndTools = new AppStartOrEndTools(context);
		}
		return appStartOrEndTools;
	}

	private AppStartOrEndTools(Context context) {
		mContext = context;
		sharedPreferencesTools = SharedPreferencesTools.getInstance(context, Constant.PUBLIC_STARTOREND);
	}

	/**
	 * An end time of 0 is what EvtemexBiAgent.onResume reads as no previous end, which forces an
	 * app start event.
	 */
	public void clearAppStartOrEnd(){
		setActivitycount(0);
		setStartapptime(0);
		setEndapptime(0);
	}
	
	/**
	 * Values at or below zero mean no counted activity is in the foreground.
	 */
	public int getActivitycount(){
		return sharedPreferencesTools.getInt("activitycount");
	}
	
	public void setActivitycount(int count){
		sharedPreferencesTools.putInt("activitycount", count);
	}
	
	
	public long getStartapptime(){
		long startapptime = sharedPreferencesTools.getLong("startapptime");
		return  startapptime;
	}
	
	public void setStartapptime(long time){
		sharedPreferencesTools.putLong("startapptime", time);
	}
	
	public long getEndapptime(){
		long endapptime = sharedPreferencesTools.getLong("endapptime");
		return  endapptime;
	}
	
	public void setEndapptime(long time){
		sharedPreferencesTools.putLong("endapptime", time);
	}
	
	
}
