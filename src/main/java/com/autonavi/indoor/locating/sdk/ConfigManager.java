/*
 * Holds the fingerprint service host, the download directory and the allowed download networks in
 * one lazily created instance, and tracks the current connection in a static field.
 * registerNetwork reads the connection once and then keeps that field current from connectivity
 * broadcasts. isDownloadNetworkOK tests the field against a bit mask of allowed types. setPath
 * also hands the directory to LocatingConfig, so both classes share one path.
 */
package com.autonavi.indoor.locating.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.autonavi.indoor.locating.lib.LocatingConfig;

/**
 * 定位SDK配置：指纹服务域名、指纹库目录、允许下载的网络与分段大小，并跟踪当前网络类型。
 * 网络类型为位标记：1 WIFI，2 移动网络，0 无网络。
 */
public class ConfigManager {

	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;

	/** 每次请求下载的指纹个数：大分段1024个，小分段64个 */
	public enum DownloadSegment {
		LARGE_SEGMENT, SMALL_SEGMENT
	}

	private static ConfigManager instance;
	/**
	 * The field is volatile so that reads on any thread see the latest value written by the
	 * broadcast receiver.
	 */
	private static volatile int sNetworkType = NETWORK_NONE;

	private String mHost = "";
	private String mPath = "";
	/**
	 * With both bits set, giving the value 3, downloads are allowed on either network.
	 */
	private int mDownloadNetworkType = NETWORK_WIFI | NETWORK_MOBILE;
	private DownloadSegment mDownloadSegment = DownloadSegment.LARGE_SEGMENT;
	private BroadcastReceiver mNetworkReceiver;

	public static synchronized ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	/** 指纹服务域名（可带端口） */
	public void setHost(String host) {
		mHost = host;
	}

	/** 指纹库下载目录，同时作为定位库的指纹库路径 */
	public void setPath(String path) {
		mPath = path;
		LocatingConfig.getInstance().mSqlitePath = path;
	}

	/**
	 * 指纹服务地址：域名 + 命令 + 建筑ID
	 */
	public String getUrl(String bid, String cmd) {
		String host = mHost.startsWith("http://") || mHost.startsWith("https://") ? mHost : "http://" + mHost;
		return host + "/indoor/fingerprint/" + cmd + "?bid=" + bid;
	}

	public int getDownloadNetworkType() {
		return mDownloadNetworkType;
	}

	public DownloadSegment getDownloadSegment() {
		return mDownloadSegment;
	}

	/**
	 * 当前网络是否在允许下载的网络类型之内
	 */
	public boolean isDownloadNetworkOK(int downloadNetworkType) {
		// This is a bitwise test. Mask 3 with current type 1 gives 1, so it is allowed; mask 1
		// with type 2 gives 0. With no network the type is 0, so every mask fails.
		return (downloadNetworkType & sNetworkType) != 0;
	}

	public static int getNetworkType() {
		return sNetworkType;
	}

	/**
	 * 读取当前网络并监听网络变化
	 */
	public void registerNetwork(Context context) {
		// The application context outlives activities, so the receiver is not tied to the caller's
		// lifetime.
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		updateNetworkType(appContext);
		// The receiver is registered once per instance; later calls only refresh the type.
		if (mNetworkReceiver == null) {
			mNetworkReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context ctx, Intent intent) {
					updateNetworkType(appContext);
				}
			};
			appContext.registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	private static void updateNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			sNetworkType = NETWORK_NONE;
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			sNetworkType = NETWORK_WIFI;
		} else {
			sNetworkType = NETWORK_MOBILE;
		}
	}
}
