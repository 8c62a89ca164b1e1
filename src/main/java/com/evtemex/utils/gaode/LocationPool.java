/*
 * Picks one location backend per building, either the Gaode pool or the Sinan pool, and routes
 * client registrations to it. `init` builds the singleton and starts a thread that sets up both
 * pools; registration is refused until that thread finishes. Sinan is chosen only when remote
 * config enables the POI and its fingerprint data is downloaded, otherwise Gaode when it is ready.
 * Switching backends unregisters every client of the previous one. Two network-state helpers are
 * included.
 */
package com.evtemex.utils.gaode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gallavik.sinan.locating.sdk.LocatingResult;
import com.gallavik.sinan.locating.lib.DownloadDb;
import com.gallavik.sinan.locating.lib.DownloadInfo;
import com.gallavik.sinan.locating.sdk.LocatingLibrary;
import com.evtemex.tlog.LocationLog;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.OrangeConfigUtil;

/**
 * Chooses between the Gaode and the Sinan location SDK per building.
 */
public class LocationPool {

	enum LocationSdkType {
		SDK_NONE, SDK_GAODE, SDK_SINAN
	};

	enum LocationInitStatus {
		INIT_IDEA, INIT_RUNNING, INIT_ENDED, INIT_ERROR
	}

	/**
	 * Null until `init`; each `init` replaces it and starts another setup thread.
	 */
	private static LocationPool instance;
	/**
	 * Written by the setup thread and read by `registerClient` and `updateLocationSdk`.
	 */
	private LocationInitStatus initStatus;
	private LocationSdkType sdkType;
	private Context context;
	private String poiId;
	/**
	 * Set only if the pool's setup did not throw; `sinanReady` likewise.
	 */
	private boolean gaodeReady;
	private boolean sinanReady;
	public final static int TIMEOUT_MS = 15 * 1000;
	private DownloadDb downloadDb;
	private String sinanMallConfig;

	/**
	 * The pools are fetched before the thread starts because the thread calls their `setup`.
	 */
	private LocationPool(Context context) {
		sdkType = LocationSdkType.SDK_NONE;
		initStatus = LocationInitStatus.INIT_IDEA;
		this.context = context;
		sinanReady = false;
		gaodeReady = false;
		gaodeLocationPool = GaodeLocationPool.getInstance(this.context);
		sinanLocationPool = SinanLocationPool.getInstance(this.context);
		startInitThread();
		sdkType = LocationSdkType.SDK_NONE;
	}

	public static void init(Context context) {
		instance = new LocationPool(context);
	}

	public static LocationPool getInstance() {
		return instance;
	}

	private GaodeLocationPool gaodeLocationPool;
	private SinanLocationPool sinanLocationPool;
	private Thread initThread;

