package com.autonavi.indoor2d.sdk.util;

import android.util.Log;

/** 打印日志类 */
public class LogHelper {
	public static boolean isPrint;
	static{
		isPrint = true;
	}
	/**
	 * Logs at error level. Printing is on by default until isPrint is cleared.
	 */
	public static void print(String tag,String msg){
		if(isPrint){
			Log.e(tag, msg);
		}
	}
}
