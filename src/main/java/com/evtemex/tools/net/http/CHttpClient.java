/*
 * Fronts an HTTP worker, always a CHttpURLConnection, and forwards request, auth, listener and
 * cancel calls to it. Every instance shares one static CookieJar, created from the first client's
 * context, and on API 14 or later each construction installs the platform HttpResponseCache
 * through reflection. Cookie use is chosen per client with setCookieCacheEnabled, but the
 * persistence flag it sets lives on the shared jar.
 */
package com.evtemex.tools.net.http;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.File;

import org.apache.http.auth.AuthScope;

public class CHttpClient {
	private final BaseHttp mWorker;
	private volatile static CookieJar cookieJar;

	public CHttpClient(CHttpParams httpbean) {
		mWorker = new CHttpURLConnection(httpbean);
		if(cookieJar == null){
			cookieJar = new CookieJar(httpbean.context);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setHttpResponseCacheEnabled(httpbean.context, true);
		}
	}

	public void setCookieCacheEnabled(boolean cookieCacheEnabled,boolean cookieCachepersistent) {
		// The persistence flag changes the jar for every client; a false cookieCacheEnabled gives
		// this worker null instead of the jar.
		this.cookieJar.setPersistent(cookieCachepersistent);
		mWorker.setCookieJar(cookieCacheEnabled ? cookieJar : null);
	}

	/**
	 * 设置认证用户、密码
	 * @param username
	 * @param password
	 */
	public void authenticateBasic(String username, String password){
		mWorker.authenticateBasic(username, password, AuthScope.ANY);
	}
	
	/**
	 * 设置认证用户、密码
	 * @param username
	 * @param password
	 * @param authScope
	 */
	public void authenticateBasic(String username, String password,AuthScope authScope){
		mWorker.authenticateBasic(username, password, authScope);
	}
	
	public void setIHttpClientListener(ICHttpClientListener callback) {
		mWorker.setICHttpClientListener(callback);
	}

	private void setHttpResponseCacheEnabled(Context ctx, boolean enabled) {
		// The cache lives in an "http" folder under the app cache dir, capped at 10 * 1024 * 1024
		// = 10485760 bytes.
		File cacheDir = new File(ctx.getCacheDir(), "http");
		final long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
		try {
			// Resolved by reflection; any failure, such as the class being absent, is printed and
			// ignored, and the constructor still completes.
			Class<?> cls = Class.forName("android.net.http.HttpResponseCache");
			if (enabled) {
				cls.getMethod("install", File.class, long.class).invoke(null,
						cacheDir, httpCacheSize);
			} else {
				// Reached only with enabled false, which the constructor never passes.
				Object cache = cls.getMethod("getInstalled").invoke(null);
				if (cache != null) {
					cls.getMethod("delete").invoke(cache);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public CHttpResponse getReponse() throws CHttpException {
		return mWorker.getReponse();
	}
	public Pair<Integer, BufferedInputStream> getInputStream() throws CHttpException {
		return mWorker.getInputStream();
	}

	public String getReponseToString() throws CHttpException {
		return mWorker.getReponseToString();
	}

	public void downloadFile() throws CHttpException {
		mWorker.downloadFile();
	}
	
	public void cancel(){
		mWorker.cancel();
	}
}
