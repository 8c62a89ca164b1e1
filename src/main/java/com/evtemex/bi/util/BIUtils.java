/*
 * Builds and caches the shared comm block for BI uploads, and dumps the stored BI and crash-log
 * records to text files on external storage. It also starts a crash-log send when stored crash
 * records exist. getCommBeanInstance builds the cached CommBean through init on first use, then
 * refreshes the user and location fields on each call. Both export methods read every row through
 * BIDBManager and write one json string per line.
 */
package com.evtemex.bi.util;

import android.content.Context;
import android.os.Environment;

import com.evtemex.MyApplication;
import com.evtemex.bi.BICrashThreadManager;
import com.evtemex.bi.bean.BIBean;
import com.evtemex.bi.bean.CommBean;
import com.evtemex.bi.db.BIDBManager;
import com.evtemex.tools.Constant;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.net.DataServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class BIUtils {
	/**
	 * Single shared instance: every caller of getCommBeanInstance gets this same object, so fields
	 * set by one call are seen by all holders.
	 */
	private static CommBean mCommBean = null;

	/**
	 * Both this method and init are static synchronized on BIUtils, so the nested init call reuses
	 * the lock already held.
	 */
	public synchronized static CommBean getCommBeanInstance(Context context) {
		if (mCommBean == null) {
			init(context);
		}
		// These four fields are reloaded on every call; cust_id here replaces the
		// Constants.CUST_ID value set in init.
		mCommBean.uguid = SharedPreferencesTools.getInstance(context).getString(Constant.UGUID);
		mCommBean.cust_id = SharedPreferencesTools.getInstance(context).getUserId();
		mCommBean.vistor.longitude = MyApplication.getLongitude();
		mCommBean.vistor.latitude = MyApplication.getLatitude();
		return mCommBean;
	}

	/**
	 * 打包模板
	 * 
	 * @param context
	 */
	public synchronized static void init(Context context) {
		// The body runs only once; later calls keep the values gathered the first time, such as
		// ip, network type and app version.
		if (mCommBean == null) {
			mCommBean = new CommBean();
			mCommBean.app_id = Constants.APP_ID;
			mCommBean.app_version = USystem.getVersionName(context);
			mCommBean.source_id = Constants.SOURCE_ID;
			// user_id and device_id both come from the same serial-number call.
			mCommBean.user_id = USystem.readTelephoneSerialNum(context);
			mCommBean.cust_id = Constants.CUST_ID;

			mCommBean.vistor = new com.evtemex.bi.bean.CommBean.Visitor();
			mCommBean.vistor.ip = USystem.getPsdnIp();
			mCommBean.vistor.wan_type = USystem.getCurrentNetType(context);
			mCommBean.vistor.carrier = USystem.getCarrier(context);
			mCommBean.vistor.longitude = MyApplication.getLongitude() + "";
			mCommBean.vistor.latitude = MyApplication.getLatitude() + "";
			mCommBean.vistor.device_id = USystem.readTelephoneSerialNum(context);
			mCommBean.vistor.device = USystem.getSysStyle();
			mCommBean.vistor.resolution = USystem.getScreenResolution(context);
			mCommBean.vistor.os_name = Constants.OS_NAME;
			mCommBean.vistor.os_version = USystem.getSysRelease();
			mCommBean.vistor.screen_width = USystem.getDeviceWidth(context)
					+ "";
			mCommBean.vistor.screen_height = USystem.getDeviceHeight(context)
					+ "";
		}
	}

	/**
	 * Writes every stored BI record as one json line to evtemex/<time>_biDb.txt on external
	 * storage. Returns the path on success, and null when storage is not mounted, the table is
	 * empty, or an IOException occurs. An empty table still leaves the newly created file behind.
	 */
	public static String exportBIDB2Txt() {
		String fileName = USystem.getNowTime() + "_biDb.txt";
		String filePath = Environment.getExternalStorageDirectory().toString()
				+ File.separator + "evtemex" + File.separator + fileName;
		String result = null;
		boolean isSdcardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		FileWriter filerWriter = null;
		try {
			if (isSdcardExist) {
				File file = new File(filePath);
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				filerWriter = new FileWriter(filePath);
				List<BIBean> biBeans = BIDBManager.getInstance().findAll();
				if (biBeans != null && biBeans.size() != 0) {
					for (BIBean biBean : biBeans) {
						filerWriter.write(biBean.jsonData);
						filerWriter.write("\n");
					}
					filerWriter.flush();
					filerWriter.close();
					result = filePath;
				} else {
					result = null;
				}
			} else {
				result = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			LogPrinter.debugError("导出BI数据存储数据失败");
			result = null;
		}
		return result;
	}
	
	/**
	 * Crash bi文本生成
	 * @return
	 */
	public static String exportCrashBIDB2Txt() {
		// Same steps as exportBIDB2Txt, but it reads findAllCrash and names the file
		// <time>_CrashbiDb.txt. It returns the path, or null when storage is not mounted, no crash
		// rows exist or an IOException occurs.
		String fileName = USystem.getNowTime() + "_CrashbiDb.txt";
		String filePath = Environment.getExternalStorageDirectory().toString()
				+ File.separator + "evtemex" + File.separator + fileName;
		String result = null;
		boolean isSdcardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		FileWriter filerWriter = null;
		try {
			if (isSdcardExist) {
				File file = new File(filePath);
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				filerWriter = new FileWriter(filePath);
				List<BIBean> biBeans = BIDBManager.getInstance().findAllCrash();
				if (biBeans != null && biBeans.size() != 0) {
					for (BIBean biBean : biBeans) {
						filerWriter.write(biBean.jsonData);
						filerWriter.write("\n");
					}
					filerWriter.flush();
					filerWriter.close();
					result = filePath;
				} else {
					result = null;
				}
			} else {
				result = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			LogPrinter.debugError("导出CrashBI数据存储数据失败");
			result = null;
		}
		return result;
	}

	/**
	 * @param str
	 * @return true 是空串
	 */
	public static boolean isBlank(String str) {
		// Whitespace-only text counts as blank: "  " trims to length 0 and returns true, while " a
		// " returns false.
		if ((str == null) || (str.trim().length() == 0)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 检测当前是否有crash日志
	 */
	public static void checkCrashLogData(){
		// Starts a crash-log send only when at least one crash row is stored; with 0 rows nothing
		// is started.
		int size = BIDBManager.getInstance().getCrashLogTotalSize();
		LogPrinter.debugInfo("crash log size=="+size);
		if(size>0){
			BICrashThreadManager.getInstance(
					DataServer.getApplication()).sendCrashLog();
		}
	};
}