	/**
	 * Each setup runs in its own try, so a Gaode failure does not block Sinan. `downloadDb` is
	 * assigned only after Sinan setup succeeds. INIT_ENDED is reached even if both fail.
	 */
	private void startInitThread() {
		initThread = new Thread(new Runnable() {
			@Override
			public void run() {
				initStatus = LocationInitStatus.INIT_RUNNING;
				try {
					gaodeLocationPool.setup();
					gaodeReady = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					sinanLocationPool.setup();
					downloadDb = DownloadDb.getInstance(context);
					sinanReady = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				initStatus = LocationInitStatus.INIT_ENDED;
			}
		});
		initThread.start();
	}

	public boolean isUsingSinan() {
		return sdkType == LocationSdkType.SDK_SINAN;
	}

	private boolean isSinanEnabled() {
		return isSinanEnabledFor(poiId);
	}

	/**
	 * Reads the comma-separated "SinanLocationMall" config on each call and matches "all" or the
	 * exact id. "B1,B2" enables "B2", but "B1, B2" does not, since the parts are not trimmed. A
	 * null id matches only "all".
	 */
	private boolean isSinanEnabledFor(final String poiId) {
		String[] configList = { "" };
		sinanMallConfig = OrangeConfigUtil.getMainConfig(
				"SinanLocationMall", "");
		if (sinanMallConfig.contains(","))
			configList = sinanMallConfig.split(",");
		else
			configList[0] = sinanMallConfig;

		for (String config : configList) {
			if (config.equals("all") || config.equals(poiId))
				return true;
		}
		return false;
	}

	/**
	 * First requests the building's library at DOWNLOAD_USE priority, so a later call may find the
	 * fingerprint. If the fingerprint exists but Sinan setup failed, neither branch matches and
	 * the result is SDK_NONE.
	 */
	private void updateLocationSdk() {
		final LocationSdkType lastType = sdkType;
		if (poiId != null && !poiId.equals("") && isSinanEnabled()) {
			LocatingLibrary.getInstance(context).requestLibrary(poiId,
					DownloadInfo.DownloadPriorityType.DOWNLOAD_USE);
		}
		// Gaode is skipped once the building's Sinan data is downloaded
		if (initStatus != LocationInitStatus.INIT_ENDED)
			sdkType = LocationSdkType.SDK_NONE;
		else if (!(poiId != null && !poiId.equals("")
				&& sinanLocationPool != null && downloadDb != null
				&& isSinanEnabled() && DownloadDb.hasFingerprint(poiId))
				&& gaodeLocationPool != null && gaodeReady)
			sdkType = LocationSdkType.SDK_GAODE;
		else if (poiId != null && !poiId.equals("") && isSinanEnabled()
				&& sinanLocationPool != null && downloadDb != null
				&& sinanReady && DownloadDb.hasFingerprint(poiId))
			sdkType = LocationSdkType.SDK_SINAN;
		else
			sdkType = LocationSdkType.SDK_NONE;		
		// When the backend changes, every client of the previous one is dropped.
		if (lastType != sdkType) {
			if (lastType == LocationSdkType.SDK_GAODE) {
				LogUtil.logInfo(TAG, "Will stop gaode location");
				if (gaodeLocationPool != null)
					gaodeLocationPool.unregisterAll();
			} else if (lastType == LocationSdkType.SDK_SINAN) {
				LogUtil.logInfo(TAG, "Will stop sinan location");
				if (sinanLocationPool != null)
					sinanLocationPool.unregisterAllClients();
			}
		}
	}

	public interface LocationClient {
		public void Locating(final LocatingResult res);

		public void onBuildingLocated(boolean quiet, String bldId);
	}

	private static final String TAG = "LocationPool";

	/**
	 * Before setup ends the client is not stored, so the caller must register again. `poiId` is
	 * set first because `updateLocationSdk` reads it. Under SDK_NONE the client goes nowhere.
	 */
	public void registerClient(LocationClient client, String poi) {
		LogUtil.logInfo(TAG, "registerClient, poiId:" + poi);
		if (initStatus != LocationInitStatus.INIT_ENDED) {
			LocationLog.log("Location SDK not inited");
			return;
		}
		this.poiId = poi;
		updateLocationSdk();
		if (sdkType == LocationSdkType.SDK_GAODE) {
			LocationLog.log("Will use gaode location");
			if (gaodeLocationPool != null)
				gaodeLocationPool.registerClient(client, poi);
		} else if (sdkType == LocationSdkType.SDK_SINAN) {
			LocationLog.log("Will use sinan location");
			if (sinanLocationPool != null)
				sinanLocationPool.registerClient(client, poi);
		}
	}

	/**
	 * Uses the current backend; clients of an earlier backend were already dropped by the switch.
	 */
	public void unregisterClient(LocationClient client) {
		LogUtil.logInfo(TAG, "unregisterClient");
		if (sdkType == LocationSdkType.SDK_GAODE) {
			LogUtil.logInfo(TAG, "Will stop gaode location");
			if (gaodeLocationPool != null)
				gaodeLocationPool.unregisterClient(client);
		} else if (sdkType == LocationSdkType.SDK_SINAN) {
			LogUtil.logInfo(TAG, "Will stop sinan location");
			if (sinanLocationPool != null)
				sinanLocationPool.unregisterClient(client);
		}

	}

	/**
	 * Uses the given id, not the stored one, and leaves `sdkType` unchanged. It needs
	 * `downloadDb`, which exists only after Sinan setup succeeded.
	 */
	public void preloadBuilding(final String poiId) {
		if (sinanLocationPool != null && downloadDb != null
				&& isSinanEnabledFor(poiId))
			sinanLocationPool.loadBuilding(poiId);
	}

	/**
	 * Checks only the active network's type, not whether it is connected.
	 */
	public boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null)
				return info.getType() == ConnectivityManager.TYPE_WIFI;
		}
		return false;
	}

	/**
	 * True only when the active network reports both `isConnected` and state CONNECTED.
	 */
	public boolean isNetworkConnected(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnectivityManager != null) {
			NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}
}
