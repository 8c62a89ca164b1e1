package com.evnolia.mobile;

import android.content.Context;

import java.util.HashMap;

/**
 * All state is static and shared. initializeEventLogger must run first, because preference reads
 * use getContext() and logEvent returns early while the context is null.
 */
public class EvnoliaEventLogger 
{
	/** 
	 * Debug mode flag. It is set to true when the MODE property is DEBUG,
	 * which enables debug toasts. The default value is false.
	 */
	public static Boolean DEBUG = false;
	static final String API_VER = "3.6";	
	final static String KEY = "EvnoliaEventLogger";
	private static final String CRM_ID = "CRM_ID";
	private static final String EMAIL_ID = "EMAIL_ID_HASH";
	private static final String DEEP_LINK = "DEEP_LINK";
	private static Context context = null;
	private static String evnoliaID = null;
	private static String adv_id = null;
	private static Boolean is_lat = false;

	public static Context getContext()
	{
		return context;
	}
	public static void setContext(Context argcontext)
	{
		// Keeps the application context rather than the caller's, so the static field does not
		// hold on to a short-lived context.
		context = argcontext.getApplicationContext();
	}
	/** This method is used to initialize the Event Logger.
	 * @param argcontext This parameter refers to the currently executing application context.
	 */
	public static void initializeEventLogger(Context argcontext)
	{
		try
		{
			if(argcontext==null)
			{
				VizLog.e("Context required");
				return;
			}

			setContext(argcontext);
		}
		catch(Throwable t)
		{
			VizLog.e( "Error!\t"+t.toString());
			return;
		}
		// DEBUG and evnoliaID are set only when the manifest check passes. Otherwise evnoliaID stays
		// null until logEvent looks it up.
		if(AndroidManifestVerification.verify())
		{
			String mode = PropertiesManager.getProperty("MODE");
			if(mode != null && mode.equalsIgnoreCase("DEBUG"))
				DEBUG = true;
			evnoliaID = SharedPreferencesManager.getCampaignID();
		}
	}
	/**
	 * This method is to be used for changing the Campaign.It takes a campaign name as a parameter which is specified in the properties file.
	 * Initialise the Event Logger before calling this method.
	 * @param Campaign The name of the campaign.Name is specified in properties file.
	 */
	public static void setCampaign(String Campaign)  
	{
		if(context==null)
		{
			VizLog.e( "Initialize Event Logger before setting country");
			return;
		}
		// The campaign name is a property key, and its value is the ID that gets stored. An
		// unknown name leaves the current ID unchanged.
		String id = PropertiesManager.getProperty(Campaign);
		if(id == null)
		{
			VizLog.e( "Error changing campaign, check campaign name");
			return;
		}
		SharedPreferencesManager.setCampaignID(id);
		evnoliaID = SharedPreferencesManager.getCampaignID();
	}
	/**
	 * This method is to be used to post the recorded event. Initialise Event Logger object before calling logging event methods.
	 * @param vizHashMap A hashmap of all the parameters of a particular event.          
	 */
	public static void logEvent(HashMap<String, String> vizHashMap) 
	{
		if (context==null)
		{
			VizLog.e( "Initialize Event Logger before logging events");
			return;
		}
		if(!AndroidManifestVerification.verify())
		{
			VizToast.Toast("Evnolia Event Logger not initialised");
		}
		SendMessage.count = 0;
		// Replays queued strings stored as "EvnoliaEventLogger0", "EvnoliaEventLogger1" and so on,
		// stopping at the first missing index. Each entry is removed before it is sent.
		for (int i = 0;;i++)
		{
			String UrlString = SharedPreferencesManager.getString(KEY+i);
			if(UrlString==null)
				break;
			SharedPreferencesManager.removeSharedPreferences(KEY+i);
			try
			{
				new SendMessage().execute(UrlString);
			}
			catch (Throwable e)
			{
				VizLog.e(e.toString());
			}
		}
		// Falls back to the stored or property campaign ID when initialization did not set one.
		if(evnoliaID == null)
			evnoliaID = getCampaignID();
		if(evnoliaID == null)
		{
			VizLog.e( "Evnolia Event Logger not properly initialised");
			return;
		}
		if (evnoliaID != null&&getServerURL()!=null)
		{
			if (vizHashMap==null)
			{
				VizLog.w( "HashMap empty");
				return;
			}
			else
			{
				// The result looks like "account_id=<id>", then the login and deep link parts,
				// then "&key=value" for each non-null, non-empty entry. Values are encoded but
				// keys are not, and field order follows HashMap iteration order.
				String parameter = "account_id="+evnoliaID
						+userLoginString()
						+deepLinkString();
				for(String tkey: vizHashMap.keySet())
				{
					if((vizHashMap.get(tkey)!=null)&&(!vizHashMap.get(tkey).equals("")))
						parameter +="&"+tkey+"="+EncodingManager.encodeString(vizHashMap.get(tkey),"");
				}
				try
				{
					new SendMessage().execute(parameter);
				}
				catch (Throwable e)
				{
					VizLog.e(e.toString());
				}
			}
		}
		else 
			VizLog.w( "Check properties file"+"\tVRM_ID =  "+evnoliaID + "\tserverURL = "+ PropertiesManager.getServerURL());
	}
	/**
	 * Use this method to set the device advertising string id.
	 * @param id Advertising ID of the device.
	 */
	public static void setAdvertisingID(String id)
	{
		adv_id = id;
	}
	/**
	 * Use this method to set the Limit Ad Tracking Boolean Flag.
	 * @param status Limit Ad Tracking flag.
	 */
	public static void setLimitAdTrackingEnabled(Boolean status)
	{
		is_lat = status;
	}

