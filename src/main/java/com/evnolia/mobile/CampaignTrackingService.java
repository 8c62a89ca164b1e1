/*
 * Handles an install-referrer intent off the main thread: it decodes and parses the referrer into
 * key/value pairs, stores it in shared preferences, builds a tracking request and hands it to
 * SendMessage. A utm_source containing evnolia produces an e500 request, or a URL taken from
 * utm_content when its host matches the configured server; any other source produces an e600
 * request. The sourceSent flag written here is what SendMessage checks before registering a
 * network-change receiver on failure, and clears after a 200 response.
 */
package com.evnolia.mobile;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.net.URL;
import java.util.HashMap;

public class CampaignTrackingService extends IntentService{
	
	static final String KEY = "sourceSent";
	
	public CampaignTrackingService(String name) {
		super(name);
	}
	
	/**
	 * The no-argument constructor lets the system create the service from its manifest entry.
	 */
	public CampaignTrackingService() {
		super("CampaignIntentService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		try {			
		    processIntent(this, intent);
		} catch (Throwable e) {
			VizLog.e(e.toString());
		}		
	}
	
	public void processIntent(Context context, Intent intent) {
		// Only the first context is kept, so a logger context that is already set is not replaced.
		if (EvnoliaEventLogger.getContext() == null) {
			EvnoliaEventLogger.setContext(context);			
		}
		
		Bundle extras = intent.getExtras();
		if (extras != null) {
			String referrer = extras.getString("referrer");			
			// A referrer without '=' is treated as URL-encoded and decoded before parsing
			if(!referrer.contains("=")) {
				referrer = EncodingManager.decodeString(referrer, ""); 
			}
			
			// Parse the referrer into key/value pairs
			HashMap<String, String> utm_params = new HashMap<String, String>();		
			
			String[] utm_params_array = referrer.toString().split("&"); 
			for (int i = 0; i < utm_params_array.length; i++) {
				if (utm_params_array[i].contains("=")) {
					// The key is the text before the first '='; with limit -1 the value is the
					// text up to the next '=', and "k=" gives an empty value. Example:
					// utm_source=evnolia_ads&utm_medium=cpc gives {utm_source=evnolia_ads,
					// utm_medium=cpc}.
					String key = utm_params_array[i].split("=")[0];
					String value = utm_params_array[i].split("=", -1)[1];
					utm_params.put(key, value);
				}						
			}
			
			SharedPreferencesManager.setString("referrer", referrer);		
			VizLog.i("Referrer String is: " + referrer);
			
			String url = null;
			if (utm_params.get("utm_source") != null && utm_params.get("utm_source").toLowerCase().contains("evnolia")) {
				SharedPreferencesManager.setString(KEY, "NO");
				
				// Handle the Url
				if (utm_params.get("utm_content") != null && utm_params.get("utm_content").toLowerCase().contains("http")) {
					url = EncodingManager.decodeString(utm_params.get("utm_content"), null);
					// A full URL is only followed when it points to the configured server
					if (url != null && url.indexOf("http") == 0 && !isServerHost(url)) {
						url = null;
					}
				}

				if (url == null) {
					// Create the standard URL to track the information
					url = "account_id=" + PropertiesManager.getDownloadCampaignAccountID();
					url += "&param=e500&section=1&level=1&csm=3";
					url += "&referrer=" + EncodingManager.encodeString(referrer, "");
				}
			} else {
				url = "account_id=" + PropertiesManager.getDownloadCampaignAccountID();
				url += "&param=e600&section=1&level=1&csm=3";
				url += "&referrer=" + EncodingManager.encodeString(referrer, "");
			}
			
			try {
				new SendMessage().execute(url);
			} catch (Throwable e) {
				VizLog.e(e.toString());
			}
		}		
	}	
	
	private static boolean isServerHost(String candidate) {
		try {
			String host = new URL(candidate).getHost();
			String serverHost = new URL(PropertiesManager.getServerURL()).getHost();
			return host != null && host.length() > 0 && host.equalsIgnoreCase(serverHost);
		} catch (Throwable e) {
			return false;
		}
	}
}
