/*
 * Wraps one shared TimingLogger: start creates it, addSplit records named splits and dump writes
 * them out. start must run first, since the logger is null until then.
 */
package com.evtemex.utils;

import android.util.TimingLogger;

/**
 * 启动期间使用的计时类
 */
public class LaunchTimer {
	private static TimingLogger timingLogger;

	public static void start(){
		timingLogger = new TimingLogger("LaunchTimer", "Launch");
	}

	public static void addSplit(String string){
		timingLogger.addSplit(string);
	}

	public static void dump(){
		timingLogger.dumpToLog();
	}
}
