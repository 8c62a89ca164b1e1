/*
 * Keeps fingerprint data as plain files in one directory chosen by startJni: one version file per
 * building and type, and one data file per building, type and ident. Every public method is
 * synchronized on the class, so the path set by startJni and cleared by stopJni is read
 * consistently. While no path is set, loads return an empty array and the jniSave methods return
 * -1.
 */
package com.autonavi.indoor.locating.lib;

import com.autonavi.indoor.locating.data.FingerprintData;
import com.autonavi.indoor.locating.utils.MapLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 定位库接口。指纹库按文件保存在 startJni 给出的目录下：每个建筑、每种指纹（1 蓝牙，2 WIFI）一个版本文件，
 * 每个标识一个指纹文件。位置解算由定位引擎完成，本工程中没有该引擎。
 */
public class JNIWrapper {

	private static String sStorePath = null;
	private static int sScene = 0;

	/**
	 * 打开指纹库目录，目录不存在时创建
	 */
	public static synchronized void startJni(String path, boolean justWifi) {
		// A null or empty path clears the store, so saves fail with -1 until a valid path is
		// given.
		if (path == null || path.length() == 0) {
			sStorePath = null;
			return;
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		sStorePath = dir.getPath();
	}

	public static synchronized void stopJni(boolean destroy) {
		sStorePath = null;
	}

	/**
	 * 设置定位算法场景
	 */
	public static synchronized void jniLocSetScene(int scene) {
		sScene = scene;
	}

	/**
	 * 读取建筑指纹版本记录，没有时返回空数组
	 */
	public static synchronized byte[] jniLoadFingerVersion(int type, String bid) {
		File f = versionFile(type, bid);
		if (f == null || !f.exists()) {
			// An empty array rather than null signals no record, so callers only need to check the
			// length.
			return new byte[0];
		}
		try {
			return readFile(f);
		} catch (IOException e) {
			MapLog.logd(e);
			return new byte[0];
		}
	}

	/**
	 * 保存建筑指纹版本记录，成功返回0
	 */
	public static synchronized int jniSaveFingerVersion(int type, String bid, byte[] data) {
		return writeFile(versionFile(type, bid), data);
	}

	/**
	 * 保存一个标识的指纹数据（标识为空时保存建筑整体的指纹数据），成功返回0
	 */
	public static synchronized int jniSaveFinger(int type, String bid, String ident, byte[] data) {
		return writeFile(fingerFile(type, bid, ident), data);
	}

	/**
	 * 保存一组指纹数据，返回保存成功的个数
	 */
	public static synchronized int saveFinger(int type, String bid, ArrayList<FingerprintData> dataList) {
		int saved = 0;
		// Items with null data are skipped and not counted. A failed write is also not counted,
		// but the loop continues.
		for (FingerprintData data : dataList) {
			if (data.mData != null && jniSaveFinger(type, bid, data.mID, data.mData) == 0) {
				saved++;
			}
		}
		return saved;
	}

	private static File versionFile(int type, String bid) {
		// Example: bid B1 and type 2 give the file B1_2.ver inside the store directory.
		return sStorePath == null ? null : new File(sStorePath, bid + "_" + type + ".ver");
	}

	private static File fingerFile(int type, String bid, String ident) {
		if (sStorePath == null) {
			return null;
		}
		// A null or empty ident maps to the name all, and colons become underscores. For example,
		// bid B1, type 2 and ident aa:bb give B1_2_aa_bb.fp.
		String name = ident == null || ident.length() == 0 ? "all" : ident.replace(':', '_');
		return new File(sStorePath, bid + "_" + type + "_" + name + ".fp");
	}

	private static int writeFile(File f, byte[] data) {
		if (f == null || data == null) {
			return -1;
		}
		try {
			// The file is overwritten from the start, not appended to.
			FileOutputStream out = new FileOutputStream(f);
			out.write(data);
			out.close();
			return 0;
		} catch (IOException e) {
			MapLog.logd(e);
			return -1;
		}
	}

	private static byte[] readFile(File f) throws IOException {
		FileInputStream in = new FileInputStream(f);
		// The array is sized from the file length when the file is opened. If fewer bytes arrive,
		// the remaining entries stay zero.
		byte[] data = new byte[(int) f.length()];
		int n = 0;
		while (n < data.length) {
			int m = in.read(data, n, data.length - n);
			if (m <= 0) {
				break;
			}
			n += m;
		}
		in.close();
		return data;
	}
}
