/*
 * Builds a query-string fragment of device and app parameters for
 * EvnoliaEventLogger.webViewString. Each pair is prefixed with & and its value is passed through
 * EncodingManager.
 */
package com.evnolia.mobile;

class StandardParameters
{
	static String getString(String advertisingID,Boolean limitAdTrackingEnabled)
	{
		String deviceSpecs = "";
		// Any throwable stops the appending and returns the pairs built so far. For example, a
		// null limitAdTrackingEnabled yields only the csm and adv_id pairs.
		try
		{
			deviceSpecs += "&csm=" + 3;
			deviceSpecs += "&adv_id=" + EncodingManager.encodeString(advertisingID,"");
			deviceSpecs += "&is_lat=" +EncodingManager.encodeString(limitAdTrackingEnabled.toString(),"");
			deviceSpecs += "&app_name=" +EncodingManager.encodeString(AppDetectionManager.getAppName(),"");
			deviceSpecs += "&i_dt=" +EncodingManager.encodeString(AppDetectionManager.getInstallDate(),"");
			deviceSpecs += "&u_dt=" +EncodingManager.encodeString(AppDetectionManager.getLastUpdatedDate(),"");
			deviceSpecs += "&api_ver=" +EncodingManager.encodeString(EvnoliaEventLogger.API_VER,"");
			deviceSpecs += "&app_ver=" +EncodingManager.encodeString(AppDetectionManager.getAppVersion(),"");
			deviceSpecs += "&u=" +EncodingManager.encodeString(DeviceIdentificationManager.getAndroidID(),"");
			deviceSpecs += "&i=" +EncodingManager.encodeString(DeviceIdentificationManager.getIMEI(),"");
		}
		catch(Throwable t){}
		return deviceSpecs;
	}
}
