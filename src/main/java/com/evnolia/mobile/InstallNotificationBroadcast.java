/*
 * Passes an install intent on to other broadcast receivers listed as meta-data on the
 * InstallReceiver component. Each meta-data value is taken as a class name, instantiated through
 * its no-argument constructor, and called with the same context and intent.
 */
package com.evnolia.mobile;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.Set;

class InstallNotificationBroadcast {
	public static void SendNotificationToOtherReceivers (Context context, Intent intent) {
		try {
			ComponentName broadcastreceivercomponent = new ComponentName(context, "com.evnolia.mobile.InstallReceiver");
			ActivityInfo receiver = context.getPackageManager().getReceiverInfo(broadcastreceivercomponent, PackageManager.GET_META_DATA);
			
			// If any key or value contains evnolia (case-sensitive), forwarding is turned off for
			// every entry.
			if (receiver != null && receiver.metaData != null) {
				Set<String> metaData = receiver.metaData.keySet();
				Boolean evnolia_receiver_found = false;
				for (String key : metaData) {
					String value = receiver.metaData.getString(key);
					if (value.contains("evnolia") || key.contains("evnolia")) {
						evnolia_receiver_found = true;
						break;
					}
				}
				
				// Forward only when no meta-data entry refers to evnolia
				if (!evnolia_receiver_found) {
					for (String key : metaData) {
						String value = receiver.metaData.getString(key);
						try {
							// Load and instantiation failures are printed and the loop goes on;
							// any other throwable, including one from a receiver's onReceive, ends
							// forwarding at the outer catch.
							BroadcastReceiver callee_metadata = (BroadcastReceiver) Class.forName(value).newInstance();
							callee_metadata.onReceive(context, intent);
							VizLog.i("EvnoliaEventLogger","Passing Referrer to..." + value);
						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			VizLog.i("EvnoliaEventLogger","No meta data found " + e.toString());
		} catch (Throwable e) {
			VizLog.i(e.toString());
		}
	}
}
