package com.evnolia.mobile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Settings come from application meta-data whose names start with ManifestPrefix. Every lookup
 * failure yields null.
 */
class PropertiesManager {
	
	private static String serverURL = null;
	private static String downloadCampaignAccountID = null;
	private static final String ManifestPrefix = "Evnolia.";
	
	/**
	 * The serverURL can be set as metadata in the Evnolia Manifest, otherwise
	 * a default URL is used.
	 * 
	 */
	public static String getServerURL() {
		// Cached for the process lifetime. The built-in default is used when the entry is missing.
		if (serverURL == null) {
			serverURL = PropertiesManager.getProperty("serverURL");
			
			if(serverURL == null || serverURL == "") {
				serverURL = "http://www.analytics-sdk.example/analyze/analyze.php";
			}
		}
		return serverURL;
	}
	
	public static String getDownloadCampaignAccountID() {
		// The manifest value wins over the stored campaign ID. If both are null, both are queried
		// again on the next call.
		if (downloadCampaignAccountID == null) {
			downloadCampaignAccountID = PropertiesManager.getProperty("DOWNLOAD_VRM_ID");
		}
		
		if (downloadCampaignAccountID == null) {
			downloadCampaignAccountID = SharedPreferencesManager.getCampaignID();
		}
		return downloadCampaignAccountID;
	}
	
	/**
	 * Get meta-data specified in Evnolia's section in /AndroidManifest.xml
	 *   
	 * Following is sample, how Evnolia manifest entry should look like :-
	 * 		<meta-data android:name="Evnolia.VRM_ID" android:value="2" />
	 *      <meta-data android:name="Evnolia.AppDetectionCollectionTimeInterval" android:value="10" />
	 * 
	 * @param propertyName
	 * @return
	 */
	public static String getProperty(String propertyName) {
		String myAPIKey = null;
		try {
			Context context = EvnoliaEventLogger.getContext();
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// metaData is null when no meta-data is declared. The resulting NullPointerException
			// is caught and null returned.
			myAPIKey = bundle.getString(ManifestPrefix + propertyName);
		} catch (PackageManager.NameNotFoundException e) {
			VizLog.e("Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			VizLog.e("Failed to load meta-data, NullPointer: " + e.getMessage());
		} catch (Throwable e) {
			VizLog.e(e.getMessage());
		}
		
		return myAPIKey;
	}
}
