/*
 * Process-wide static settings for BI logging: log tag, debug flag, cache directory and file name,
 * send mode and current user id, plus an init(Context) entry point.
 */
package com.evtemex.bi.util;

import android.content.Context;

public class EvteMexBI {
	public static String TAG = "MALLBI"; // 日志
	public static boolean DEBUG = false; // 调试
    public static  String CACHE_PATH = "/evtemex/cache/";
    public static  String CACHE_FILENAME = "bi.evtemex"; // 日志文件名
    
    public static  int sendMode = 1;
    public static  String userId = "-"; //用户id
	/**
	 * 初始化标示，是否初始化成功
	 */
	private static boolean initSuccess = false;

	private static final int MAXINITCOUNT = 3;
    private static int curInitCount = 1;
	
	 public static void init(Context context) {
             
	 }
}
