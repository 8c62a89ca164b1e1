/*
 * Sends one HTTP request and returns only its status code. The joined parameters go into the URL
 * for GET or into a form body for POST. A 200 body is read and dropped, and the two encodings held
 * by the setters shape the body bytes and the Accept-Charset header.
 */
package com.evtemex.bi.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 功能描述：发送BI数据的HTTP请求。参数值由调用方编码，按原样拼成表单。
 */
public class HttpRequest {

	private String requestEncoding = Constants.UTF8;

	private String responseEncoding = Constants.UTF8;

	public void setRequestEncoding(String requestEncoding) {
		this.requestEncoding = requestEncoding;
	}

	public void setResponseEncoding(String responseEncoding) {
		this.responseEncoding = responseEncoding;
	}

	/**
	 * 以GET或POST发送参数，返回HTTP响应码
	 */
	public int requestUrlReturnResponseCode(String url, String method, Map<String, String> params) throws Exception {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (query.length() > 0) {
					query.append("&");
				}
				// A map of a=1 and b=2 gives the query a=1&b=2, in the map's iteration order.
				query.append(entry.getKey()).append("=").append(entry.getValue());
			}
		}
		// Any method other than POST, in any letter case, is sent as GET.
		boolean post = Constants.POST.equalsIgnoreCase(method);
		String target = url;
		if (!post && query.length() > 0) {
			// A URL that already has a query gets the new pairs after &, so p?x=1 becomes
			// p?x=1&a=1.
			target = url + (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		try {
			conn.setRequestMethod(post ? Constants.POST : Constants.GET);
			conn.setConnectTimeout(30 * Constants.MS);
			conn.setReadTimeout(30 * Constants.MS);
			conn.setRequestProperty("Accept-Charset", responseEncoding);
			if (post) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + requestEncoding);
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes(requestEncoding));
				out.close();
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				byte[] buf = new byte[1024];
				while (in.read(buf) != -1) {
				}
				in.close();
			}
			return code;
		} finally {
			// Runs even when an exception propagates to the caller.
			conn.disconnect();
		}
	}
}
