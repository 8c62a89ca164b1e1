/*
 * Wraps a CHttpParams bundle and offers static shortcuts that build one, open a CHttpClient on it
 * and return the body as a string, write it to a file, or hand back the status code with a stream.
 * Every shortcut funnels through createHttpBuilder, which fills the params through
 * CHttpParams.Builder; the string-returning calls then go through getString, which applies the
 * cookie settings before reading. Default timeouts differ by entry point: getUrl and postUrl pass
 * 5 * 60 * 1000 = 300000, while uploads, downloads and the static getInputStream take
 * createHttpBuilder's 180 * 1000 = 180000.
 */
package com.evtemex.tools.net.http;

import android.content.Context;
import android.util.Pair;

import com.evtemex.tools.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.util.HashMap;

public final class CHttpBuilder {
	/**
	 * Package-visible so the static helpers in this class can hand it straight to a new
	 * CHttpClient.
	 */
	final CHttpParams httpParams;

	/**
	 * Private: instances come only from Builder.build, which takes the params reference set on the
	 * builder; calling build without setHttpParams leaves it null.
	 */
	private CHttpBuilder(Builder builder) {
		this.httpParams = builder.httpParams;
	}
	
	public CHttpParams getHttpParams(){
		return this.httpParams;
	}

	public static CHttpBuilder createSimpleHttpBuilder(Context context) {
		// Only the context is set; URL, method, headers and timeout are whatever
		// CHttpParams.Builder leaves by default.
		CHttpParams params = new CHttpParams.Builder(context).build();
		return new Builder().setHttpParams(params).build();
	}

	public final static CHttpBuilder createHttpBuilder(Context context,
			String url, HashMap<String, String> headers,
			HashMap<String, String> postData, HashMap<String, File> files,
			File downloadfile, String method) {
		// Used by uploadFiles, downloadFile and the static getInputStream, none of which choose a
		// timeout.
		return createHttpBuilder(context, url, headers, postData, files,
				downloadfile, method, 180 * 1000);
	}
	
	public final static CHttpBuilder createHttpBuilder(Context context,
			String url, HashMap<String, String> headers,
			HashMap<String, String> postData, HashMap<String, File> files,
			File downloadfile, String method, int connectTimeOut) {
		// Null arguments go straight to the params builder; for example getUrl passes a null
		// method and null files.
		CHttpParams params = new CHttpParams.Builder(context).setUrl(url)
				.setMethod(method).setHeaders(headers).setPostData(postData)
				.setUploadFiles(files).setDownloadFile(downloadfile).setConnectTimeOut(connectTimeOut)
				.build();
		return new Builder().setHttpParams(params).build();
	}

	public static class Builder {
		private CHttpParams httpParams;

		public Builder setHttpParams(CHttpParams httpParams) {
			this.httpParams = httpParams;
			return this;
		}

		public CHttpBuilder build() {
			return new CHttpBuilder(this);
		}
	}

	/**
	 * 获取url的输入流
	 * 
	 * @param url
	 * @return
	 * @throws CHttpException
	 */
	public Pair<Integer, BufferedInputStream> getInputStream(String url) throws CHttpException {
		// Writes the URL into this builder's params, so later calls on the same builder use it
		// too.
		this.httpParams.url = url;
		CHttpClient client = new CHttpClient(this.httpParams);
		return client.getInputStream();
	}
	
	/**
	 * 获取响应字符串
	 * 
	 * @param forceApacheHttpClient
	 * @param cookieCacheEnabled
	 *            是否使用cookie储存方式,默认内存
	 * @param cookieCachepersistent
	 *            cookie是否持久化储存
	 * @return
	 * @throws CHttpException
	 */
	public final String getString(boolean forceApacheHttpClient,
			boolean cookieCacheEnabled,boolean cookieCachepersistent) throws CHttpException {

		// A new client per call; the cookie persistence flag goes to the static jar shared by all
		// clients, so it also affects later requests elsewhere.
		CHttpClient client = new CHttpClient(this.httpParams);
		client.setCookieCacheEnabled(cookieCacheEnabled,cookieCachepersistent);
		return client.getReponseToString();
	}

	/**
	 * 获取url
	 * 
	 * @param context
	 * @param url
	 * @param headers
	 * @param postData
	 * @param forceApacheHttpClient
	 * @param cookieCacheEnabled
	 *            是否使用cookie储存方式,默认内存
	 * @param cookieCachepersistent
	 *            cookie是否持久化储存
	 * @param connectTimeOut
	 * @return
	 * @throws CHttpException
	 */
	public static String getUrl(Context context, String url,
			HashMap<String, String> headers, HashMap<String, String> postData,
			boolean forceApacheHttpClient, boolean cookieCacheEnabled,
			boolean cookieCachepersistent,int connectTimeOut) throws CHttpException {
		// Method is passed as null here, while postUrl passes "POST".
		CHttpBuilder builder = createHttpBuilder(context, url, headers,
				postData, null, null, null, connectTimeOut);
		return builder.getString(forceApacheHttpClient, cookieCacheEnabled, cookieCachepersistent);
	}

	/**
	 * 获取url
	 * 
	 * @param context
	 * @param url
	 * @param headers
	 * @param postData
	 * @param forceApacheHttpClient
	 * @param cookieCacheEnabled
	 * @param cookieCachepersistent
	 * @return
	 * @throws CHttpException
	 */
	public static String getUrl(Context context, String url,
			HashMap<String, String> headers, HashMap<String, String> postData,
			boolean forceApacheHttpClient, boolean cookieCacheEnabled,
			boolean cookieCachepersistent) throws CHttpException {
		return getUrl(context, url, headers, postData, forceApacheHttpClient, cookieCacheEnabled, cookieCachepersistent, 5 * 60 * 1000);
	}

