/*
 * Gathers the device and identity values that the BI uploads carry. getScreenHW copies the screen
 * size into shared Constant fields. getCommn later reads those fields, together with identifiers
 * kept in SharedPreferences and values from USystem, and fills a new CommBean on each call.
 */
package com.evtemex.bi.android.tools;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.evtemex.bi.android.bean.CommBean;
import com.evtemex.bi.util.USystem;
import com.evtemex.tools.SharedPreferencesTools;

/**
 * Device values and the common block of the BI uploads.
 */
public class Tools {

	/**
	 * Keeps the screen's size and density in Constant.
	 */
	public static void getScreenHW(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// getCommn builds the resolution from these fields, so this method should run first;
		// otherwise the values held before are used.
		Constant.screenWidth = dm.widthPixels;
		Constant.screenHeight = dm.heightPixels;
		Constant.density = dm.density;
	}

	/**
	 * Event time in milliseconds.
	 */
	public static String getNowTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * The common block: the identifiers that EvtemexBiAgent.init stored, and the device's values.
	 */
	public static CommBean getCommn(Context context) {
		SharedPreferencesTools prefs = SharedPreferencesTools.getInstance(context);
		CommBean commBean = new CommBean();
		commBean.app_id = prefs.getString("appid");
		commBean.app_version = prefs.getString("app_version");
		commBean.source_id = prefs.getString("source_id");
		commBean.cust_id = prefs.getString("cust_id");
		// user_id and device_id both come from readTelephoneSerialNum: the SIM serial, else
		// ANDROID_ID, else an empty string.
		commBean.user_id = USystem.readTelephoneSerialNum(context);

		CommBean.Visitor vistor = new CommBean.Visitor();
		vistor.device = Build.MODEL;
		vistor.device_id = USystem.readTelephoneSerialNum(context);
		vistor.ip = USystem.getPsdnIp();
		// For a 1080 by 1920 screen this gives 1080*1920.
		vistor.resolution = Constant.screenWidth + "*" + Constant.screenHeight;
		vistor.screen_width = String.valueOf(Constant.screenWidth);
		vistor.screen_height = String.valueOf(Constant.screenHeight);
		vistor.longitude = String.valueOf(Constant.longitude);
		vistor.latitude = String.valueOf(Constant.latitude);
		vistor.os_name = Constant.OS_NAME;
		// Empty when no network is connected.
		vistor.wan_type = USystem.getCurrentNetType(context);
		vistor.os_version = Build.VERSION.RELEASE;
		vistor.carrier = USystem.getCarrier(context);
		commBean.vistor = vistor;
		return commBean;
	}
}
