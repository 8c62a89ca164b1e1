/*
 * Uploads the queued events. An AlarmManager poll starts the service, and onStart sets up a
 * one-minute timer once. Each tick posts to a handler, which does nothing when nothing is queued
 * or isUpload shows a request pending; otherwise it builds the upload JSON, records how many
 * events it holds and posts it. On success only that many events leave the front of the queue, and
 * on failure the queue stays for a later tick.
 */
package com.evtemex.bi.android.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.evtemex.bi.android.bean.CommBean;
import com.evtemex.bi.android.bean.EvtemexBiUploadBean;
import com.evtemex.bi.android.http.BIHttpClient;
import com.evtemex.bi.android.tools.BiSaveTools;
import com.evtemex.bi.android.tools.Tools;
import com.evtemex.bi.util.LogPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class MyBIService extends Service {

	MyBroadcastReceiver receiver;

	public static boolean isUpload = false;

	private Timer timer = null;

	/**
	 * The number of stored events in the upload that is in flight.
	 */
	private int uploadCount = 0;
	
	/**
	 * Returns null, so the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		LogPrinter.debugError("uploadJson", "uploadJson" + startId);
		IntentFilter filter = new IntentFilter("android.intent.action.TIME_TICK");
		// These checks run on every start the alarm delivers, so the receiver and the timer are
		// each created once per service instance.
		if (receiver == null) {
			receiver = new MyBroadcastReceiver();
			registerReceiver(receiver, filter);
		}
		if(timer == null){
			timer = new Timer(true);
			// Daemon timer that fires at once and then every 60000 ms.
			timer.schedule(task, 0, 60 * 1000);
		}
	}

	/**
	 * Built while the service is constructed, so messages run on the main thread's looper, where
	 * the flag is checked and set.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (!BiSaveTools.getInstance(MyBIService.this).isHaveLocal() || isUpload) {
					LogPrinter.debugError("uploadJson", "nodata " + isUpload);
					return;
				}
				isUpload = true;
				String uploadJson = getUploadJson();
				LogPrinter.debugError("uploadJson", uploadJson);


				RequestParams requestParams = new RequestParams();
				requestParams.put("eve", uploadJson);
				BIHttpClient.post("", requestParams, new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						LogPrinter.debugError("yintaibi", "onsuccess" + statusCode);
						// Only the uploaded events leave the queue; those stored while the request was
						// in flight stay for the next upload.
						ArrayList<HashMap<String, Object>> allMapList = new Gson().fromJson(
								BiSaveTools.getInstance(MyBIService.this).getLocalData(),
								new TypeToken<ArrayList<HashMap<String, Object>>>() {
								}.getType());
						// Example: 5 uploaded, 2 stored during the request, 7 read back; removing
						// indices 0 to 4 leaves the 2 newer ones, since saveEventBean only
						// appends.
						allMapList.subList(0, uploadCount).clear();
						if (allMapList.isEmpty()) {
							BiSaveTools.getInstance(MyBIService.this).clearLocalData();
						} else {
							BiSaveTools.getInstance(MyBIService.this).saveLocalData(new Gson().toJson(allMapList));
						}
						isUpload = false;
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						LogPrinter.debugError("yintaibi", "failure" + statusCode);
						// The queue is left unchanged, so the same events are sent again on a
						// later tick.
						isUpload = false;
					}
				});

			}

		}

	};

	private TimerTask task = new TimerTask() {

		@Override
		public void run() {

			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};

	/**
	 * Runs only after the handler saw stored data; uploadCount tells onSuccess how many leading
	 * events to drop.
	 */
	private String getUploadJson() {

		String alllocaldata = BiSaveTools.getInstance(this).getLocalData();
		Gson gson = new Gson();
		ArrayList<HashMap<String, Object>> allMapList = gson.fromJson(alllocaldata,
				new TypeToken<ArrayList<HashMap<String, Object>>>() {
				}.getType());
		uploadCount = allMapList.size();

		EvtemexBiUploadBean evtemexBiUploadBean = new EvtemexBiUploadBean();
		evtemexBiUploadBean.event_params = allMapList;
		CommBean commBean = Tools.getCommn(this);
		evtemexBiUploadBean.comm = commBean;
		return gson.toJson(evtemexBiUploadBean);
	}

}
