/*
 * Downloads one building's indoor map data with an HTTP GET on a pool thread and reports the
 * outcome through an IndoorDataCallBack. The constructor fixes the server URL, path and "bin"
 * output. Callers then call setRequestIMEI before setRequestParams(id, version), so the device id
 * is part of the query, and must set the callback before startRequestTask, because the success and
 * error paths call it. On the worker, execRequestTask builds the URL, optionally encoding the
 * query, and sends the request. parseResult splits off the leading status byte and hands the rest
 * to OnResponseDataParse, which parses a Building on success. The resulting code is also kept in
 * mErrorCode.
 */
package com.autonavi.indoor2d.sdk.request;

import android.annotation.TargetApi;
import android.os.Build;

import com.autonavi.indoor2d.sdk.binary.Building;
import com.autonavi.indoor2d.sdk.binary.IndoorParser;
import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;
import com.autonavi.indoor2d.sdk.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 室内地图数据请求
 */
public class IndoorDataManagerRequest {
	
	/** 错误编号 */
	protected int mErrorCode = IndoorErrorCode.SUCCESS;
	/** 访问方式 默认为GET*/
	protected String mRequestMethod = "GET";
	/** 服务器地址 */
	private String  mRequestUrl = "";
	/** 请求路径 */
	private String mRequestPath = "";  
	/** 请求源 */
	private String mRequestSource = "indoor_test";
	/** 输出格式*/
	private String mOutputFormat = "json";
	/** 日志标签 */
	protected static String TAG = "indoorRequest";
	/** 室内地址信息回调 */
	private IndoorDataCallBack mIndoorDataCallBack;
	/** 响应数据大小 */
	private int mOutputLength = 0;
	/** 一般请求参数 */
	private String mRequestParams = "";
	/** POST方式请求参数 */
	protected List <NameValuePair> mPairParamList = null;
	/** IMEI**/
	private String mStrImei;
	/** 附加请求参数 **/
	private String mExtraParams = "";
	/**
	 * 请求参数是否压缩
	 */
	private boolean mParamCompress = false;
	
	public String getRequestSource() {
		return mRequestSource;
	}

	/**
	 * Only affects queries built by a later setRequestParams(String, String) call, since the
	 * source is copied into the query string at build time.
	 */
	public void setRequestSource(String mRequestSource) {
		this.mRequestSource = mRequestSource;
	}

	public String getOutputFormat() {
		return mOutputFormat;
	}

	/**
	 * Also written into the query as "output"; parseResult accepts only "bin", so any other value
	 * ends every response in CLIENT_ERR_INDOOR_FORMAT_PARSE.
	 */
	public void setOutputFormat(String mOutputFormat) {
		this.mOutputFormat = mOutputFormat;
	}

	
	public String getRequestUrl() {
		return mRequestUrl;
	}

	/**
	 * Joined directly in front of REQUEST_PATH with no separator, so it needs its own trailing
	 * slash.
	 */
	public void setRequestUrl(String mRequestUrl) {
		this.mRequestUrl = mRequestUrl;
	}
	
	public String getRequestParams() {
		return mRequestParams;
	}

	/**
	 * Replaces the whole base query; the two-argument overload overwrites it too.
	 */
	public void setRequestParams(String mRequestParams) {
		this.mRequestParams = mRequestParams;
	}
	
	public String getExtraParams() {
		return mExtraParams;
	}

	/**
	 * Appended verbatim after the base query, which ends without "&", so extra parameters need
	 * their own leading "&".
	 */
	public void setExtraParams(String mExtraParams) {
		this.mExtraParams = mExtraParams;
	}
	
	public boolean isParamCompress() {
		return mParamCompress;
	}

	public void setParamCompress(boolean mParamCompress) {
		this.mParamCompress = mParamCompress;
	}

	/**
	 * Thirty seconds, used for both the connection timeout and the socket read timeout.
	 */
	private static final int REQUEST_TIMEOUT = 30 * 1000;
	/**
	 * Ends with "?" so the query string can be appended straight after it.
	 */
	private static final String REQUEST_PATH = "ws/mapapi/indoor_maps/?";
	private String buildId;
	

	/**
	 * poiId is only kept as buildId for installBuilding; query parameters still have to be built
	 * with setRequestParams.
	 */
	public IndoorDataManagerRequest(String mUrl,String poiId) {

		this.buildId = poiId;
		
		mRequestUrl = mUrl;
		mRequestPath = REQUEST_PATH;
		setOutputFormat("bin");

	}
	
	/**
	 * Returns at once; each call queues a separate request on ThreadPoolUtils, and the result
	 * arrives later through the callback.
	 */
	public void startRequestTask() {
		ThreadPoolUtils.execute( new MyRunnable());
	}

	public int getErrorCode() {
		return mErrorCode;
	}
	
