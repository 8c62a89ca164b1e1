/*
 * Routes HTTP requests through a single shared instance, which the holder class creates on the
 * first getHttpConnector call. Each sendRequest builds a new network wrapper chosen by apiType,
 * stores it in mNetworkWrapper and passes the request to it. disconnect then acts only on the
 * wrapper stored last.
 */
package com.evtemex.http;

import android.content.Context;

import com.evtemex.tools.net.DataServerBean;

import java.io.IOException;
import java.util.HashMap;

public class HttpConnector
{

	public static final int API_TYPE_JAVA = 3;
	public static final int API_TYPE_APACHE = 4;
	
	private AbstractNetworkWrapper mNetworkWrapper = null;
	
	private static class SingletonHolder
	{
		private static HttpConnector instance = new HttpConnector();
	}
	
	private HttpConnector()
	{
		
	}
	
	public static HttpConnector getHttpConnector()
	{
		return SingletonHolder.instance;
	}
	
	public DataServerBean sendRequest(int apiType, int httpType, String url, HashMap<String, String> paramsMap, Context aContext) throws IOException
	{
		switch (apiType)
		{
		case API_TYPE_APACHE:
			mNetworkWrapper = new ApacheNetworkWrapper(httpType,aContext);
			break;
		case API_TYPE_JAVA:
			mNetworkWrapper = new JavaNetworkWrapper(httpType);
			break;
		// Any apiType other than 3 or 4 falls back to the Apache wrapper, the same as
		// API_TYPE_APACHE.
		default:
			mNetworkWrapper = new ApacheNetworkWrapper(httpType,aContext);
			break;
		}
		return mNetworkWrapper.requestData(url, paramsMap);
	}
	
	public void disconnect()
	{
		if (mNetworkWrapper != null)
		{
			mNetworkWrapper.disconnect();
		}
	}
}
