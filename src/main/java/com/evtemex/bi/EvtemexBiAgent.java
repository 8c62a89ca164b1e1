/*
 * Builds analytics event maps and passes them on for storage and upload. Every onEvent overload
 * funnels into the four-argument form. That form fills in event_id and date_time when missing,
 * sets page_type, and serializes the map with Gson for the application's BIThreadManager.
 * onCrashEvent instead writes straight to the crash log table that BICrashThreadManager sends
 * from. init only copies its arguments into static fields of Constants.
 */
package com.evtemex.bi;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtemex.LimitBuyProdutListActivity;
import com.evtemex.MyApplication;
import com.evtemex.bi.db.BIDBManager;
import com.evtemex.bi.util.BIPageType;
import com.evtemex.bi.util.Constants;
import com.evtemex.bi.util.LogPrinter;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.net.DataServer;

import java.math.BigDecimal;
import java.util.HashMap;

public class EvtemexBiAgent {	
	public static int sendMode = 1;//sendmode：默认为1，0：发送wifi和3g，1只发送wifi。
	
	public static void init(Context context,String appId, String appVersion, String sourceId, String custId) {
		Constants.APP_ID = appId;
		Constants.APP_VERSION = appVersion;
		Constants.SOURCE_ID = sourceId;
		Constants.CUST_ID = custId;
	}
	
	public static void onEvent(HashMap<String,Object> map) {
		onEvent(null,null,null,map);
	}
	
	public static void onEvent(String eventId) {
		onEvent(null,null,eventId,null);
	}
	
	//带activity参数的事件
	public static void onEvent(Activity activity,String eventId) {
		onEvent(activity,null,eventId,null);
	}
	
	public static void onEvent(Activity activity,String pageType,String eventId) {
			HashMap<String,Object> map = new HashMap<String, Object>();
			if (pageType != null && !("".equals(pageType.trim()))) {
				map.put("page_type", pageType);
			}
			onEvent(activity,null,eventId,map);
	}
	
	public static void onEvent(Activity activity,String eventId,HashMap<String,Object> map) {
		onEvent(activity,null,eventId,map);
	}
	
	public static void onEvent(Activity activity,String pageType,String eventId,HashMap<String,Object> map) {
		// The caller's map is filled in place, so the keys added here stay in it after the call.
		if(map == null) {
			map = new HashMap<String,Object>();
		}
		
		// A caller-supplied event_id wins over the eventId argument, and a blank argument stores
		// an empty string.
		if(!map.containsKey("event_id"))
		{	
			if (StringUtil.isBlank(eventId)) {
				map.put("event_id", "");
			}else {
				map.put("event_id", eventId);
			}

		}
		// date_time is stored as the digit string of the current millisecond clock. Gson therefore
		// writes it quoted, and the later reparse into Object maps keeps it as text rather than a
		// Double.
		if(!map.containsKey("date_time")) 
		{	
			//向map中添加date_time
			map.put("date_time", new BigDecimal(System.currentTimeMillis()).toString());
			
		}
		if(pageType != null) {
			map.put("page_type", pageType);
		}

		//设置page_type
		if (activity != null) {
			// For these two activity types, page_type comes from the class name and overrides any
			// value set above.
			if (activity instanceof ProductDetailActivity || activity instanceof LimitBuyProdutListActivity) {
				map.put("page_type", BIPageType.getPageType(activity.getClass().getName()));	
			}
		}

		saveEventBean(map);
	}
	
	/**
	 * 特殊接口，以支持崩溃上报的BI
	 * @param eventId
	 * @param map
	 */
	public static void onCrashEvent(String eventId,HashMap<String,Object> map) {
		// No date_time or page_type is added here, and nothing is queued for upload; the JSON only
		// goes into the crash log table.
		if(map == null) {
			map = new HashMap<String,Object>();
		}
		if(!map.containsKey("event_id"))
		{	
			if (StringUtil.isBlank(eventId)) {
				map.put("event_id", "");
			}else {
				map.put("event_id", eventId);
			}

		}
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.create();
		String localitem = gson.toJson(map);
		LogPrinter.debugError("BIAgent",localitem);
		BIDBManager.getInstance().insertCrashLog(localitem);
	}
	
	private static void saveEventBean(HashMap<String,Object> map) {
		Gson gson = new Gson();
		String localitem = gson.toJson(map);
		LogPrinter.debugError("BIAgent",localitem);
		
		//是否强制发送
		boolean isNeedSubmit = false;
		
		// Only an event_id equal to the string 200006 forces an immediate upload. A non-string
		// value never matches.
		if("200006".equals(map.get("event_id"))) {
			isNeedSubmit = true;
		}
		((MyApplication)DataServer.getApplication()).getBiThreadManager().addMsgQueue_(localitem,isNeedSubmit);
	}
}
