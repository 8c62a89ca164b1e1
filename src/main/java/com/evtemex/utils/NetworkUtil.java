/*
 * Static queries about connectivity, Wi-Fi, GPS and Bluetooth, mostly read through
 * CommonApplication.application rather than a passed context. The kind of network is reported as
 * one of the network* codes and Bluetooth state as one of the bluetooth* codes, and
 * getNetworkTypeName turns the first into a label. getBluetoothState blocks its caller for up to
 * 200 ms while a worker thread reads the adapter, and the answer passes between the two threads
 * through a static field. isNetworkAvailable is the one instance method and looks at the mobile
 * network only.
 */
package com.evtemex.utils;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evtemex.application.CommonApplication;

import java.lang.reflect.Method;

public final class NetworkUtil {

	/**
	 * The codes are not consecutive (0, 1, 2, 4, 10, 16), so compare against the constants, not
	 * against ranges.
	 */
	public static final int networkNone = 0;
	public static final int network2G = 1;
	public static final int network3G = 2;
	public static final int network4G = 4;
	public static final int networkWifi = 10;
	public static final int networkUnknown = 16;


	/**
	 * Results of getBluetoothState; bluetoothUnknown also marks a read that is still running or
	 * has timed out.
	 */
	public static final int bluetoothOff = 0;
	public static final int bluetoothOn = 1;
	public static final int bluetoothUnknown = 2;


	/**
	 * Written by the worker thread in getBluetoothState and polled by the calling thread.
	 */
	private static int bluetoothState;


	/**
	 * 判断网络是否已连接
	 */
	public static boolean isNetworkConnected() {
		// False when the application object, the service or an active network is missing; a
		// network that is connecting but not yet connected also gives false.
		boolean networkAvailable = false;
		if(CommonApplication.application != null){
			ConnectivityManager connectivityManager = (ConnectivityManager) CommonApplication.application
                .getSystemService(Context.CONNECTIVITY_SERVICE);
			if(connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                networkAvailable = networkInfo != null && networkInfo.isConnected();
            }
		}
		return networkAvailable;
	}

