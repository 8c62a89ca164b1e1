package com.evtemex.bi.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by MyBIService for the minute tick: starts the service again, so uploads go on while
 * the app runs.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
			context.startService(new Intent(context, MyBIService.class));
		}
	}
}
