package com.evnolia.mobile;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Identifiers are cached in static fields for the life of the process. Getters return null or ""
 * when a value is unavailable instead of throwing.
 */
class DeviceIdentificationManager {
	private static String androidId = null;
	private static String imei_id = null;
	
	/**
	 * Returns the android ID if not returns null
	 */
	public static String getAndroidID() {
		// Get Android Id
		if (androidId == null) {
			try {
				// Only a non-null value is cached. A null or rejected value is queried again on
				// every call.
				androidId = Settings.Secure.getString(EvnoliaEventLogger.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Throwable e) {
				VizLog.e(e.toString());
			}
		}
		
		// Ignore this shared, non-unique Android ID
		if (androidId != null && androidId.equalsIgnoreCase("9774d56d682e549c")) androidId = null;
		
		return androidId;
	}
	
	/**
	 * Returns the IMEI ID if not returns null
	 */
	public static String getIMEI() {
		if (imei_id == null) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) EvnoliaEventLogger
						.getContext().getSystemService(Context.TELEPHONY_SERVICE);
				
				// The IMEI is read only when the SIM state is known. Otherwise imei_id stays null
				// and is retried next call. A SecurityException from a missing READ_PHONE_STATE
				// lands in the catch.
				if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_UNKNOWN) {
					imei_id = telephonyManager.getDeviceId();
				}
			} catch (Throwable e) {
				VizLog.e(e.toString());
			}
		}
		
		return imei_id;
	}
	
	/**
	 * Each call does a fresh, blocking Play Services lookup, so it must not run on the main
	 * thread. A null info makes getId throw, giving "". The result is published to
	 * EvnoliaEventLogger even when empty.
	 */
	public static String getAdvertisingID() {
		
		AdvertisingIdClient.Info adInfo = getAdvertisingIDInfo();
		
		String adv_id = "";
		try {
			adv_id = adInfo.getId();
		} catch (Exception e) {
			VizLog.i("EvnoliaEventLogger",
					"Null at Play Services/ Google Play Services SDK not Added " + e.toString());
		}
		EvnoliaEventLogger.setAdvertisingID(adv_id);
		return adv_id;
	}
	
	
	public static Boolean isLAT() {
		
		AdvertisingIdClient.Info adInfo = getAdvertisingIDInfo();
		
		// Defaults to false when the Play Services info is unavailable.
		Boolean isLat = false;
		try {
			isLat = adInfo.isLimitAdTrackingEnabled();
		} catch (Exception e) {
			VizLog.i("Null at Play Services/ Google Play Services SDK not Added " + e.toString());
		}
		EvnoliaEventLogger.setLimitAdTrackingEnabled(isLat);
		return isLat;
	}
	
	private static AdvertisingIdClient.Info getAdvertisingIDInfo() {
		AdvertisingIdClient.Info adInfo = null;
		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(EvnoliaEventLogger.getContext());
		} catch (IOException e) {
			VizLog.w("Unrecoverable error connecting to Google Play services (e.g.the old version of the service doesn't support getting AdvertisingId)");
		} catch (GooglePlayServicesNotAvailableException e) {
			VizLog.w("Google Play services is not available entirely.");			
		} catch (IllegalStateException e) {
			VizLog.e("Google Play services Illegal State Exception" + e);
		} catch (GooglePlayServicesRepairableException e) {			
			VizLog.e(e.toString());
		} catch (Throwable e) {
			VizLog.e(e.toString());
		}
		return adInfo;
	}
}
