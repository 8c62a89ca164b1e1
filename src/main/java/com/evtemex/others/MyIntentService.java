/*
 * Uploads recorded user-behaviour entries shortly after the service is started. onStart posts a
 * message delayed by five seconds, and the handler then opens the publicfile preferences and calls
 * ToBehaviour. ToBehaviour uses setBehaviour to stamp the latest entry with the elapsed time, then
 * builds a BehaviourSubmitBean and sends it with DataRequestTask. The stored behaviour is cleared
 * on success. The pref field is shared by these steps and is only assigned in the handler.
 */
package com.evtemex.others;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.evtemex.bean.BehaviourBean;
import com.evtemex.bean.BehaviourSubmitBean;
import com.evtemex.http.DataRequestConfig;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.parse.ErrorParse;
import com.evtemex.parse.WelcomeParser;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 *@comments 错误收集和用户行为数据的上传时间
 */
public class MyIntentService extends Service {
	protected SharedPreferences pref;
	/**
	 * Message code for the delayed upload trigger; the handler ignores any other code.
	 */
	private int messages = 111;
	private String message;
	/**
	 * Resolved once, when the class loads, from the external storage root.
	 */
	private static String path = Environment.getExternalStorageDirectory().toString();
	private File ErrorFile;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		//延时五秒开始上传
		 mHandler.sendMessageDelayed(mHandler.obtainMessage(messages), 5*1000);
	}
	
	boolean flag = true;
	/**
	 * Overrides dispatchMessage, so each message arrives here directly instead of through
	 * handleMessage.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (messages == msg.what) {
				// pref must be set before ToBehaviour runs, because setBehaviour and the success
				// callback both read it.
				pref = getSharedPreferences("publicfile", MODE_PRIVATE);
				ToBehaviour();//用户行为记录
			}
		}
	};
	
	private void errorUp(){
	    StringBuffer sb = new StringBuffer();
	    if(Tools.sdCardMounted()){
		    ErrorFile = new File(path+"/evtemex2.0/errorCollect","errorCollect.txt");
		    try{
		    	if(ErrorFile.exists()){
			    		FileInputStream fis = new FileInputStream(ErrorFile);
			    		int c;
			    		while((c = fis.read()) != -1){
			    			sb.append((char)c);
			    		}
			    		message = sb.toString();
			    		loadError();
			        	fis.close();
		    	}
		    }catch(FileNotFoundException e){
		    	e.printStackTrace();
		    }catch(IOException e){
		    	e.printStackTrace();
		    }
	    }else{
		    ErrorFile = new File(getCacheDir() + "/evtemex2.0/errorCollect","errorCollect.txt");
		    try{
		    	if(ErrorFile.exists()){
			    		FileInputStream fis = new FileInputStream(ErrorFile);
			    		int c;
			    		while((c = fis.read()) != -1){
			    			sb.append((char)c);
			    		}
			    		message = sb.toString();
			    		loadError();
			        	fis.close();
		    	}
		    }catch(FileNotFoundException e){
		    	e.printStackTrace();
		    }catch(IOException e){
		    	e.printStackTrace();
		    }
	    }
	}
	private void loadError(){
		Tools.getExecutorService().execute(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> parameter = (HashMap<String, String>) Tools.getDefaultMap(MyIntentService.this);
				parameter.put("method", "more.app.geterror");// 方法名称
				parameter.put("errorcontent", message);
				HashMap<String, String> paramOther = new HashMap<String, String>();
				paramOther.put("method", "more.app.geterror");// 方法名称
				paramOther.put("errorcontent", message);
				String sign = SignTool.getSign(paramOther, parameter,MyIntentService.this);
				parameter.put("sign", sign);
				DataRequestConfig drc = new DataRequestConfig();
				drc.from = 1;
				drc.handlerCB = new DataRequestConfig.MyHandlerCallBack() {
					@Override
					public void inflateContentViews(Object object) {
						if(ErrorFile.exists()){
							ErrorFile.delete();
						}
					}
					@Override
					public void errorhandler(ErrorInfo errorInfo) {
					}
				};
				DataRequestTask mRequestTask = new DataRequestTask(MyIntentService.this, drc);
				mRequestTask.execute(4, 2, ErrorParse.class, paramOther);
			}
		});
	}
	
	
	protected void ToBehaviour() {
		if(setBehaviour())
		{
			BehaviourSubmitBean be = new BehaviourSubmitBean();
			// Fixed identifiers sent with each upload: app type 1 and platform 02.
			be.setApptype("1");
			be.setPlatform("02");
			// Reads the stored list again after setBehaviour has saved the updated last entry, so
			// the upload carries its new operattime.
			be.sequences=(ArrayList<BehaviourBean>) Tools.getBehaviour(this);
			be.setUniqueid(Tools.readTelephoneSerialNum(this));
			be.setVersionno(Tools.getAppVersionName(this));
			
			HashMap<String, String> dataMap = (HashMap<String, String>) Tools.getDefaultMap(this);
			dataMap.put("method", "sys.app.behaviour");// 方法名称
			// The bean travels as JSON in the data parameter, next to the default request
			// parameters from Tools.getDefaultMap.
			dataMap.put("data", Tools.getBehaviourSubmitJson(be,this));
			DataRequestConfig dataRequestConfig = new DataRequestConfig();
			dataRequestConfig.isShowLoadingDialog = false;
			dataRequestConfig.method = "sys.app.behaviour";
			dataRequestConfig.from = 1;
			dataRequestConfig.handlerCB = new DataRequestConfig.MyHandlerCallBack() {
				@Override
				public void inflateContentViews(Object object) {
					// 数据提交成功，删掉本地保存的数据
					pref.edit().putString("behaviour", "").commit();
				}

				@Override
				public void errorhandler(ErrorInfo errorInfo) {
				}
			};

			DataRequestTask mRequestTask = new DataRequestTask(this, dataRequestConfig);
			mRequestTask.execute(4,
					2, WelcomeParser.class,
					dataMap);
			// These keys are removed right after execute is called, independent of the success
			// callback, so the start timestamp is reset even when an upload fails.
			pref.edit().remove("starts").remove("start_time").commit();
		}
	}
	/**
	 * Returns false when no behaviour list is stored, which skips the upload. Otherwise it sets
	 * the last entry's operattime to the milliseconds since the starts preference, clears its
	 * orderid, saves the list and returns true. Example: starts 1000 and a current time of 6000
	 * give operattime 5000; with no starts key, the default 0 makes operattime the current epoch
	 * time.
	 */
	private boolean setBehaviour() {
		List<BehaviourBean> listbean=new ArrayList<BehaviourBean>();
		
			listbean=Tools.getBehaviour(this);
			if(listbean!=null)
			{
				long betweenTime = System.currentTimeMillis()-pref.getLong("starts", 0);
				listbean.get(listbean.size()-1).setOperattime(betweenTime+"");
				listbean.get(listbean.size()-1).setOrderid("");
				Tools.setBehaviour(listbean,this);
				
				List<BehaviourBean> resultcvxss=new ArrayList<BehaviourBean>();
				resultcvxss=Tools.getBehaviour(this);
				// This loop only logs each saved entry and does not change the result.
				for(int ss=0;ss<resultcvxss.size();ss++)
				{
					YTLog.i("BaseActivity", "resultcvxss = "+resultcvxss.get(ss).getSequence()+"===="+resultcvxss.get(ss).operattime);
				}
				return true;
			}
		return false; 
	}
}
