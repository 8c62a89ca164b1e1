/*
 * Wraps android.util.Log so info and error lines are written only while YTLog.isDebug is true; the
 * one-argument forms log under the fixed DEBUG_TAG.
 */
package com.evtemex.bi.util;

import android.util.Log;

import com.evtemex.tools.YTLog;

public class LogPrinter {

	private static final String DEBUG_TAG="MALLBI LogPrinter - > >";

	public static void debugInfo(String tag,String msg){
		if(YTLog.isDebug){
			Log.i(tag, msg);
		}
	}
	
	public static void debugInfo(String logMsg){
		if(YTLog.isDebug){
			Log.i(DEBUG_TAG, logMsg);
		}
	}
	

	public static void debugError(String logMsg){
		if(YTLog.isDebug){
			Log.e(DEBUG_TAG, logMsg);
		}
	}
	
	public static void debugError(String tag , String msg){
		if(YTLog.isDebug){
			Log.e(tag, msg);
		}
	}
	
	
}
