/*
 * Runs one API request off the main thread and signals its caller only on success. onPreExecute
 * resets the error state, then either cancels the task when no network is connected or fetches the
 * HttpConnector singleton. doInBackground waits two seconds, sends the request, checks the HTTP
 * status and the JSON envelope, then hands the node to a parser created by reflection. Each caught
 * failure is mapped to an ErrorInfo code, and onPostExecute calls DataCallBack.initData only when
 * no error occurred and the parser produced a non-null result; the parsed object itself is not
 * passed to the callback.
 */
package com.evtemex.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.evtemex.exception.NetworkUnavailableException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.tools.CXJsonNode;
import com.evtemex.tools.Constant;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.DataServerBean;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleDataRequestTask extends AsyncTask<Object, Void, Object> 
{
	private DataCallBack dataCallBack;
	private Context mContext;
	protected HttpConnector mHttpConnector = null;
	protected ErrorInfo mErrorInfo = null;
	protected String mServerErrorMsg = "";
	
	public static final int NO_ERROR = 0;	// 没出现任何错误，成功
	public static final int ERROR_CODE_IO = 1;	// IO流读取异常
	public static final int ERROR_CODE_JSON = 2;	// JSON解析异常
	public static final int ERROR_CODE_NET = 3;	// 网络情况不可用
	public static final int ERROR_CODE_COMMAND = 4;
	public static final int ERROR_CODE_OTHER = 5;	// 未知错误
	public static final int ERROR_CODE_PROTOCOL = 6;
	public static final int ERROR_CODE_SERVER = 7;	// Http请求成功，服务器正常返回，但，服务器返回错误代码
	public static final int ERROR_CODE_XMLERROR = 8;
	
	/**
	 * Every request from this task goes to this one endpoint.
	 */
	private String loadUrl = Constant.NETURL;
	
	public interface DataCallBack{
		public void initData();
	}
	
	public SingleDataRequestTask(Context context, DataCallBack dataCallBack) 
	{
		mContext = context;
        this.dataCallBack = dataCallBack;
	}

	@Override
	protected Object doInBackground(Object... params) 
	{
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// Callers must pass four params in this order: apiType Integer, httpType Integer, the
		// IParser class and the parameter map; a wrong type throws ClassCastException here, before
		// the try, so it is not mapped to an ErrorInfo.
		int apiType = ((Integer)params[0]).intValue();
		int httpType = ((Integer)params[1]).intValue();
		Class<IParser> clazz = (Class<IParser>)params[2];
		HashMap<String, String> paramsMap = (HashMap<String, String>)params[3];
		Object object = null;
		try 
		{
			DataServerBean dataServerBean = mHttpConnector.sendRequest(apiType, httpType, loadUrl, paramsMap, mContext);
			if (dataServerBean == null || dataServerBean.httpRespnseCode != 200) 
			{
				// A null bean gives 2000 and a non-200 status adds 2000, so a 404 becomes the
				// message code L2404.
				int errorCode = dataServerBean == null ? 2000 : dataServerBean.httpRespnseCode + 2000;
				throw new NetworkUnavailableException("HTTP请求失败，请稍后重试（错误码：L" + errorCode + "）");
            }
			
			// 将Json中的换行符替换成制表符
			String tmpRes = dataServerBean.data.replace('\n', '\t');
			CXJsonNode jsonNode = new CXJsonNode(new JSONObject(tmpRes));
			
			// Success also needs statusCode 200 and isSuccessful true inside the JSON body, on top
			// of the HTTP 200 checked above.
			boolean iSSsuccessful = 200 == jsonNode.GetInt("statusCode") && jsonNode.GetBoolean("isSuccessful") ;
			if (iSSsuccessful) 
	        {
	        	jsonNode.GetString("userId");
	            // Errors from newInstance land in the final catch as ERROR_CODE_OTHER.
	            object = clazz.newInstance().parse(mContext.getApplicationContext(), jsonNode);
	
	        } 
	        else
	        {
	        	// Stored before the throw so the ServerCustomException catch can attach the
	        	// server's description to ERROR_CODE_SERVER.
	        	mServerErrorMsg = jsonNode.GetString("description");
	            throw new ServerCustomException();
	        }
		} 
		catch (NetworkUnavailableException e) 
		{
			e.printStackTrace();
			mErrorInfo = new ErrorInfo(ERROR_CODE_NET);
			mErrorInfo.setErrorMsg(e.getMessage());
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			mErrorInfo = new ErrorInfo(ERROR_CODE_IO);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			mErrorInfo = new ErrorInfo(ERROR_CODE_JSON);
		} 
		catch (ServerCustomException e) 
		{
			e.printStackTrace();
			mErrorInfo = new ErrorInfo(ERROR_CODE_SERVER, mServerErrorMsg);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			YTLog.debugError("e = "+e.toString());
			mErrorInfo = new ErrorInfo(ERROR_CODE_OTHER);
		}
		
		return object;
	}

	@Override
	protected void onPostExecute(Object result) 
	{
        if (mErrorInfo.errorCode == NO_ERROR && result != null && !isCancelled())
        {
        	dataCallBack.initData();
        }
	}

	@Override
	protected void onPreExecute() 
	{
		// Reset on each run so onPostExecute sees NO_ERROR unless doInBackground records a
		// failure.
		mErrorInfo = new ErrorInfo(NO_ERROR);
		boolean canExc = false;
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null)
        {
        	NetworkInfo info = manager.getActiveNetworkInfo();
        	if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) 
        	{
        		mHttpConnector = HttpConnector.getHttpConnector();
        		canExc = !canExc;
        	}
        }
        
        // 网络不可用时取消任务
        if (!canExc) 
        {
        	// With no connected network mHttpConnector stays null, which onCancelled checks before
        	// disconnecting.
        	cancel(true);
        }
	}

	@Override
    protected void onCancelled() 
    {
		YTLog.debugError("Cancelled");
        if (mHttpConnector != null) 
        {
        	mHttpConnector.disconnect();
        }
    }
	
}
