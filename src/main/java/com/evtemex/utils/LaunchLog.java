/*
 * Writes debug log lines tagged "LaunchLog", each prefixed with the current process name read from
 * /proc/<pid>/cmdline.
 */
package com.evtemex.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 启动期间使用的日志类
 */
public class LaunchLog {
	public static void log(String string){
		android.util.Log.d("LaunchLog", "(prgress :" + getProcessName() + ") " + string);
	}

	private static String getProcessName(){
		String pid = "";
		try{
			File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
			BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
			// Any failure here, including a file with no line (a null readLine), falls to the
			// catch and gives an empty name.
			pid = mBufferedReader.readLine().trim();
			mBufferedReader.close();
		}catch (Exception e){
			pid = "";
		}
		return pid;
	}
}
