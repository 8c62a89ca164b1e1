/*
 * Builds the SDK's folder paths on external storage, and creates and deletes directories.
 * getRootFolder joins the storage root with the indoor folder setting, and each cache path adds a
 * suffix to that root.
 */
package com.autonavi.indoor2d.sdk.util;

import android.os.Environment;

import java.io.File;

public class AsFolders {
	private static String mIndoorFolder = "/autonavi/indoor";
	private static String mDataRoot = null;

	/**
	 * Only paths built after this call use the new value. It is appended straight after the
	 * storage root, so it needs a leading separator.
	 */
	public static void setIndoorFolderPath(String path) {
		mIndoorFolder = path;
	}

	public static String getSDCardRoot() {
		String externalStorage = Environment.getExternalStorageState();
		if (externalStorage.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			return "";
		}
	}

	public static String getRootFolder() {
		String sdCard = getSDCardRoot();
		if (sdCard.equals(""))
			sdCard = "/mnt/sdcard";
		// Uses /mnt/sdcard when storage is not mounted, which gives "/mnt/sdcard/autonavi/indoor"
		// with the default folder. The root is rebuilt on every call.
		mDataRoot = String.format("%s%s", sdCard, mIndoorFolder);
		return mDataRoot;
	}
	
	public static String getPublicBrandIconFolder(){
		String path = getRootFolder();
		if(path == null){
			return null;
		}
		return String.format("%s/public/cache/brandicon", path);
	}


	public static String getPublicCacheFolder() {
		String path = getRootFolder();
		if (path == null) {
			return null;
		}
		return String.format("%s/public/cache", path);
	}
	
	/**
	 * 主目录
	 * @return
	 */
	public static String getIndoorCachePath(){
		String path = getRootFolder();
		if(path == null){
			return null;
		}
		// Same path as getPublicCacheFolder but with a trailing slash, so a file name can be
		// appended directly.
		return String.format("%s/public/cache/", path);
	}

	public static void initFolders() {
		String path = getPublicCacheFolder();
		if (path != null)
			new File(path).mkdirs();
	}

	/**
	 * Deletes depth-first: each subfolder is emptied before it is removed, and the given file or
	 * folder is removed last.
	 */
	public static void clearDir(File file) {

		if (file.isDirectory()) {
			File[] children = file.listFiles();

			for (File child : children) {
				if (child.isFile()) {
					child.delete();
				} else {
					clearDir(child);
					child.delete();
				}
			}
		}

		file.delete();
	}
	
	/** 创建文件夹 */
	public static void createDirs(String pathName) {
		try {
			File fileDir = new File(pathName);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
