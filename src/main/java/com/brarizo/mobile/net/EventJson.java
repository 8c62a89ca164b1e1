/*
 * Serializes tracking events into JSON strings of the form {method, timestamp, data}.
 * buildPageEvent adds page context and a list of view elements. buildElementEvent adds one tracked
 * element's id and name, and buildBaseEvent adds only the app key. The app key from AgentConfig is
 * always present in the element and base events, but in page events only when addHeaderArg is
 * true. Each builder catches any exception and returns null, so callers must handle a null result.
 */
package com.brarizo.mobile.net;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.brarizo.mobile.config.AgentConfig;
import com.brarizo.mobile.model.TrackedElement;
import com.brarizo.mobile.model.ViewElement;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventJson {
	
	/**
	 * Builds a page snapshot event from optional device and app header fields, client time, the
	 * screenshot string as given, the resolution, the activity's simple class name, and one object
	 * per ViewElement in list. Any failure makes the whole result null: a null list, an item that
	 * is not a ViewElement, or a failing package info lookup.
	 */
	public static String buildPageEvent(Activity activity, List list, String event, String screenshot, boolean addHeaderArg){
		JSONObject root = null;
		try {
			root = new JSONObject();
			root.put("method", event);
			root.put("timestamp", System.currentTimeMillis());
			JSONObject data = new JSONObject();
			
			if(addHeaderArg){
				//appkey
				data.put("appkey",AgentConfig.getInstance().getAppKey());
				//操作系统
				data.put("os",  "android");
				//操作系统版本
				data.put("os_version",  Build.VERSION.RELEASE);
				//设备
				data.put("dev",  DeviceInfo.imei);
				//wifi ssid
				WifiManager wifimanage= (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
				// The SSID is stored exactly as WifiInfo reports it for the current connection.
				WifiInfo wifiinfo= wifimanage.getConnectionInfo();
				String ssid = wifiinfo.getSSID();
				data.put("wifi_ssid",ssid);
				//app version
				data.put("app_version",activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
			}
			//client time
			data.put("ctime",System.currentTimeMillis());
			//截图
			data.put("screenshot",screenshot);
			//分辨率
			DisplayMetrics dm = new DisplayMetrics();  
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
			int screenWidth = dm.widthPixels; 
			int screenHeight= dm.heightPixels;
			// Resolution is written width first, joined by an asterisk, for example "1080*1920".
			data.put("resolution",new StringBuilder(String.valueOf(screenWidth)).append("*").append(screenHeight).toString());
			//当前class name
			data.put("cur_class_name",activity.getClass().getSimpleName());
			
			JSONArray elementlist = new JSONArray();
			for(int i=0;i<list.size();i++){
				JSONObject obj = new JSONObject();
				ViewElement element = (ViewElement)list.get(i);
				obj.put("element_id", element.id);
				obj.put("element_x", element.x);
				obj.put("element_y", element.y);
				obj.put("element_width", element.width);
				obj.put("element_height", element.height);
				obj.put("element_alpha", element.alpha);
				obj.put("element_visible", element.visible);
				List pathlist = element.path;
				StringBuffer sb = new StringBuffer();
				// Joins path segments with "/" and adds no trailing separator, so
				// ["DecorView","LinearLayout","Button"] becomes "DecorView/LinearLayout/Button".
				// An empty path gives an empty string.
				for(int j=0;j<pathlist.size();j++){
					if(j==(pathlist.size()-1))
						sb.append((String)pathlist.get(j));
					else
						sb.append(new StringBuilder(String.valueOf((String)pathlist.get(j))).append("/").toString());
				}
				obj.put("element_path", sb.toString());
				
				elementlist.put(obj);
			}
			data.put("element_list", elementlist);
			root.put("data", data);
			return root.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds an element event whose data holds the app key, the element's id and its name. A null
	 * element yields null through the catch.
	 */
	public static String buildElementEvent(TrackedElement element, String event){
		try {
			JSONObject root = new JSONObject();
			root.put("method", event);
			root.put("timestamp", System.currentTimeMillis());
			JSONObject data = new JSONObject();
				//appkey
				data.put("appkey",AgentConfig.getInstance().getAppKey());
				//element id
				data.put("element_id",element.getId());
				//element name
				data.put("name",element.getName());
			root.put("data", data);
			return root.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds the minimal event: method, timestamp and a data object holding only the app key.
	 */
	public static String buildBaseEvent(String event){
		try {
			JSONObject root = new JSONObject();
			root.put("method", event);
			root.put("timestamp", System.currentTimeMillis());
			JSONObject data = new JSONObject();
				//appkey
				data.put("appkey",AgentConfig.getInstance().getAppKey());
			root.put("data", data);
			return root.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
