package com.evnolia.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Registered by SendMessage while a campaign request waits after a failed connection: once the
 * network is connected again, the requests cached as "EvnoliaEventLogger0", "EvnoliaEventLogger1"
 * and so on are sent again.
 */
class DynamicBroadcastReceiver extends BroadcastReceiver
{
	static final DynamicBroadcastReceiver networkChanged = new DynamicBroadcastReceiver();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		if (info == null || !info.isConnected())
			return;
		if (EvnoliaEventLogger.getContext() == null)
			EvnoliaEventLogger.setContext(context);
		SendMessage.count = 0;
		for (int i = 0;; i++)
		{
			String urlString = SharedPreferencesManager.getString(EvnoliaEventLogger.KEY + i);
			if (urlString == null)
				break;
			SharedPreferencesManager.removeSharedPreferences(EvnoliaEventLogger.KEY + i);
			try
			{
				new SendMessage().execute(urlString);
			}
			catch (Throwable e)
			{
				VizLog.e(e.toString());
			}
		}
	}
}
