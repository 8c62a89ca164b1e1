/*
 * Defines the base contract for a network transport: a request type fixed at construction, a
 * blocking requestData call that returns a DataServerBean, and disconnect to stop it;
 * REQUEST_TIMEOUT is 60,000 ms.
 */
package com.evtemex.http;

import com.evtemex.tools.net.DataServerBean;

import java.io.IOException;
import java.util.HashMap;

abstract public class AbstractNetworkWrapper {
	
	public static final int HTTP_TYPE_GET = 1;
	public static final int HTTP_TYPE_POST = 2;
	
	protected int mHttpType = 0;
	public static final int REQUEST_TIMEOUT = 60 * 1000; 
	
	public AbstractNetworkWrapper(int httpType){
		this.mHttpType = httpType;
	}

	abstract public DataServerBean requestData(String url, HashMap<String, String> nameValuePairs) throws IOException ;

	abstract public void disconnect();
}
