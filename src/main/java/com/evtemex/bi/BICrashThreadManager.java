/*
 * Uploads stored crash logs on a dedicated background thread named biCrash. sendCrashLog posts a
 * task to that thread's Handler. The task cancels any pending retry and, when a network type is
 * reported and the crash table is not empty, runs checkLocalData. checkLocalData reads one record
 * (GETMAXDBCOUNT is 1), wraps it with common fields, posts it, and then deletes it on HTTP 200 or
 * sets its status to 0 on failure. After a success it schedules TimerRunnable to check again 20
 * seconds later. All of this class's reads and sends run on that one thread, so they never
 * overlap.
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* 功能描述：BI崩溃日志的处理类
*/
public class BICrashThreadManager {
	
	private Handler mHandler = null;
	private TimerRunnable mTimerRunnable = null;
	private Context mContext = null;
	private final static String HANDLER_THREAD_NAME = "biCrash";
	private static BICrashThreadManager mInstance = null;
	
	private final static int GETMAXDBCOUNT = 1;

	private BICrashThreadManager(Context context) {		
		mContext = context;
		HandlerThread mHandlerThread = new HandlerThread(HANDLER_THREAD_NAME);
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper());
		mTimerRunnable = new TimerRunnable();
	}
	public static synchronized BICrashThreadManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new BICrashThreadManager(context);
		}
		return mInstance;
	}
	
	public void sendCrashLog() {	
		if(mHandler == null) {
			HandlerThread mHandlerThread = new HandlerThread(HANDLER_THREAD_NAME);
			mHandlerThread.start();
			mHandler = new Handler(mHandlerThread.getLooper());
		}
		//将任务发送到消息队列中
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Drops a pending 20-second retry, so the fresh check replaces it instead of
				// running after it.
				mHandler.removeCallbacks(mTimerRunnable);
				//有网络且存在崩溃日志时发送
				if((!TextUtils.isEmpty(USystem.getNetType(mContext)))
						&& BIDBManager.getInstance().getCrashLogTotalSize() > 0) {
					checkLocalData();
				}				
				
			}
		});
	}

	//读取数据库中的崩溃日志，拼成json后发送
	private void checkLocalData() {
		List<BIBean> sendList = BIDBManager.getInstance().findCrashLogCountData(GETMAXDBCOUNT);
		if(sendList != null && sendList.size() > 0) {			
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
			// Gson writes newlines and tabs inside strings as the two-character escapes \n and \t,
			// and these replacements turn each escape into ~. For example, a trace "at A",
			// newline, tab, "at B" is sent as at A~~at B.
			msg = msg.replace("\\n","~").replace("\\t", "~");
			LogPrinter.debugInfo("MALLBI",msg);
			if(sendJsonData(msg)) {
				LogPrinter.debugInfo("BICrashThreadManager.checkLocalData()发送崩溃日志成功");
				BIDBManager.getInstance().batDeleteCrashLog(sendList);
				if(BIDBManager.getInstance().getCrashLogTotalSize() >= 0) {//延迟再次检查数据库
					mHandler.postDelayed(mTimerRunnable, 20 * 1000);
				}
			}else {
				LogPrinter.debugInfo("BICrashThreadManager.checkLocalData()发送崩溃日志失败");
				BIDBManager.getInstance().batUpdateCrashLogBiStatus(sendList, 0);
			}
		}
	}

	/**
	 * Sends the payload as the single URL-encoded form field eve. Only a 200 response code counts
	 * as success, and any exception is logged and turned into a false result.
	 */
	private boolean sendJsonData(String jsonData) {
		boolean isSuccess = false;
		try {
			HttpRequest request = new HttpRequest();
			request.setRequestEncoding("utf-8");
			request.setResponseEncoding("utf-8");
			Map<String,String> map = new HashMap<String,String>();
			map.put("eve",URLEncoder.encode(jsonData));
			int code = request.requestUrlReturnResponseCode(
					Constants.BI_CRASH_LOG_POST_URL,"POST",map);
			if(code == 200) {
				LogPrinter.debugInfo("BICrashThreadManager.sendJsonData()发送崩溃日志成功");
				isSuccess = true;
			}
		} catch (Exception e) {
			LogPrinter.debugInfo("BICrashThreadManager.sendJsonData()发送崩溃日志失败");
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	/**
	 * Posted 20 seconds after each successful upload, so stored logs drain one per pass. With
	 * three logs, they go out at 0, 20 and 40 seconds, and the pass at 60 seconds finds none and
	 * schedules nothing.
	 */
	class TimerRunnable implements Runnable {
		
		@Override
		public void run() {
			checkLocalData();
		}
	}
	
	
}
