package com.evnolia.mobile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Startup checks against the host app's manifest. Every method reads the context held by
 * EvnoliaEventLogger, so that context must be set before any call.
 */
class AndroidManifestVerification {
	
	public static final String PERMISSION_PREFIX = "android.permission.";
		
	/**
	 * Does following checks : -
	 * 1) Check for availability of Google Play Services in /AndroidManifest.xml 
	 * 2) Check availability of proper permissions
	 * 
	 * @return true if all checks are successful, false otherwise
	 */
	public static boolean verify() {		
		// This short-circuits: the permission check, and its toast, only run when the Play
		// Services meta-data check passes.
		return (isGooglePlayServicesConfigured() && checkPermissions());
	}
	
	/**
	 * Checks for Google Play Services configuration entry in the Application meta-data section.
	 * 
	 * You must add in your /AndroidManifest.xml this snippet inside <application></application>.  
	 * <meta-data android:name="com.google.android.gms.version" android:value="@integer/google_play_services_version" /> 
	 *  
	 */
	public static boolean isGooglePlayServicesConfigured() {
		boolean playServicesConfigured = false;		
		try {									
			Context context = EvnoliaEventLogger.getContext();
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);			
												
			try {								
				// if Application meta-data contains Google Play Services configuration									
				if (ai.metaData.get("com.google.android.gms.version") != null) {
					playServicesConfigured = true;
				} else {
					VizToast.Toast("AndroidManifest.xml : Google Play Services Configuration Missing");
				}
			} catch(NullPointerException e) {										
				// if Application meta-data do not contains Google Play Services configuration
				VizToast.Toast("AndroidManifest.xml : Google Play Services Configuration Missing\n" + e.toString());
			} catch (Throwable e) {
				// unexpected situation, ideally should not happen
				VizToast.Toast("AndroidManifest.xml : Google Play Services Configuration Missing\n" + e.toString());
			}
		} catch (PackageManager.NameNotFoundException e) {			
			VizLog.e(e.toString());
		} catch (Throwable e) {
			VizLog.e(e.toString());
		}
		
		return playServicesConfigured;
	}	
	
	/**
	 * Verify that the following permissions are granted :-
	 * 			android.permission.READ_PHONE_STATE
	 * 			android.permission.INTERNET
	 * 			android.permission.ACCESS_NETWORK_STATE
	 * 
	 * @return
	 * 		true if all permissions are available
	 * 		false if any one permission is missing
	 */
	public static boolean checkPermissions() {
		// This stays false unless a permission is granted. The first missing permission stops the
		// loop, so later permissions are neither checked nor reported.
		boolean hasPermissions = false;
		Context context = EvnoliaEventLogger.getContext();
		// necessary permissions
		String[] permissionsArray = new String[] {"READ_PHONE_STATE", "INTERNET", "ACCESS_NETWORK_STATE"};
		
		for (String permissionString : permissionsArray) {
			// The short name gets the prefix, e.g. "INTERNET" becomes
			// "android.permission.INTERNET".
			int permission = context.checkCallingOrSelfPermission(PERMISSION_PREFIX + permissionString);
			if ( permission != PackageManager.PERMISSION_GRANTED ) {				
				VizToast.Toast(context, "AndroidManifest.xml : " + permissionString + " Permission Missing! Aborting Logging!");
				hasPermissions = false;
				break;				
			}
			hasPermissions = true;
		}			
				
		return hasPermissions;
	}
}