	/**
	 * 判断蓝牙是否已开启
	 */
	public static boolean isBluetoothEnabled() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}



	public static boolean isWifiConnected() {
		WifiManager wifiManager = (WifiManager) CommonApplication.application.getSystemService(Context.WIFI_SERVICE);
		boolean connected = false;
		if(wifiManager != null) {
			int state = wifiManager.getWifiState();
			// Of the five Wi-Fi radio states, only WIFI_STATE_ENABLED passes; the radio being on
			// is then combined with the Wi-Fi network actually being connected.
			connected = state != WifiManager.WIFI_STATE_DISABLING
					&& state != WifiManager.WIFI_STATE_DISABLED
					&& state != WifiManager.WIFI_STATE_ENABLING
					&& state != WifiManager.WIFI_STATE_UNKNOWN;
			ConnectivityManager cm = (ConnectivityManager) CommonApplication.application.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetworkInfo = cm != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
			connected = connected && wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
		}
		return connected;
	}

	public static boolean isGpsOpen(Context context) {
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Any exception, such as a missing location service, is logged and reported as GPS
			// off.
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
				return true;
		}catch (Exception e){
			Log.e("isGPSOpen",e.getMessage());
		}
		return false;
	}

	public static void openGpsSettings(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Opens the system location settings only when GPS is off; FLAG_ACTIVITY_NEW_TASK lets a
		// non-activity context start it.
		if(!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}


	/**
	 * Calls the hidden ConnectivityManager method of the same name by reflection; if the method is
	 * absent or the call throws, the result is false.
	 */
	private static boolean getMobileDataEnabled(){
		ConnectivityManager CManager = (ConnectivityManager) CommonApplication.application.getSystemService(Context.CONNECTIVITY_SERVICE);
		Class<?> cmClass = CManager.getClass();
		Boolean isMobileData=false;
		try {
			Method method = cmClass.getMethod("getMobileDataEnabled");
			// get the setting for "mobile data"
			isMobileData = (Boolean)method.invoke(CManager);

		}catch (Exception e){
			e.printStackTrace();
		}

		return isMobileData;

	}



	public static Boolean isBluetoothLeSupported(Context context) {
		// The BLE feature query needs API 18 (JELLY_BEAN_MR2), so older devices report no support.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return false;
		} else {
			return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static boolean isBluetoothOn(Context context) {
		// Requires BLE support, so a device with only classic Bluetooth returns false even when
		// the radio is on; isBluetoothEnabled has no such requirement.
		boolean bluetoothSupported = isBluetoothLeSupported(context);

		boolean bluetoothOn = false;
		if(bluetoothSupported) {
			BluetoothManager bluetoothManager =
					(BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
			if (bluetoothAdapter != null) {
				bluetoothOn = bluetoothAdapter.isEnabled();
			}
		}
		return bluetoothOn;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static int getBluetoothState(){
		// A missing application, missing BLE support and a missing adapter all report
		// bluetoothOff, not bluetoothUnknown.
		if(CommonApplication.application == null){
			return bluetoothOff;
		}

		Context context = CommonApplication.application;

		if (!isBluetoothLeSupported(context)) {
			return  bluetoothOff;
		}

		BluetoothManager bluetoothManager =
				(BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			return  bluetoothOff;
		}

		// Query the adapter on another thread and wait at most 200 ms for the answer
		bluetoothState = bluetoothUnknown;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Writing on or off ends the caller's wait loop.
					bluetoothState = bluetoothAdapter.isEnabled() ? bluetoothOn : bluetoothOff;
				} catch (Exception e) {
					// On failure the worker writes bluetoothUnknown, so the caller keeps waiting
					// until the 200 ms limit and then returns bluetoothUnknown.
					bluetoothState = bluetoothUnknown;
					e.printStackTrace();
				}
			}
		});
		thread.start();
		long currentTimeInMillis = System.currentTimeMillis();
		// Spins until the worker writes on or off. For example, an answer after 50 ms is returned,
		// while no answer after 201 ms returns bluetoothUnknown (2).
		while (bluetoothState == bluetoothUnknown) {
			if (System.currentTimeMillis() - currentTimeInMillis > 200) {
				bluetoothState = bluetoothUnknown;
				thread.interrupt();
				break;
			}
		}

		return bluetoothState;
	}

	public static boolean isGpsEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Unlike isGpsOpen, exceptions here reach the caller.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 检测移动网络是否可用
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = null;
		NetworkInfo info = null;
		// Checks TYPE_MOBILE only, so a device with Wi-Fi up and no mobile service returns false;
		// a null context or missing mobile info also gives false.
		if(null != context){
			manager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			 info  = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if(null != info){
				return info.isAvailable();
			}
		}
		return false;
	}



    /**
     * @return current network type
     *
     */
    public static int getNetworkType() {
	    // Failure cases are kept apart: no application or no service gives networkUnknown, while
	    // no usable active network gives networkNone.
	    if(CommonApplication.application == null){
		    return networkUnknown;
	    }

	    ConnectivityManager connectivityManager = (ConnectivityManager) CommonApplication.application.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if(connectivityManager == null) {
		    return networkUnknown;
	    }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo == null || !networkInfo.isAvailable()){
	        return networkNone;
        }
        int networkType = networkUnknown;
        if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
	        networkType = networkWifi;
        } else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
	        // Mobile subtypes missing from these lists keep networkUnknown, and so do active
	        // networks that are neither Wi-Fi nor mobile.
	        switch (networkInfo.getSubtype()){
		        case TelephonyManager.NETWORK_TYPE_1xRTT:
		        case TelephonyManager.NETWORK_TYPE_CDMA:
		        case TelephonyManager.NETWORK_TYPE_EDGE:
		        case TelephonyManager.NETWORK_TYPE_GPRS:
		        case TelephonyManager.NETWORK_TYPE_IDEN:
			        networkType = network2G;
			        break;
		        case TelephonyManager.NETWORK_TYPE_EHRPD:
		        case TelephonyManager.NETWORK_TYPE_EVDO_A:
		        case TelephonyManager.NETWORK_TYPE_EVDO_B:
		        case TelephonyManager.NETWORK_TYPE_HSDPA:
		        case TelephonyManager.NETWORK_TYPE_HSPA:
		        case TelephonyManager.NETWORK_TYPE_HSPAP:
		        case TelephonyManager.NETWORK_TYPE_HSUPA:
		        case TelephonyManager.NETWORK_TYPE_UMTS:
			        networkType = network3G;
			        break;
		        case TelephonyManager.NETWORK_TYPE_LTE:
			        networkType = network4G;
			        break;
	        }
        }
        return networkType;

    }
	/**
	 * Same mapping as getNetworkType, but every fallback is networkWifi: no application, no
	 * service, no active network and unlisted types. With no network, getNetworkType returns 0
	 * while this returns 10.
	 */
	public static int getNetworkTypeWithDefault(){
		if(CommonApplication.application == null){
			return networkWifi;
		}

		ConnectivityManager connectivityManager = (ConnectivityManager) CommonApplication.application.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager == null) {
			return networkWifi;
		}

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if(networkInfo == null || !networkInfo.isAvailable()){
			return networkWifi;
		}
		int networkType = networkWifi;
		if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
			networkType = networkWifi;
		} else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			switch (networkInfo.getSubtype()){
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					networkType = network2G;
					break;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
					networkType = network3G;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					networkType = network4G;
					break;
			}
		}
		return networkType;
	}

	public static String getNetworkTypeName(){
		// networkNone and networkUnknown both fall through to "unknow".
		String networkType = "unknow";
		switch (getNetworkType()){
			case networkWifi:
				networkType = "WIFI";
				break;
			case network2G:
				networkType = "2G";
				break;
			case network3G:
				networkType = "3G";
				break;
			case network4G:
				networkType = "4G";
				break;
		}
		return networkType;
	}

    public static String getWifiBssid() {
        // Null unless Wi-Fi is enabled and connection info exists; the BSSID the platform reports
        // may still be null.
        String bssid = null;
        WifiManager wifiManager = (WifiManager) CommonApplication.application.getSystemService(Context.WIFI_SERVICE);
        if(wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if(wifiInfo != null) {
                bssid = wifiInfo.getBSSID();
            }
        }
        return bssid;
    }
}
