/*
 * Defines the common shape of an HTTP worker: commitHttp runs its three steps in a fixed order
 * (create the connection, set headers, write the body), and a subclass exposes the result as a
 * response object, a status-and-stream pair, a string or a downloaded file. Shared helpers
 * classify error status codes and build a URL with an encoded query string.
 */
package com.evtemex.tools.net.http;

import android.util.Pair;

import com.evtemex.tools.YTLog;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.apache.http.auth.AuthScope;

public abstract class BaseHttp {
	protected CHttpParams httpParams;
	protected ICHttpClientListener mIHttpClientListener;

	public BaseHttp(CHttpParams httpbean) {
		this.httpParams = httpbean;
	}

	protected final boolean isErrorResponseCode(int responseCode) {
		// Any code 400 or above counts as an error, e.g. 404 and 500 do, 302 does not.
		return (responseCode >= 400) ? true : false;
	}

	public final void commitHttp() throws Exception {
		this.onMakeHttp();
		this.onSetRequestHead();
		this.onPostData();
	}

	public void setICHttpClientListener(ICHttpClientListener callback) {
		this.mIHttpClientListener = callback;
	}
	
	/**
	 * 设置认证用户、密码
	 * @param username
	 * @param password
	 * @param authScope
	 */
	public abstract void authenticateBasic(String username, String password,AuthScope authScope);
	protected abstract void onMakeHttp() throws Exception;

	protected abstract void onSetRequestHead() throws Exception;

	protected abstract void onPostData() throws Exception;
	
	public abstract void setCookieJar(CookieJar jar);

	public abstract CHttpResponse getReponse() throws CHttpException;
	public abstract Pair<Integer, BufferedInputStream> getInputStream() throws CHttpException;
	public abstract String getReponseToString() throws CHttpException;
	public abstract void downloadFile() throws CHttpException;

	public String mergeUrl(String url, Map<String, String> postdata) {
		StringBuffer requestUrl = new StringBuffer(url);
		String res;
		try {
			if (postdata != null && postdata.size() > 0) {
				requestUrl.append("?");
				Set<Map.Entry<String, String>> entrys = postdata.entrySet();
				for (Map.Entry<String, String> entry : entrys) {
					requestUrl.append(entry.getKey() + "="
							+ URLEncoder.encode(entry.getValue(), "UTF-8")
							+ "&");
				}

				if (requestUrl.length() != 0)
					requestUrl.deleteCharAt(requestUrl.length() - 1);
			}
			res = requestUrl.toString().trim();
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure the plain url is returned without any query.
			res = url;
		}
		YTLog.d("mergeurl= " + res);
		return res;
	}
	
	/**
	 * 取消请求
	 * @return
	 */
	public abstract boolean cancel();
}
