/*
 * Logging helper that prefixes each message with the thread name and id and appends the caller's
 * source file and line, tagged with a short package suffix. All calls go through one lazily
 * created instance whose writeLog is synchronized, so lines from different threads are written one
 * at a time. init should run before logging so the package suffix is filled in.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.content.Context;
import android.text.TextUtils;

public class Log {
	private Log(){}
	/**
	 * Sets lastPkgName only while it is still empty, so the first context passed in wins.
	 */
	public static void init(Context context){
		if(g_Logger==null)
			Log.getInstance();
		if(TextUtils.isEmpty(Log.lastPkgName)){
			String pkgName = context.getPackageName();
			if(pkgName!=null){
				String[] splitName = pkgName.split("\\.");
				if(splitName!=null&&splitName.length>0){
					// Keeps only the last dotted segment, so a package "com.example.app" yields
					// "app".
					Log.lastPkgName = splitName[splitName.length-1];
				}
			}
		}
	}
	
	private static String lastPkgName = "";
	private static Log g_Logger = null;
	/**
	 * Synchronized lazy creation, so concurrent first calls share one instance.
	 */
	public static synchronized Log getInstance(){
		if(Log.g_Logger==null)
			Log.g_Logger = new Log();
		return Log.g_Logger;
	}
	/**
	 * Stack depth of the logging caller, used to locate its file and line
	 */
	public static  final int CALL_LOG_LEVEL = 2;
	/**
	 * These priorities match the android.util.Log constants, so they can be passed straight to
	 * android.util.Log.println; OFF lies above ASSERT.
	 */
	public static final int VERBOSE=2;
	public static final int DEBUG=3;
	public static final int INFO=4;
	public static final int WARN=5;
	public static final int ERROR=6;
	public static final int ASSERT=7;
	public static final int OFF=8;
	public static final String TAG="PushMicrokernel";
	public static void d(String tag,String msg){
		Log.getInstance().writeLog(DEBUG, tag, msg, null,CALL_LOG_LEVEL);
	}
	public static void d(String tag,String msg,Throwable e){
		Log.getInstance().writeLog(DEBUG, tag, msg, e,CALL_LOG_LEVEL);
	}
	public static void i(String tag,String msg){
		Log.getInstance().writeLog(INFO, tag, msg,null,CALL_LOG_LEVEL);
	}
	public static void i(String tag,String msg,Throwable e){
		Log.getInstance().writeLog(INFO, tag, msg, e,CALL_LOG_LEVEL);
	}
	public static void w(String tag,String msg){
		Log.getInstance().writeLog(WARN, tag, msg,null,CALL_LOG_LEVEL);
	}
	public static void w(String tag,String msg,Throwable e){
		Log.getInstance().writeLog(WARN, tag, msg, e,CALL_LOG_LEVEL);
	}
	public static void e(String tag,String msg){
		Log.getInstance().writeLog(ERROR, tag, msg, null,CALL_LOG_LEVEL);
	}
	public static void e(String tag,String msg,Throwable e){
		Log.getInstance().writeLog(ERROR, tag, msg, e,CALL_LOG_LEVEL);
	}
	
	public static void v(String tag,String msg){
		Log.getInstance().writeLog(VERBOSE, tag, msg, null,CALL_LOG_LEVEL);
	}
	public static void v(String tag,String msg,Throwable e){
		Log.getInstance().writeLog(VERBOSE, tag, msg, e,CALL_LOG_LEVEL);
	}
	public static String getStackTraceString(Throwable ex){
		return android.util.Log.getStackTraceString(ex);
	}
	private synchronized void writeLog(int priority,String tag,String msg,Throwable th,int bt){
		if(OFF>priority)
			return;
		try{
			// Produces text such as "[main-1]text(app/EventReceiver.java:77)".
			String s = "["+Thread.currentThread().getName()+"-"+Thread.currentThread().getId()+"]"+msg;
			StackTraceElement[] st = new Throwable().getStackTrace();
			// Frame 0 is writeLog and frame 1 the public d/i/w/e/v wrapper, so index 2 is the code
			// that called the wrapper.
			if(st.length>bt){
				s+="("+Log.lastPkgName+"/"+st[bt].getFileName()+":"+st[bt].getLineNumber()+")";
			}else{
				s+="("+Log.lastPkgName+"/unknown source)";
			}
			s=th!=null?s+"\n"+Log.getStackTraceString(th):s;
			android.util.Log.println(priority, tag, s);
		}catch(Exception we){
			Log.e("PushMicrokernel","call writeLog cause:"+we.toString(),we);
		}
	}
}
