/*
 * Collects the settings for one HTTP request through a fluent Builder, then copies them into a
 * package-private params object that CHttpURLConnection reads. build() fills in a default method
 * and appends a device suffix to the User-Agent before copying. Maps and files are stored by
 * reference, so later changes to a passed map show in the built object.
 */
package com.evtemex.tools.net.http;

import android.content.Context;
import android.os.Build;

import com.evtemex.tools.DeviceUtils;

import java.io.File;
import java.util.HashMap;

/**
 * CHttpParams wrap all accessable http attributes;
 *
 */
final class CHttpParams {
	final Context context;
	final int readTimeOut;
	final int connectTimeOut;
	final String userAgent;
	/**
	 * Left non-final so setUrl can point an already built request at another address.
	 */
	String url;
	String method;
	HashMap<String, String> headers = null;
	HashMap<String, String> postData = null;
	HashMap<String, File> uploadFiles = null;
	File downloadFile = null;

	private CHttpParams(Builder builder) {
		this.context = builder.context;
		this.readTimeOut = builder.readTimeOut;
		this.connectTimeOut = builder.connectTimeOut;
		this.url = builder.url;
		this.method = builder.method;
		this.headers = builder.headers;
		this.postData = builder.postData;
		this.uploadFiles = builder.uploadFiles;
		this.downloadFile = builder.downloadFile;
		this.userAgent = builder.userAgent;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public static class Builder {
		/**
		 * In milliseconds; the builder has no setter for it, so every build gets 180000.
		 */
		private int readTimeOut = 180000;
		private int connectTimeOut = 300000;
		private String userAgent;
		private String url;
		private String method;
		private Context context;
		private HashMap<String, String> headers = null;
		private HashMap<String, String> postData = null;
		private HashMap<String, File> uploadFiles = null;
		private File downloadFile = null;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setConnectTimeOut(int connectTimeOut) {
			// Zero maps back to the 300000 ms default; a negative value is stored as given.
			this.connectTimeOut = connectTimeOut == 0 ? 300000 : connectTimeOut;
			return this;
		}

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		public Builder setMethod(String method) {
			this.method = method;
			return this;
		}

		public Builder setHeaders(HashMap<String, String> headers) {
			this.headers = headers;
			return this;
		}

		public Builder setPostData(HashMap<String, String> postdata) {
			this.postData = postdata;
			return this;
		}

		public Builder setUploadFiles(HashMap<String, File> uploadFiles) {
			this.uploadFiles = uploadFiles;
			return this;
		}

		public Builder setDownloadFile(File file) {
			this.downloadFile = file;
			return this;
		}

		public Builder setUserAgent(String userAgent) {
			this.userAgent = userAgent;
			return this;
		}

		public CHttpParams build() {
			initHttpParams();
			return new CHttpParams(this);
		}

		private void initHttpParams() {
			// Appends the platform suffix to the stored value, e.g. "app" becomes "app (Android
			// <release>; <model> Build/<id>)"; a second build() on the same builder appends it
			// again.
			userAgent = (userAgent != null ? userAgent : DeviceUtils.getPackageName())
					+ " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/"
					+ Build.ID + ")";
			// Any other value is kept as given; CHttpURLConnection compares methods
			// case-sensitively, so names must be upper case.
			if (method == null) {
				method = "GET";
			}
		}

	}

}