	/**
	 * 获取url
	 * 
	 * @param context
	 * @param url
	 * @param postData
	 * @return
	 * @throws CHttpException
	 */
	public static String getUrl(Context context, String url,
			HashMap<String, String> postData) throws CHttpException {
		// No headers, and false for both cookie flags, so the worker is given no cookie jar.
		return getUrl(context, url, null, postData, false, false, false);
	}

	/**
	 * 获取url
	 * 
	 * @param context
	 * @param url
	 * @return
	 * @throws CHttpException
	 */
	public static String getUrl(Context context, String url)
			throws CHttpException {
		return getUrl(context, url, null, null, false, false, false);
	}

	/**
	 * Post url
	 * 
	 * @param context
	 * @param url
	 * @param headers
	 * @param postData
	 * @param forceApacheHttpClient
	 * @param cookieCacheEnabled
	 * @param cookieCachepersistent
	 * @param connectTimeOut
	 * @return
	 * @throws CHttpException
	 */
	public static String postUrl(Context context, String url,
			HashMap<String, String> headers, HashMap<String, String> postData,
			boolean forceApacheHttpClient, boolean cookieCacheEnabled,
			boolean cookieCachepersistent,int connectTimeOut) throws CHttpException {
		CHttpBuilder builder = createHttpBuilder(context, url, headers,
				postData, null, null, "POST", connectTimeOut);
		return builder.getString(forceApacheHttpClient, cookieCacheEnabled, cookieCachepersistent);
	}

	/**
	 * Post url
	 * 
	 * @param context
	 * @param url
	 * @param headers
	 * @param postData
	 * @param forceApacheHttpClient
	 * @param cookieCacheEnabled
	 * @param cookieCachepersistent
	 * @return
	 * @throws CHttpException
	 */
	public static String postUrl(Context context, String url,
			HashMap<String, String> headers, HashMap<String, String> postData,
			boolean forceApacheHttpClient, boolean cookieCacheEnabled,
			boolean cookieCachepersistent) throws CHttpException {
		return postUrl(context, url, headers, postData, forceApacheHttpClient, cookieCacheEnabled, cookieCachepersistent, 5 * 60 * 1000);
	}

	/**
	 * post url
	 * 
	 * @param context
	 * @param url
	 * @param headers
	 * @param postData
	 * @return
	 * @throws CHttpException
	 */
	public static String postUrl(Context context, String url,
			HashMap<String, String> headers, HashMap<String, String> postData)
			throws CHttpException {
		// Both cookie flags false, so no jar is attached to the worker, and the 300000 timeout
		// from the overload above applies.
		return postUrl(context, url, headers, postData, false, false, false);
	}

	public static String uploadFiles(Context context, String url,
			HashMap<String, String> headers, HashMap<String, String> postData,
			HashMap<String, File> files) throws CHttpException {
		// Files go with method "POST" and the 180000 default timeout; cookies are off because
		// getString gets false for both flags.
		CHttpBuilder builder = createHttpBuilder(context, url, headers,
				postData, files, null, "POST");
		return builder.getString(false, false, false);
	}

	public static String uploadFiles(Context context, String url,
			HashMap<String, String> headers, HashMap<String, String> postData,
			String filepath) throws CHttpException {
		// IOUtils.getFiles turns filepath into the files map before the same POST upload as above.
		CHttpBuilder builder = createHttpBuilder(context, url, headers,
				postData, IOUtils.getFiles(filepath), null, "POST");
		return builder.getString(false, false, false);
	}

	public static String uploadFiles(Context context, String url,
			String filepath) throws CHttpException {
		return uploadFiles(context, url, null, null, filepath);
	}

	public static void downloadFile(Context context, String url,
			HashMap<String, String> headers, HashMap<String, String> postData,
			File downloadfile) throws CHttpException {
		// This overload downloads with "POST", while the one below passes a null method; neither
		// goes through getString, so setCookieCacheEnabled is not called on the client.
		CHttpBuilder builder = createHttpBuilder(context, url, headers,
				postData, null, downloadfile, "POST");
		CHttpClient client = new CHttpClient(builder.httpParams);
		client.downloadFile();
	}

	public static void downloadFile(Context context, String url,
			HashMap<String, String> postData, File downloadfile) throws CHttpException {
		CHttpBuilder builder = createHttpBuilder(context, url, null, postData,
				null, downloadfile, null);
		CHttpClient client = new CHttpClient(builder.httpParams);
		client.downloadFile();
	}
	
	public static void downloadFile(Context context, String url, File downloadfile) throws CHttpException {
		// No headers and no post data; the method is null as in the overload it calls.
		downloadFile(context, url, null, downloadfile);
	}

	public static Pair<Integer, BufferedInputStream> getInputStream(
			Context context, String url, String method,
			HashMap<String, String> headers, HashMap<String, String> postData)
			throws CHttpException {
		// Unlike the instance getInputStream, this builds fresh params, so no existing builder is
		// changed.
		CHttpBuilder builder = createHttpBuilder(context, url, headers,
				postData, null, null, method);
		CHttpClient client = new CHttpClient(builder.httpParams);
		return client.getInputStream();
		
	}
}
