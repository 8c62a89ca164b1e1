package com.evnolia.mobile;

import android.content.IntentFilter;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * To send the data to the server call the SendMessage().execute(url)
 */
class SendMessage extends AsyncTask<String, String, String> {

	/**
	 * Number of requests cached after failure. The keys written are "EvnoliaEventLogger0" through
	 * "EvnoliaEventLogger20". The count restarts with the process.
	 */
	public static Integer count = 0;

	@Override
	protected String doInBackground(String... uri) {
		String responseString = null;
		try {
			if (uri[0] != "") {
				String ad_id = DeviceIdentificationManager.getAdvertisingID();

				if (ad_id == null || ad_id.equalsIgnoreCase("")) {
					cacheData(uri[0], "Advertising ID Not Found");
					return "";
				} else {
					String url = generateURL(uri[0]);
					if (url == "") {
						return "";
					} else {
						URL obj = new URL(url);
						VizLog.i(url);
						HttpURLConnection con = (HttpURLConnection) obj
								.openConnection();

						// error handling code goes here
						if (con.getResponseCode() >= 400) {
							VizLog.e("Error in URL "
									+ con.getErrorStream());
							responseString = "";
						} else {
							InputStream is = con.getInputStream();
							responseString = readStream(is);
							
							// Only a 200 response clears the pending campaign flag.
							if (con.getResponseCode() == 200) {
								// Remove the flag and unregister the receiver for network change
								if (SharedPreferencesManager.getString(CampaignTrackingService.KEY) != null) {
									SharedPreferencesManager.removeSharedPreferences(CampaignTrackingService.KEY);
									EvnoliaEventLogger.getContext().unregisterReceiver(DynamicBroadcastReceiver.networkChanged);
								}
							}
						}
					}
				}
			} else {
				responseString = "";
			}
		} catch (MalformedURLException e) {
			VizLog.e(e.toString() + "\n URL : " + generateURL(uri[0]));
		} catch (Exception e) {
			//If this is a campaign tracking URL cache the info
			if (SharedPreferencesManager.getString(CampaignTrackingService.KEY) != null) {
				// Register the broadcast receiver for network change
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.net.wifi.STATE_CHANGE");
				EvnoliaEventLogger.getContext().registerReceiver(DynamicBroadcastReceiver.networkChanged, filter);
			}		
			cacheData(uri[0], "Connection failed! Error : " + e.toString());
		} catch (Throwable e) {
			VizLog.e(e.toString());
		}
		return responseString;
	}

	private String readStream(InputStream is) {
		String line = "";
		String result = "";
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(is));
			try {
				while ((line = bufferedReader.readLine()) != null) {
					// Lines are joined without separators.
					result += line;
				}
			} catch (Throwable lastException) {
				lastException.printStackTrace();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * "account_id=7&param=e600..." becomes serverURL + "?account_id=7&param=e600..." plus the
	 * standard parameters. Data starting with "http" replaces the server URL entirely, and
	 * standard parameters are still appended.
	 */
	private String generateURL(String data) {
		String url = new String(PropertiesManager.getServerURL());
		url += "?" + data;
		if (data.indexOf("http") == 0) {
			url = new String(data);
		}
		
		// This repeats the advertising ID and limit-ad-tracking lookups already made by the
		// caller.
		url += StandardParameters.getString(
				DeviceIdentificationManager.getAdvertisingID(),
				DeviceIdentificationManager.isLAT());
		return url;
	}

	private void cacheData(String uri, String message) {
		// <= 20 allows 21 cached entries. Later failures are dropped without logging.
		if (count <= 20) {
			VizLog.i(message);
			SharedPreferencesManager.setString(
					"EvnoliaEventLogger" + count, uri);
			count += 1;
		}
	}
}
