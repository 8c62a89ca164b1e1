package com.evtemex.bi.android.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.evtemex.tools.Constant;

/**
 * Posts BI uploads to the BI server (Constant.NETURL_BI); a url is relative to that address.
 */
public class BIHttpClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(Constant.NETURL_BI + url, params, responseHandler);
	}
}
