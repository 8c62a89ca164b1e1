/*
 * Persists logger state as key/value pairs in Android shared preferences, reopening the
 * preferences on every call instead of caching them. Writes go through an editor and are
 * committed. The campaign ID getter falls back from the stored value to the properties file.
 */
package com.evnolia.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Static helpers over one private preferences file named "EVNOLIA". Every call reads
 * EvnoliaEventLogger.getContext(), so the context must be set first or these calls fail on a null
 * context.
 */
class SharedPreferencesManager
{
	private static final String EVNOLIA = "EVNOLIA";
	/**
	 * The same key names both the stored campaign ID and the properties entry used as its
	 * fallback.
	 */
	private static final String CAMPAIGN_ID = "VRM_ID";

	public static String getString(String key)
	{
		SharedPreferences prefs = EvnoliaEventLogger.getContext().getSharedPreferences(EVNOLIA,Context.MODE_PRIVATE);
		// Returns null when the key is absent; logEvent relies on this null to stop replaying its
		// queued entries.
		return prefs.getString(key, null);
	}
	public static long getLong(String key)
	{
		SharedPreferences prefs = EvnoliaEventLogger.getContext().getSharedPreferences(EVNOLIA,Context.MODE_PRIVATE);
		// An absent key reads as 0, so a stored 0 and a missing entry cannot be told apart.
		return prefs.getLong(key, 0);
	}

	public static void setString(String key,String value)
	{
		SharedPreferences prefs = EvnoliaEventLogger.getContext().getSharedPreferences(EVNOLIA,Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit(); // commit changes
	}
	public static void setLong(String key,Long value)
	{
		SharedPreferences prefs = EvnoliaEventLogger.getContext().getSharedPreferences(EVNOLIA,Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit(); // commit changes
	}

	public static void removeSharedPreferences(String key)
	{
		SharedPreferences prefs = EvnoliaEventLogger.getContext().getSharedPreferences(EVNOLIA,Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit(); // commit changes
	}
	public static String getCampaignID()
	{
		String vrmId = getString(CAMPAIGN_ID);
		// An empty stored string counts as unset. For example, a saved "" falls back to the VRM_ID
		// property.
		if(vrmId==null|| vrmId.equalsIgnoreCase(""))
		{
			vrmId = PropertiesManager.getProperty(CAMPAIGN_ID);
		}
		return vrmId;
	}
	public static void setCampaignID(String countryName)
	{
		// Any failure while saving is logged and swallowed, so the caller gets no signal that the
		// ID was not stored.
		try
		{
			setString(CAMPAIGN_ID, countryName);
		}
		catch (Throwable t)
		{
			VizLog.e( "Error saving country to shared preferences");
		}
	}
}
