/*
 * Shared preference store names, the queue key, mutable screen and location statics, the OS name
 * and HOLDTIME.
 */
package com.evtemex.bi.android.tools;

public class Constant {
	public static final String PUBLIC_BI = "public_bi";
	
	public static final String PUBLIC_STARTOREND = "public_startorend";

	public static final String PUBLIC_ALL = "public_all";

	public static final String LOCAL_DATA = "local_data";

	public static final String CURRENTPAGE = "CURRENTPAGE";

	public static float density;

	public static int screenWidth;
	public static int screenHeight;

	public static double latitude = 0;
	public static double longitude = 0;
	
	
	/**
	 * 300000 ms, five minutes: a return after a longer gap since the last app end counts as a new
	 * app start.
	 */
	public static int HOLDTIME = 5 * 60 * 1000;
	
	public static String OS_NAME = "android";
}
