/*
 * Creates, deletes and checks for an empty marker file named shoppingmainprogress.note in the app
 * cache directory. The path is built from the first context passed in and cached in a static field
 * for later calls.
 */
package com.evtemex.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * 主进程标记文件（缓存目录下的note文件）的创建、删除与检测
 */
public class MainProgressFileHelper {
	private static String notePath = "";

	private static String getNoteFilePath(Context context){
		if(TextUtils.isEmpty(notePath)){
			notePath = context.getCacheDir().getPath() + File.separator + "shoppingmainprogress.note";
		}
		return notePath;
	}

	public static void deleteProgressFile(Context context){
		String notePath = getNoteFilePath(context);
		File file = new File(notePath);
		if(file.exists()){
			file.delete();
		}


		LaunchLog.log("deleteMainProgressFile");
	}

	public static void createProgressFile(Context context){
		try{
			String notePath = getNoteFilePath(context);
			File file = new File(notePath);
			// Removing an existing file first lets createNewFile make a fresh one; the flag logged
			// is false when the file still exists.
			if(file.exists()){
				file.delete();
			}

			boolean createFlag = file.createNewFile();
			LaunchLog.log("createMainProgressFile: " + createFlag);
		}catch (IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * Only the file's existence is checked; nothing is ever written into it.
	 */
	public static boolean hasProgressFile(Context context){
		String notePath = getNoteFilePath(context);
		File file = new File(notePath);
		return file.exists();
	}
}
