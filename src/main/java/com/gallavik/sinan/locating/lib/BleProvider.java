/*
 * Runs BLE LE scans on the platform adapter. Each advertisement that BLEUtils parses into a Beacon
 * whose UUID is one of three allowed values goes to the given Handler. It arrives as a what-1
 * message whose obj is a one-element ArrayList<Beacon>. The constructor looks up the adapter and
 * builds the scan callback once. startScan tries to switch Bluetooth on and then scans with that
 * callback. stopScan stops it. Messages are posted from the scan callback's thread and handled on
 * the Handler's looper thread.
 */
package com.gallavik.sinan.locating.lib;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.evtemex.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * BLE模块，主要实现对周围全部蓝牙设备的搜索并将其返回给上层使用
 */
public class BleProvider {

	/** Log输出TAG */
	private static final String TAG = "BLEProvider";
	public boolean scanning = false;
	public Context context;
	final Handler handler;
	private BluetoothAdapter bluetoothAdapter;
	private BLEHelper bleHelper;
	/** 蓝牙扫描回调接口 */
	private BluetoothAdapter.LeScanCallback scanCallback;
	/** 合法uuid */
	static private String[] allowedUuids = {"17320508075688772935274463415059",
			"22360679774997896964091736687312", "26457513110645905905016157536393"};
	private Map<String, String> cache = new HashMap<String, String>();
	/** 时间间隔 */
	int scanInterval = ConfigLocation.getInstance().scanInterval;
	private HashMap<String, ArrayList<Beacon>> beaconsByUuid = new HashMap<String, ArrayList<Beacon>>();
	long lastUpdateTime = 0;

	// 判断蓝牙uuid是否合法
	private boolean isAllowedUuid(String uuid) {
		// Exact, case-sensitive match against allowedUuids. uuid must be non-null.
		boolean allowed = false;
		for (String allowedUuid : allowedUuids) {
			if (uuid.equals(allowedUuid)) {
				allowed = true;
				break;
			}
        }
		return allowed;
	}

	public BleProvider(Context context, final Handler handler)
	{
		this.context = context;
		this.handler = handler;
		this.bleHelper = new BLEHelper(context);
		initAdapter();

		// 蓝牙扫描回调
		scanCallback = new BluetoothAdapter.LeScanCallback() {
			@Override
			public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
				Beacon beacon = BLEUtils.parseBeacon(bluetoothDevice, rssi, bytes);
				if (beacon != null && isAllowedUuid(beacon.getUUID())) {
					// Builds a new list for each sighting, so the receiving handler holds the only
					// reference to it.
					ArrayList<Beacon> beacons = new ArrayList<Beacon>();
					beacons.add(beacon);
					// what 1 with the list as obj is the message IndoorLocationThread passes to
					// JniWrapper.handleBluetoothMsg.
					Message m = handler.obtainMessage(1, beacons);
					handler.sendMessage(m);
				}
			}
		};
	}

	/**
	 * 初始化适配器
	 */
	@TargetApi(18)
	public boolean initAdapter() {
		// Below API 18 this returns false and leaves bluetoothAdapter unset, which makes startScan
		// return false.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return false;
		}
		try {
			bluetoothAdapter = ((BluetoothManager) context
					.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		} catch (Throwable e) {
			LogUtil.logInfo(TAG, e.getMessage());
			bluetoothAdapter = null;
			return false;
		}
		return true;
	}

	/**
	 * 判断手机是否支持蓝牙功能。
	 */
	public boolean isBleAvailable() {
		if (!bleHelper.isBleSupported()) {
			LogUtil.logInfo(TAG, " 手机没有蓝牙设备!");
			return false;
		}
		if (bluetoothAdapter == null) {
			return false;
		}
		return bleHelper.isBluetoothEnabled();

	}

	@TargetApi(18)
	public boolean startScan() {
		boolean isScaningSuccess = true;
		LogUtil.logInfo(TAG,(bluetoothAdapter != null)+"");

		// 启动蓝牙
		if (bluetoothAdapter != null) {
			if (!bluetoothAdapter.isEnabled()) {
				// enable() is asynchronous, so the isEnabled check right after it may still be
				// false even when the request succeeds. The outcome is only logged.
				bluetoothAdapter.enable();
			}
			if (!bluetoothAdapter.isEnabled()) {
				LogUtil.logInfo(TAG,"Enable Bluetooth failed.");
			} else {
				LogUtil.logInfo(TAG,"Enable Bluetooth Success!");
			}
		}

		// 开始扫描
		if (bluetoothAdapter != null) {
			boolean result = bluetoothAdapter.startLeScan(scanCallback);
			LogUtil.logInfo(TAG,"startLeScan---打开扫描！-------");
			if (!result) {
				LogUtil.logInfo(TAG,"startLeScan---打开扫描失败!!");
			} else {
				LogUtil.logInfo(TAG,"startLeScan---打开扫描成功！！！");
			}
			// scanning is set, and true returned, whenever an adapter exists, even when
			// startLeScan returned false. The method returns false only when there is no adapter.
			scanning = true;
		} else {
			isScaningSuccess = false;
		}
		return isScaningSuccess;
	}

	public boolean stopScan() {
		if (bluetoothAdapter != null) {
			// stopLeScan needs the same callback instance that was passed to startLeScan, which is
			// why scanCallback is kept as a field.
			bluetoothAdapter.stopLeScan(scanCallback);
		}
		LogUtil.logInfo(TAG,"---结束蓝牙扫描！----");
		scanning = false;
		return true;
	}

	public void restartScan() {
		this.stopScan();
		this.startScan();
	}

}
