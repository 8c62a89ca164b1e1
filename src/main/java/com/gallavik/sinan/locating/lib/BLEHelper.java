/*
 * Wraps a Context to answer BLE questions: whether the OS version and hardware support BLE, and
 * whether the BLUETOOTH and BLUETOOTH_ADMIN permissions are granted. It also reports whether the
 * adapter is on, can turn it on, and returns the adapter. Each method that reaches
 * BluetoothManager first returns false or null below API 18, because that service does not exist
 * there. isBluetoothEnabled checks permissions before it reads the adapter.
 */
package com.gallavik.sinan.locating.lib;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * BLE设备助手类，主要用于初始化一些BLE设备操作
 * 
 */
public class BLEHelper {
	private final Context context;

	public BLEHelper(Context context) {
		this.context = context;
	}

	/**
	 * 判断手机是否支持BLE设备
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public boolean isBleSupported() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// 系统版本低于蓝牙API支持版本，则该设备肯定不支持蓝牙
			return false;
		}

		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE);
	}

	/**
	 * 判断使用蓝牙设备所需要的权限是否存在
	 */
	public boolean hasBluetoothPermissions() {
		PackageManager pkManager = context.getPackageManager();
		// Checks the grant for this app's own package name. Both permissions must be granted or
		// the method returns false.
		int btPermission = pkManager.checkPermission("android.permission.BLUETOOTH",
				context.getPackageName());
		int paPermission = pkManager.checkPermission("android.permission.BLUETOOTH_ADMIN",
				context.getPackageName());
		return btPermission == PackageManager.PERMISSION_GRANTED
				&& paPermission == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 判断手机蓝牙功能是否有效。
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public boolean isBluetoothEnabled() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return false;
		} else {
			if (!hasBluetoothPermissions()) {
				return false;
			}
			BluetoothAdapter adapter = ((BluetoothManager) context
					.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
			// A device without a Bluetooth radio gives a null adapter, which counts as disabled.
			return adapter != null && adapter.isEnabled();
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public boolean enableBluetooth() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return false;
		} else {
			BluetoothAdapter adapter = ((BluetoothManager) context
					.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
			if (adapter == null) {
				return false;
			}
			// Requests enabling only when the state is not STATE_ON. enable() is asynchronous, so
			// true means the request was accepted, not that the radio is already on.
			if (adapter.getState() != BluetoothAdapter.STATE_ON) {
				return adapter.enable();
			}
			return true;
		}
	}

	/**
	 * 获取BLE适配器
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public BluetoothAdapter getBluetoothAdapter() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return null;
		}
		return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}
}
