/*
 * Records page starts, page ends, app starts and custom events as maps, and appends each one to a
 * JSON queue that BiSaveTools keeps and MyBIService later uploads. Activities call onResume and
 * onPause in pairs. The two share the static page name, pause time and counted flag, so a resume
 * of the same activity within 100 ms of its pause is dropped, and they keep a stored count of
 * counted foreground activities. When that count is at or below zero, onResume sends an app start
 * if no end time is stored or the gap since the last end exceeds Constant.HOLDTIME. init stores
 * the ids, starts polling and resets the counters.
 */
package com.evtemex.bi.android;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtemex.bi.android.service.MyBIService;
import com.evtemex.bi.android.tools.AppStartOrEndTools;
import com.evtemex.bi.android.tools.BiSaveTools;
import com.evtemex.bi.android.tools.Constant;
import com.evtemex.bi.android.tools.EventId;
import com.evtemex.bi.android.tools.PollingUtils;
import com.evtemex.bi.android.tools.Tools;
import com.evtemex.bi.util.LogPrinter;
import com.evtemex.tools.SharedPreferencesTools;

import java.util.ArrayList;
import java.util.HashMap;

public class EvtemexBiAgent {
	/**
	 * Simple class name of the last paused activity, also set by setStartPage(Activity, HashMap);
	 * empty until the first pause.
	 */
	private static String pagename = "";

	private static long pausetime;

	private static long resumetime;

	/**
	 * Whether the latest resume was counted; onPause only decrements and sends a page end when it
	 * is true, and sets it back to true after a skipped pause.
	 */
	private static boolean isnote = true;

	/**
	 * Set by the manual setStartPage overloads so the automatic page start for the same activity
	 * is skipped once.
	 */
	private static boolean isSetPage = false;

	public static void init(Context context, String appid, String app_version, String source_id, String cust_id) {
		SharedPreferencesTools.getInstance(context).putString("appid", appid);
		SharedPreferencesTools.getInstance(context).putString("app_version", app_version);
		SharedPreferencesTools.getInstance(context).putString("source_id", source_id);
		SharedPreferencesTools.getInstance(context).putString("cust_id", cust_id);
		Tools.getScreenHW(context);
		PollingUtils.startPollingService(context, 60, MyBIService.class);
		
		AppStartOrEndTools.getInstance(context).clearAppStartOrEnd();
		
	}

	public static void stop(Context context) {
		PollingUtils.stopPollingService(context, MyBIService.class);
	}

	public static void onResume(Activity activity) {
		resumetime = System.currentTimeMillis();
		// Example: a pause at 1000 ms and a resume of the same activity at 1050 ms give 50 < 100,
		// so this resume and its next pause are both ignored.
		if ("".equals(pagename) || !pagename.equals(activity.getClass().getSimpleName()) || resumetime - pausetime >= 100) {
			isnote = true;

			LogPrinter.debugInfo("BIAgent", "onResume...." +"endtime"+ AppStartOrEndTools.getInstance(activity).getEndapptime() );
			int activitycount = AppStartOrEndTools.getInstance(activity).getActivitycount();
			if(activitycount <= 0){
				if(AppStartOrEndTools.getInstance(activity).getEndapptime()==0){
					onStartAppEvent(activity);
				}else{
					Long startapptime = resumetime;
					AppStartOrEndTools.getInstance(activity).setStartapptime(startapptime);
					// HOLDTIME is 300000 ms: an end at 1000000 and a resume at 1200000 (gap
					// 200000) send nothing, while a resume at 1400000 sends an app start.
					if(startapptime - AppStartOrEndTools.getInstance(activity).getEndapptime() > Constant.HOLDTIME ){
						onStartAppEvent(activity);
					}
				}
			}
			activitycount ++;
			AppStartOrEndTools.getInstance(activity).setActivitycount(activitycount);

			setStartPage(activity);
		} else {
			isnote = false;
		}

	}

