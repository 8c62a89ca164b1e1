/*
 * Checks API versions and callers for services in packages that share one package-name prefix.
 * readVersion reads an integer "API" meta-data value from a service's manifest entry through the
 * PackageManager, raises it to at least DEFAULT_API_VERSION, and maps any failure to NO_API_FOUND.
 * checkTmVersion and checkServiceVersion compare that value against fixed limits, and
 * authorizeTmServiceClient compares the calling package with the prefix. All members are static
 * and the private constructor blocks instances.
 */
package com.garletra.android.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Process;

import java.util.List;

public final class Version {
	
	public final static String COMPANY_NAME = "Example Corp";

	private static final String agentVersionName = "2.0.2.";
	private static final String tmVersionName = "2.0.2.";
	private static final String serviceVersionName = "2.0.2.";
	
	private static final int agentVersionCode = 1;
	private static final int tmVersionCode = 1;
	private static final int serviceVersionCode = 1;
	
	private static final int DEFAULT_API_VERSION = 1; 
	
	private static final int NO_API_FOUND = -1;
	 
	 //AGENT_API: API version within the Agent 
	private static final int AGENT_API = 1;
	//TM_API: highest TM API version accepted by checkTmVersion
	private static final int TM_API = 1;								

	private Version() {};
	
	private static final String MFAC_PACKAGE_NAME_PREFIX = "com.example.";
	
	//check caller package name 
	//A valid caller package name must start with the framework package prefix
	public static boolean authorizeTmServiceClient(Context context){
		String packageName = context.getPackageName();
		// A call from the same uid, into an app whose own package has the prefix, is accepted
		// without a package lookup.
		if (packageName.startsWith(MFAC_PACKAGE_NAME_PREFIX) && Binder.getCallingUid() == Process.myUid())
			return true;
		// Only the first package registered for the calling uid is checked, and without regard to
		// case.
		String callerPackage = context.getPackageManager().getPackagesForUid(Binder.getCallingUid())[0];
		return callerPackage.regionMatches(true, 0, MFAC_PACKAGE_NAME_PREFIX, 0, MFAC_PACKAGE_NAME_PREFIX.length());
	}
	

	/**
	 * Returns 0 when the component's API value is at most TM_API and 1 when it is higher; for
	 * example, a meta-data value of 2 gives 1.
	 */
	public static int checkTmVersion(Context context, ComponentName componentName){
		int tmAPIVersion = readVersion(context, componentName);
		if (tmAPIVersion <= TM_API){
			return 0;
		}else{
			return 1;
		}
	}
	
	/**
	 * cpsList is appended to and never cleared, so entries already in it count toward the final
	 * size check.
	 */
	public static int checkServiceVersion(Context context, String sActionName, List<String> cpsList){
		final Intent sIntent = new Intent(sActionName);
		
		final PackageManager pm = context.getPackageManager();
		if (pm == null){
			return 0;
		}
		
		final List<ResolveInfo> rList = pm.queryIntentServices(sIntent, PackageManager.GET_INTENT_FILTERS);
		if (rList == null || rList.size() == 0){
			// No resolved service gives NO_API_FOUND, which differs from the 1 returned when
			// services exist but none is accepted.
			return NO_API_FOUND;
		}
		for (ResolveInfo info: rList){
			final String packageName = info.serviceInfo.packageName;	
			// Services outside the prefix are skipped without reading their version.
			if (!packageName.startsWith(MFAC_PACKAGE_NAME_PREFIX)) 
				continue;
			final ComponentName cn = new ComponentName(packageName, info.serviceInfo.name);
			final int requestApiVersion = readVersion(context, cn);
			final int currentApiVersion = DEFAULT_API_VERSION;
			// A service whose version can't be read gets NO_API_FOUND and is left out; any
			// readable value passes, because readVersion never returns less than
			// DEFAULT_API_VERSION otherwise.
			if (requestApiVersion >= currentApiVersion){
				cpsList.add(packageName);
			}
		}
		
		if (cpsList.size() == 0){
			return 1;
		}else{
			return 0;
		}
	}
	
	private static int readVersion(Context context, ComponentName component){
		int version = DEFAULT_API_VERSION;
		try {
			 // getInt yields 0 for a missing key, which the clamp raises to DEFAULT_API_VERSION;
			 // an unknown component or an absent meta-data bundle throws, which gives
			 // NO_API_FOUND.
			 int code = context.getPackageManager().getServiceInfo(
					component, PackageManager.GET_META_DATA).metaData.getInt("API");
			 if (code < DEFAULT_API_VERSION){
				 version =  DEFAULT_API_VERSION;
			 }else{
				 version =  code;
			 }
		} catch (Exception e) {
			version = NO_API_FOUND;
		}
		return version;
	}

}
