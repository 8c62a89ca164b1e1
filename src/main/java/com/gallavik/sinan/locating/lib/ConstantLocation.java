package com.gallavik.sinan.locating.lib;

import android.os.Environment;

/**
 * 定位库常量
 */
public class ConstantLocation {

	/** 文件根目录（以分隔符结尾） */
	public static String rootPath = Environment.getExternalStorageDirectory().getPath() + "/IndoorMap/Sinan/";
}
