/*
 * Network wrapper that HttpConnector builds for API_TYPE_JAVA; it passes the HTTP type through to
 * AbstractNetworkWrapper's constructor.
 */
package com.evtemex.http;

import com.evtemex.tools.net.DataServerBean;

import java.io.IOException;
import java.util.HashMap;

public class JavaNetworkWrapper extends AbstractNetworkWrapper {

	public JavaNetworkWrapper(int type) {
		super(type);
	}

	@Override
	public DataServerBean requestData(String url, HashMap<String, String> paramsMap)
			throws IOException {
		return null;
	}

	@Override
	public void disconnect() {
	}

	
}