	public static void onPause(Activity activity) {
		// Updated even for ignored pauses, so the next onResume compares against this activity.
		pagename = activity.getClass().getSimpleName();
		pausetime = System.currentTimeMillis();
		if (isnote) {
			int activitycount = AppStartOrEndTools.getInstance(activity).getActivitycount();
			activitycount --;
			AppStartOrEndTools.getInstance(activity).setActivitycount(activitycount); 
			if(activitycount <= 0){
				AppStartOrEndTools.getInstance(activity).setEndapptime(pausetime);
			}
			
			setEndPage(activity);
		} else {
			isnote = true;
		}
	}

	/**
	 * The three fixed keys overwrite any keys of the same name in the caller's map, which is
	 * changed in place; a null map is replaced by a new one.
	 */
	public static void onEvent(Activity activity, String eventId, HashMap<String, Object> maps) {
		if (maps == null)
			maps = new HashMap<String, Object>();
		maps.put("event_id", eventId);
		maps.put("date_time", Tools.getNowTime());
		maps.put("page_type", activity.getClass().getSimpleName());
		saveEventBean(activity ,maps);
	}
	
	
	public static void onStartAppEvent(Activity context) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("event_id", EventId.APPSTART);
		maps.put("date_time", Tools.getNowTime());
		maps.put("page_type", context.getClass().getSimpleName());
		saveEventBean(context,maps);
	}

	public static void setStartPage(Activity activity) {
		if ("".equals(pagename) || !pagename.equals(activity.getClass().getSimpleName()) || !isSetPage) {

			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps.put("event_id", EventId.PAGESTART);
			maps.put("date_time", Tools.getNowTime());
			maps.put("page_type", activity.getClass().getSimpleName());
			saveEventBean(activity,maps);
		}
		isSetPage = false;
	}

	public static void setStartPage(Activity activity, HashMap<String, Object> maps) {
		pagename = activity.getClass().getSimpleName();
		isSetPage = true;
		if (maps == null)
			maps = new HashMap<String, Object>();
		maps.put("event_id", EventId.PAGESTART);
		maps.put("date_time", Tools.getNowTime());
		maps.put("page_type", activity.getClass().getSimpleName());
		saveEventBean(activity ,maps);
	}
	
	/**
	 * The parameter shadows the static pagename, so only isSetPage changes, and the next automatic
	 * start is skipped only if the stored name already matches.
	 */
	public static void setStartPage(Activity activity, String pagename) {
		isSetPage = true;

		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("event_id", EventId.PAGESTART);
		maps.put("date_time", Tools.getNowTime());
		maps.put("page_type", pagename);
		saveEventBean(activity ,maps);
	}

	public static void setEndPage(Activity activity) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("event_id", EventId.PAGEEND);
		maps.put("date_time", Tools.getNowTime());
		maps.put("page_type", activity.getClass().getSimpleName());
		saveEventBean(activity, maps);

	}

	public static void setEndPage(Context context, String pagename) {

		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("event_id", EventId.PAGEEND);
		maps.put("date_time", Tools.getNowTime());
		maps.put("page_type", pagename);
		saveEventBean(context,maps);

	}

	
	/**
	 * Reads the whole queue, appends one map and writes everything back, so each call costs time
	 * in proportion to the queued events; a null parse result starts a new list.
	 */
	private static void saveEventBean(Context context,HashMap<String, Object> maps){
		Gson gson = new Gson();
		ArrayList<HashMap<String, Object>> allMapList;
		if (BiSaveTools.getInstance(context).isHaveLocal()) {
			String alllocaldata = BiSaveTools.getInstance(context).getLocalData();
			allMapList = gson.fromJson(alllocaldata, new TypeToken<ArrayList<HashMap<String, Object>>>() {
			}.getType());
			if(allMapList == null){
				allMapList = new ArrayList<HashMap<String,Object>>();
			}
		}else{
			allMapList = new ArrayList<HashMap<String,Object>>();
		}
		allMapList.add(maps);
		String localitem = gson.toJson(allMapList);
		LogPrinter.debugError("BIAgent", localitem);
		BiSaveTools.getInstance(context).saveLocalData(localitem);
		
	}
}
