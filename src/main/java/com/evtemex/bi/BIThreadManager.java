/*
 * Queues analytics events in a local database and uploads them in batches fetched with
 * findCountData(10) on a background thread named bi. addMsgQueue_ posts each event to that thread,
 * where the event is always stored first. If the network rules allow, the batch is uploaded at
 * once when forced or when ten or more records are waiting. Each task cancels TimerRunnable at its
 * start and re-posts it for 20 seconds later at its end, so a quiet period after the last event
 * lets checkLocalData send the leftovers. A failed upload keeps the batch in the table with its
 * status set to 0.
 */
package com.evtemex.bi;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtemex.bi.bean.BIBean;
import com.evtemex.bi.bean.EvtemexBiUploadBean;
import com.evtemex.bi.db.BIDBManager;
import com.evtemex.bi.util.BIUtils;
import com.evtemex.bi.util.Constants;
import com.evtemex.bi.util.HttpRequest;
import com.evtemex.bi.util.LogPrinter;
import com.evtemex.bi.util.USystem;
import com.evtemex.tools.ExportPackageUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：BI消息记录的处理类
 */
public class BIThreadManager {
	
	private Handler mHandler;
	TimerRunnable mTimerRunnable;
	private Context mContext;
	private final static String HANDLER_THREAD_NAME = "bi";
	private static BIThreadManager instance;
	
	private final static int GETMAXDBCOUNT = 10;

	private BIThreadManager(Context context) {
		mContext = context;
		HandlerThread mHandlerThread = new HandlerThread(HANDLER_THREAD_NAME);
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper());
		mTimerRunnable = new TimerRunnable();
	}
	
	public static BIThreadManager getInstance(Context context) {
		if (null == instance) {
			instance = new BIThreadManager(context);
		}
		return instance;
	}
	
	public void addMsgQueue_(final String jsonData,final boolean forceUpload) { 	
		if(mHandler == null) {
			HandlerThread mHandlerThread = new HandlerThread(HANDLER_THREAD_NAME);
			mHandlerThread.start();
			mHandler = new Handler(mHandlerThread.getLooper());
		}
		//将任务发送到消息队列中
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mHandler.removeCallbacks(mTimerRunnable);
				// Blank or whitespace-only payloads end the task here, before the insert and
				// before the timer is posted again.
				if((jsonData == null) || ("".equals(jsonData.trim()))) {
					return;
				}
				//不管有没有网，都存到数据库
				BIDBManager.getInstance().insert(jsonData);
				//sendMode: 0 发送wifi和3g，1发送wifi
				boolean isSend = true;
				// With sendMode 1, only a WIFI net type allows an immediate upload. On a mobile
				// connection an unforced event is only stored and waits for the timer.
				if(EvtemexBiAgent.sendMode == 1){
					if(!"WIFI".equals(USystem.getNetType(mContext))){
						isSend = false;
					}
				}				
				if(forceUpload){//强制发送
					isSend = true;
				}				 
				if(isSend && (!TextUtils.isEmpty(USystem.getNetType(mContext)))) {
					//当且仅当为强制发送或满足了数据库表格的要求长度时
					if (forceUpload || BIDBManager.getInstance().getTotalSize() >= GETMAXDBCOUNT) {	
						List<BIBean> sendList = BIDBManager.getInstance().findCountData(GETMAXDBCOUNT);		
						if(sendList.size() > 0) {	
							StringBuffer sb = new StringBuffer();
							sb.append("[").append(sendList.get(0).jsonData);
							for (int i = 1; i < sendList.size(); i++) {
								sb.append(",");
								sb.append(sendList.get(i).jsonData);
							}
							sb.append("]");
							Gson gson = new Gson();
							// Gson turns numbers inside Object-typed maps into Double, so a stored
							// count of 3 is uploaded as 3.0, while string values pass through
							// unchanged.
							ArrayList<HashMap<String,Object>> allMapList = gson.fromJson(sb.toString(), new TypeToken<ArrayList<HashMap<String,Object>>>(){}.getType());
							EvtemexBiUploadBean uploadBean = new EvtemexBiUploadBean();
							uploadBean.event_params = allMapList;
							uploadBean.comm = BIUtils.getCommBeanInstance(mContext);
							String msg = gson.toJson(uploadBean);
							LogPrinter.debugInfo("MALLBI",msg);
							if(sendJsonData(msg)) {							
								BIDBManager.getInstance().batDelete(sendList);
								checkLocalData();
							}else {
								BIDBManager.getInstance().batUpdateBiStatus(sendList, 0);
							}
						}
					}
				}
				//添加计时器，延迟发送数据库中剩余的数据
				mHandler.postDelayed(mTimerRunnable, 20 * 1000);   
			}
		});
	}

	//读取数据库中的记录，拼成json后发送
	private void checkLocalData() {
		// Unlike addMsgQueue_, this path checks neither the network type nor sendMode before
		// sending.
		List<BIBean> sendList = BIDBManager.getInstance().findCountData(GETMAXDBCOUNT);
		LogPrinter.debugInfo("MALLBI","checkLocalData and sendList's size is " + sendList.size());
		if(sendList.size() > 0) {		
			StringBuffer sb = new StringBuffer();
			sb.append("[").append(sendList.get(0).jsonData);
			for (int i = 1; i < sendList.size(); i++) {
				sb.append(",");
				sb.append(sendList.get(i).jsonData);
			}
			sb.append("]");
			Gson gson = new Gson();
			ArrayList<HashMap<String,Object>> allMapList = gson.fromJson(sb.toString(), new TypeToken<ArrayList<HashMap<String,Object>>>(){}.getType());
			EvtemexBiUploadBean uploadBean = new EvtemexBiUploadBean();
			uploadBean.event_params = allMapList;
			uploadBean.comm = BIUtils.getCommBeanInstance(mContext);
			String msg = gson.toJson(uploadBean);
			LogPrinter.debugInfo("MALLBI",msg);
			if(sendJsonData(msg)) {
				//测试版对发送的数据进行备份标示，正式版直接删除
				if (ExportPackageUtils.isDevMode) {
					BIDBManager.getInstance().batUpdateBiStatus(sendList, -1);
				}else {
					BIDBManager.getInstance().batDelete(sendList);
				}
				LogPrinter.debugInfo("MALLBI","BIDBManager.getInstance().getTotalSize() >= 0" + (BIDBManager.getInstance().getTotalSize() >= 0));
				// Schedules another pass 20 seconds later, so remaining batches drain one per pass
				// while uploads succeed. A pass that finds no rows schedules nothing.
				if(BIDBManager.getInstance().getTotalSize() >= 0) {//延迟再次检查数据库
					mHandler.postDelayed(mTimerRunnable, 20 * 1000);
				}
			}else {
				BIDBManager.getInstance().batUpdateBiStatus(sendList, 0);
			}
		}
	}

	private boolean sendJsonData(String jsonData) {
		boolean isSuccess = false;
		try {
			HttpRequest request = new HttpRequest();
			request.setRequestEncoding("utf-8");
			request.setResponseEncoding("utf-8");
			Map<String,String> map = new HashMap<String,String>();
			map.put("eve",URLEncoder.encode(jsonData));
			int code = request.requestUrlReturnResponseCode(
					Constants.BI_POST_URL,"POST",map);
			if(code == 200) {
				LogPrinter.debugInfo("send bi success and jsondata is : "+jsonData);
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	 /**
	  * A single shared instance, so removeCallbacks in addMsgQueue_ cancels it whichever path
	  * posted it.
	  */
	 class TimerRunnable implements Runnable {
		
		@Override
		public void run() {
			checkLocalData();
		}
	}
}
