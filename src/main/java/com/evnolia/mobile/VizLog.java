package com.evnolia.mobile;

import android.util.Log;

/**
 * Log output of the event logger under the tag "EvnoliaEventLogger". Info lines are written only
 * in debug mode (EvnoliaEventLogger.DEBUG); warnings and errors always.
 */
class VizLog
{
	private static final String TAG = EvnoliaEventLogger.KEY;

	public static void i(String msg)
	{
		i(TAG, msg);
	}

	public static void i(String tag, String msg)
	{
		if (EvnoliaEventLogger.DEBUG)
			Log.i(tag, msg);
	}

	public static void w(String msg)
	{
		Log.w(TAG, msg);
	}

	public static void e(String msg)
	{
		Log.e(TAG, msg);
	}
}