	/**
	 * To retrieve the Advertising ID.
	 */
	public static String getAdvertisingID()
	{
		return adv_id;
	}

	/**
	 * To retrieve the unique IMEI number of the device.
	 */
	public static String getIMEI()
	{
		return DeviceIdentificationManager.getIMEI();
	}
	/**
	 * To retrieve the unique Android ID of the device
	 */
	public static String getAndroidID()
	{
		return DeviceIdentificationManager.getAndroidID();
	}
	/**
	 * To retrieve the Limit Ad Tracking flag
	 * @return Boolean True indicating limit ad tracking enabled
	 */
	public static Boolean getLimitAdTrackingEnabled()
	{
		return is_lat;
	}
	/**
	 * To retrieve current campaign ID
	 */
	public static String getCampaignID()
	{
		return SharedPreferencesManager.getCampaignID();
	}
	/**
	 * To retrieve the server URL
	 */
	public static String getServerURL()
	{
		return PropertiesManager.getServerURL();
	}
	/** This method is used to map CRM to the current device user.
	 * @param crmID This parameter is the CRM id of the user.
	 * @param emailIDHash Hash of the email ID
	 */
	public static void login(String crmID,String emailIDHash)
	{
		if(crmID != null && !crmID.equals(""))
			SharedPreferencesManager.setString(CRM_ID, crmID);
		if(emailIDHash != null && !emailIDHash.equals(""))
			SharedPreferencesManager.setString(EMAIL_ID, emailIDHash);
		VizLog.i("Received CRM ID"+crmID+"\temail ID Hash"+emailIDHash);
	}
	/**
	 * This method is used to delete the CRM mapping of the current device user.
	 */
	public static void logout()
	{
		SharedPreferencesManager.removeSharedPreferences(CRM_ID);
		SharedPreferencesManager.removeSharedPreferences(EMAIL_ID);
	}

	/**
	 * Returns "" when nothing is stored. Otherwise it returns "&crm_id=..." followed by
	 * "&emid=...", and each part is added only when its value is present.
	 */
	static String userLoginString()
	{
		String crmID="";
		String emailHash="";
		String loginParam="";
		emailHash= SharedPreferencesManager.getString(EMAIL_ID);
		crmID= SharedPreferencesManager.getString(CRM_ID);
		if(crmID != null && crmID != "")
			loginParam = "&crm_id="+EncodingManager.encodeString(crmID,"");
		if(emailHash != null && emailHash != "")
			loginParam += "&emid="+EncodingManager.encodeString(emailHash,"");
		return loginParam;
	}
	static String deepLinkString()
	{
		String URI =  SharedPreferencesManager.getString(DEEP_LINK);
		if(URI== null || URI.equals(""))
			return "";
		else
			return "&deep_link="+ EncodingManager.encodeString(URI,"");
	}

	/**
	 * This is a deep link event. It stores the deep link sent with later events.
	 * @param URI The deep link URI.
	 */
	public static void deepLinkEvent(String URI)
	{
		try
		{
			SharedPreferencesManager.setString(DEEP_LINK, URI);
		}
		catch(Throwable t)
		{
			VizLog.e(t.toString());
		}
	}

	/**
	 * Appends "&account_id=" after the device parameters. This reads "account_id=null" while no
	 * campaign ID has been set.
	 */
	public static String webViewString()
	{
		String deviceSpecs = StandardParameters.getString(getAdvertisingID(),getLimitAdTrackingEnabled());
		deviceSpecs +="&account_id="+evnoliaID;
		return deviceSpecs;
	}
	protected static void homeWithParameter(String param)
	{
		HashMap<String, String> evnoliaEventLogHashMap=new HashMap<String, String>();
		evnoliaEventLogHashMap.put("param",param);
		evnoliaEventLogHashMap.put("level", "1");
		evnoliaEventLogHashMap.put("section", "1");
		logEvent(evnoliaEventLogHashMap);
	}
}
