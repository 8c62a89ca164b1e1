/*
 * Receives the install-referrer broadcast and, when it carries a referrer extra, starts
 * CampaignTrackingService with a copy of the extras, then forwards the intent to other receivers.
 */
package com.evnolia.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReceiver extends BroadcastReceiver {
	
	static final String INSTALL_ACTION = "com.android.vending.INSTALL_REFERRER";	
	static final String KEY = "referrer";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		VizLog.i("Received install notification broadcast " + intent.getStringExtra(KEY));			
		String campaign = intent.getStringExtra(KEY);
		
		// Other actions, and intents without a referrer, are ignored. The two steps below sit in
		// separate try blocks, so a failure to start the service still lets forwarding run.
		if (INSTALL_ACTION.equals(intent.getAction()) && campaign != null) {
			try {
				Intent service_intent = new Intent(context,	CampaignTrackingService.class);
				service_intent.putExtras(intent);
				context.startService(service_intent);
				VizLog.i("Referrer processing complete");
			} catch (Throwable e) {
				VizLog.e("Error notifying install information" + e.toString());
			}
			
			try {
				// Launch the information intent for other receivers
				InstallNotificationBroadcast.SendNotificationToOtherReceivers(context, intent);
			} catch (Throwable e) {
				VizLog.e("Error sending install notification to other receivers");
			}
		}
	}
}
