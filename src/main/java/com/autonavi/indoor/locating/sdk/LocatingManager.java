/*
 * Keeps one shared instance holding the building, the locating method and a started flag. start
 * asks DownloadManager to fetch the building's fingerprints for the chosen method. stop tells
 * DownloadManager the locating side is done, once per start.
 */
package com.autonavi.indoor.locating.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.indoor.locating.data.ScanData;

import java.util.ArrayList;

/**
 * 室内定位接口：选择建筑与定位方式，开始时准备该建筑的指纹库（经 DownloadManager 的定位侧下载），
 * 停止时释放定位侧对 DownloadManager 的占用。位置解算由定位引擎完成，本工程中没有该引擎，
 * 因此不会向调用方发送定位结果，调用方的超时按定位失败处理。
 */
public class LocatingManager {

	public enum ErrorCode {
		NoError, InstanceDestroyed, WIFINotEnabled, BLENotEnabled
	}

	public enum LocatingMethod {
		WIFI, BLE
	}

	private static LocatingManager instance;

	private Context mContext;
	private Handler mHandler;
	private String mBuildingId;
	private LocatingMethod mMethod = LocatingMethod.WIFI;
	private boolean mStarted = false;
	/** 接收指纹下载结果，定位侧不需要转发 */
	private final Handler mDownloadHandler = new Handler(Looper.getMainLooper());

	/**
	 * 后续调用只替换上下文与结果Handler
	 */
	public static synchronized LocatingManager getInstance(Context context, Handler handler) {
		if (instance == null) {
			instance = new LocatingManager();
		}
		// Every call overwrites the stored context and handler, so the last caller's values win.
		instance.mContext = context;
		instance.mHandler = handler;
		return instance;
	}

	public void switchBuilding(String buildingId) {
		mBuildingId = buildingId;
	}

	public void setMethod(LocatingMethod method) {
		mMethod = method;
	}

	public ErrorCode start() {
		// Without a building nothing is downloaded, yet the call still marks the manager as
		// started and returns NoError.
		if (mBuildingId != null && mBuildingId.length() > 0) {
			DownloadManager.getInstance().download(mBuildingId, mMethod, new ArrayList<ScanData>(), mDownloadHandler);
		}
		mStarted = true;
		return ErrorCode.NoError;
	}

	public void stop() {
		// The flag makes a second stop, or a stop without a start, do nothing.
		if (mStarted) {
			mStarted = false;
			DownloadManager.destroyByLocation();
		}
	}
}