	class MyRunnable implements Runnable {
		/**
		 * Exceptions that escape execRequestTask are only printed here.
		 */
		public void run() {
			try {
				execRequestTask();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private int execRequestTask() {
		
		HttpResponse res = null;
		
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, REQUEST_TIMEOUT);

		// Only the GET branch builds and sends a request and assigns res.
		if (mRequestMethod.equals("GET")) {
			String strUrl = "";
			String strTaskParams = "";
			strTaskParams += mRequestParams;
			strTaskParams += mExtraParams;
			
			//http加密
			if (IndoorServer.isEncrypt) {
				try {
					// The encoder class is loaded by name at runtime; its amapEncode output is
					// URL-encoded as UTF-8 and sent as the single "in" parameter together with
					// ent=2.
					Class<?> encodeCls = Class.forName("com.autonavi.server.aos.serverkey");
					Object obj = encodeCls.newInstance();
					
					Method encodeFunc = encodeCls.getMethod("amapEncode",String.class);
					strUrl = (String) encodeFunc.invoke(obj, strTaskParams);

					strUrl = "in="+ URLEncoder.encode(strUrl, "UTF-8") + "&ent="+ "2";

				} 
				catch (Exception e) {
					e.printStackTrace();
					// 加密失败时使用未加密参数
					strUrl = strTaskParams;
				}
			}
			else {
				 strUrl = strTaskParams;
			}
			
			// Plain concatenation: server URL, then "ws/mapapi/indoor_maps/?", then either the raw
			// query or "in=...&ent=2".
			String url = String.format("%s%s%s", mRequestUrl, mRequestPath,
					strUrl);

			LogHelper.print(TAG, "indoor_request_url=" + url);

			try {

				HttpRequestBase request = new HttpGet(url);
				// A new client is created for every request, with the shared timeout parameters.
				HttpClient httpClient = new DefaultHttpClient(httpParams);
				res = httpClient.execute(request);

			} catch (Exception e) {
				// Any failure while creating or executing the request is reported as
				// CLIENT_ERR_HTTP_CONNECT.
				mErrorCode = IndoorErrorCode.CLIENT_ERR_HTTP_CONNECT;
				return OnResponseError(mErrorCode);
			}

		} 

		// Any status other than 200 fails with CLIENT_ERR_HTTP before the body is read.
		if (res.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			mErrorCode = IndoorErrorCode.CLIENT_ERR_HTTP;
			return OnResponseError(mErrorCode);
		}

		InputStream is = getResponseStream(res);
		try {
			mErrorCode = parseResult(is);
			if (is != null) {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return OnResponseError(mErrorCode);
		}

		return mErrorCode;
	}
	
	/**
	 * Returns null when the entity cannot be read, and records the content length so parseResult
	 * can size its buffer.
	 */
	private InputStream getResponseStream(HttpResponse res) {

		InputStream is = null;

		if (res != null) {
			HttpEntity resEntity = res.getEntity();

			try {
				is = resEntity.getContent();
				// getContentLength is -1 when the length is unknown, which makes parseResult fall
				// back to a 4096-byte buffer.
				mOutputLength = (int) resEntity.getContentLength();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return is;
	}
	
	private int parseResult(InputStream is) {

		try {
			ByteArrayOutputStream outstream = new ByteArrayOutputStream();
			// For example, a 20000-byte response gets a 20000-byte buffer, and an unknown length
			// gets 4096 bytes.
			byte[] buffer = new byte[mOutputLength > 0 ? mOutputLength : 4096];

			// 首字节为数据状态标记
			is.read(buffer, 0, 1);
			// The payload passed on excludes this byte: a response of 0 followed by 4 bytes gives
			// temp 0 and a 4-byte array; an empty stream leaves buffer[0] at 0, so the empty
			// payload later yields CLIENT_NULL_RET.
			byte temp = buffer[0];

			int len = 0;
			while (-1 != (len = is.read(buffer, 0, buffer.length))) {
				outstream.write(buffer, 0, len);
			}
			
			outstream.flush();
			outstream.close();
			
			if (mOutputFormat.equals("bin")) {
				return OnResponseDataParse(temp,outstream.toByteArray());
			} else {
				mErrorCode = IndoorErrorCode.CLIENT_ERR_INDOOR_FORMAT_PARSE;
				return OnResponseError(mErrorCode);
			}

		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = IndoorErrorCode.CLIENT_ERR_PARSE;
			return OnResponseError(mErrorCode);
		}
	}
	
	
	public void setIndoorDataCallBack(IndoorDataCallBack indoorDataCallBack) {
		mIndoorDataCallBack = indoorDataCallBack;
	}
	/********解析室内数据，返回building实体类**********/
	@TargetApi(9)
	protected int OnResponseDataParse(int from, byte[] src) {
		if (from == 0) {
            LogHelper.print(TAG,"indoor_new_data" );
		}
		else if ( 1 == from) {
			LogHelper.print(TAG,"indoor_no_new_data" );
			
			mIndoorDataCallBack.onRetErrorCode(IndoorErrorCode.INDOOR_NO_NEW_DATA);
			return IndoorErrorCode.INDOOR_NO_NEW_DATA;
		}
		else if ( 2 == from) {
			LogHelper.print(TAG,"indoor_no_data" );
			mIndoorDataCallBack.onRetErrorCode(IndoorErrorCode.INDOOR_NO_DATA);
			return IndoorErrorCode.INDOOR_NO_DATA;
		}
		else if ( 3 == from) {
			LogHelper.print(TAG,"indoor_server_error" );
			mIndoorDataCallBack.onRetErrorCode(IndoorErrorCode.CLIENT_ERR_HTTP);
			return IndoorErrorCode.CLIENT_ERR_HTTP;
		}
		
		try {
			//通过Buffer解析
			LogHelper.print(TAG, "parse Building Start");
			// Payloads shorter than 4 bytes are not parsed and, like a null installBuilding
			// result, end as CLIENT_NULL_RET.
			if ( src.length >= 4) {
				Building building = IndoorParser.parseData(src);
				
				LogHelper.print(TAG, "parse Building end building="+ building);
				
				// Pairs the parsed Building with the poi id given to the constructor.
				IndoorBuilding indoorBuilding = IndoorBuilding.installBuilding( building, buildId);
				if ( indoorBuilding != null) {
					mIndoorDataCallBack.onFinishParseBuild( indoorBuilding);  //返回indoor对象
					return IndoorErrorCode.SUCCESS;
				}
			}
			return OnResponseError(IndoorErrorCode.CLIENT_NULL_RET);
		}	
		catch ( Exception e) {
			e.printStackTrace();
			LogHelper.print(TAG, "indoor_data_parse_error="+ e.getMessage());
			// Parser exceptions are reported directly as CLIENT_ERR_INDOOR_DATA_PARSE instead of
			// going through OnResponseError.
			mIndoorDataCallBack.onRetErrorCode(IndoorErrorCode.CLIENT_ERR_INDOOR_DATA_PARSE);
			return IndoorErrorCode.CLIENT_ERR_INDOOR_DATA_PARSE;
		}
	}
	 
	
	//返回错误码判断
	protected int OnResponseError(int errCode) {
		// Notifies the callback and hands back the same code, so callers can report and return in
		// one statement.
		mIndoorDataCallBack.onRetErrorCode(errCode);
		return errCode;
	}
	
	
	/**
	 * Must precede setRequestParams(String, String); otherwise the query carries "diu=null".
	 */
	public void setRequestIMEI( String strImei) {
		mStrImei = strImei;
	}
	
	/**
	 * In GET mode, builds the query as one string stored through setRequestParams; the last
	 * parameter, diu, has no trailing "&". The sign value comes from IndoorUtility.getSignString
	 * over a fixed prefix plus the poi id.
	 */
	public void setRequestParams(String mId,String version) {
		// 构建请求参数
		if (mRequestMethod.equals("GET")) {
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append("from=" + getRequestSource() + "&")
					.append("compress=true&")
					.append("poiid=" + mId + "&")
					.append("floor=1&")
					.append("language=zh_CN&")
					.append("output=" + getOutputFormat() + "&")
					.append("sign=" + IndoorUtility.getSignString("autonavi" + mId) + "&")
					.append("channel=autonavi&").append("allfloors=true&")
					.append("servicetype=sdk&").append("test=false&")
					.append("version=" + version + "&")
					.append("Availability=true&")
					.append("diu=" + mStrImei);

			setRequestParams(sBuffer.toString());
		} else if (mRequestMethod.equals("POST")) {

			// POST mode builds a pair list instead: "from" is the device model, "output" is always
			// "json", servicetype differs from GET, and no device id is added.
			mPairParamList = new ArrayList<NameValuePair>();
			mPairParamList.add(new BasicNameValuePair("from", Build.MODEL));
			mPairParamList.add(new BasicNameValuePair("compress","true"));
			mPairParamList.add(new BasicNameValuePair("poiid", mId));
			mPairParamList.add(new BasicNameValuePair("floor", String	.valueOf(1)));
			mPairParamList.add(new BasicNameValuePair("language", "zh_CN"));
			mPairParamList.add(new BasicNameValuePair("output", "json"));
			mPairParamList.add(new BasicNameValuePair("sign", IndoorUtility
					.getSignString("autonavi" + mId)));
			mPairParamList.add(new BasicNameValuePair("channel", "autonavi"));
			mPairParamList.add(new BasicNameValuePair("allfloors", "true"));
			mPairParamList.add(new BasicNameValuePair("servicetype", "autonavi"));
			mPairParamList.add(new BasicNameValuePair("test", "false"));
			mPairParamList.add(new BasicNameValuePair("version", version));
			mPairParamList.add(new BasicNameValuePair("Availability", "true"));
		}
	}
}
