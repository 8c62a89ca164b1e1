/*
 * Subclasses either override the three OnResponse methods or set an IndoorRequestCallBack; by
 * default each forwards to the callback, and without one returns mErrorCode, or for errors the
 * given code. startRequestTask hands execRequestTask to ThreadPoolUtils and drops its int result,
 * so outcomes reach callers only through these methods. mErrorCode keeps the last failure code and
 * is never reset to SUCCESS, so a reused instance carries it into later calls.
 */
package com.autonavi.indoor2d.sdk.request;

import com.autonavi.indoor2d.sdk.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 室内服务请求基类：在线程池中以GET方式访问 服务器地址+请求路径+请求参数，
 * 返回JSON时交给 OnResponseDataParse(JSONObject)，否则交给 OnResponseDataParse(byte[])，
 * 失败时交给 OnResponseError。
 */
public class IndoorRequestBase {

	/** 错误编号 */
	protected int mErrorCode = IndoorErrorCode.SUCCESS;
	/** 访问方式 默认为GET */
	protected String mRequestMethod = "GET";
	/** 服务器地址 */
	private String mRequestUrl = "";
	/** 请求路径 */
	private String mRequestPath = "";
	/** 请求参数 */
	private String mRequestParams = "";
	/** 请求参数是否压缩 */
	private boolean mParamCompress = false;
	/** 响应处理回调 */
	private IndoorRequestCallBack mRequestCallBack;

	protected static String TAG = "indoorRequest";
	/**
	 * Applied separately to connecting and to reading, in milliseconds, so a slow response can
	 * take longer than 30 seconds overall.
	 */
	private static final int REQUEST_TIMEOUT = 30 * 1000;

	public IndoorRequestBase(String requestUrl, String requestPath) {
		mRequestUrl = requestUrl;
		mRequestPath = requestPath;
	}

	public void setRequestCallBack(IndoorRequestCallBack callBack) {
		mRequestCallBack = callBack;
	}

	public void setRequestUrl(String requestUrl) {
		mRequestUrl = requestUrl;
	}

	public void setRequestParams(String requestParams) {
		mRequestParams = requestParams;
	}

	public void setParamCompress(boolean paramCompress) {
		mParamCompress = paramCompress;
	}

	public void startRequestTask() {
		ThreadPoolUtils.execute(new Runnable() {
			public void run() {
				execRequestTask();
			}
		});
	}

	private int execRequestTask() {
		// Only GET is supported; any other method set by a subclass fails at once without a
		// network call.
		if (!mRequestMethod.equals("GET")) {
			return OnResponseError(IndoorErrorCode.CLIENT_ERR_HTTP_CREATE);
		}
		// The three parts are joined as plain text, so path and params must carry their own
		// separators such as ? and &; nothing here encodes them.
		String url = mRequestUrl + mRequestPath + mRequestParams;
		LogHelper.print(TAG, "indoor_request_url=" + url);

		byte[] body;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(REQUEST_TIMEOUT);
			conn.setReadTimeout(REQUEST_TIMEOUT);
			// With compression on the request asks for gzip, and the body is unzipped below only
			// when the response declares gzip.
			if (mParamCompress) {
				conn.setRequestProperty("Accept-Encoding", "gzip");
			}
			// Any status other than 200, including other 2xx codes, is reported as an HTTP error
			// without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				mErrorCode = IndoorErrorCode.CLIENT_ERR_HTTP;
				return OnResponseError(mErrorCode);
			}
			InputStream is = conn.getInputStream();
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				is = new java.util.zip.GZIPInputStream(is);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Reads the whole body into memory before any parsing.
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
			conn.disconnect();
			body = out.toByteArray();
		} catch (Exception e) {
			// Any exception while connecting or reading, such as a malformed URL or broken gzip
			// data, maps to the connect error code.
			mErrorCode = IndoorErrorCode.CLIENT_ERR_HTTP_CONNECT;
			return OnResponseError(mErrorCode);
		}

		// Decoded with the platform charset only to look at the first character: a body starting
		// with { after trimming goes to the JSON handler, anything else, including an empty body,
		// goes untrimmed to the byte[] handler.
		String text = new String(body).trim();
		if (text.startsWith("{")) {
			try {
				return OnResponseDataParse(new JSONObject(text));
			} catch (Exception e) {
				// Covers both JSON that fails to parse and a handler that throws while processing
				// it.
				mErrorCode = IndoorErrorCode.CLIENT_ERR_PARSE;
				return OnResponseError(mErrorCode);
			}
		}
		return OnResponseDataParse(body);
	}

	/** 服务端返回json解析，默认交给回调 */
	public int OnResponseDataParse(JSONObject jsonObj) {
		// Without a callback the current mErrorCode is returned, which is SUCCESS on a first run
		// that reached this point.
		return mRequestCallBack != null ? mRequestCallBack.OnResponseDataParse(jsonObj) : mErrorCode;
	}

	/** 服务端返回二进制解析，默认交给回调 */
	public int OnResponseDataParse(byte[] b) {
		return mRequestCallBack != null ? mRequestCallBack.OnResponseDataParse(b) : mErrorCode;
	}

	/** 服务端返回错误码，默认交给回调 */
	public int OnResponseError(int errCode) {
		return mRequestCallBack != null ? mRequestCallBack.OnResponseError(errCode) : errCode;
	}
}
