package com.brarizo.mobile.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brarizo.mobile.net.CommonUtils;
import com.brarizo.mobile.net.Logger2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the server for a recommendation (method: the recommendId, with the values) and hands the
 * answer to the caller's handler: what 0 with the answer's JSON as obj, what -1 without an answer.
 */
final class RecommendRequestTask implements Runnable {

	private final Map values;

	private final String recommendId;

	private final Context context;

	private final Handler handler;

	RecommendRequestTask(ReportThread thread, Map values, String recommendId, Context context, Handler handler) {
		this.values = values;
		this.recommendId = recommendId;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public final void run() {
		String response = null;
		try {
			JSONObject request = values == null ? new JSONObject() : new JSONObject(values);
			request.put("method", recommendId);
			request.put("sid", ReportThread.sessionId);
			request.put("ctime", CommonUtils.currentTimeSeconds());
			response = UploadTask.send(context, new JSONArray().put(request), "REC");
		} catch (Exception e) {
			Logger2.error(e, "%s catch error", new Object[] { e.toString() });
		}
		if (handler != null) {
			Message msg = handler.obtainMessage();
			if (CommonUtils.isEmpty(response)) {
				msg.what = -1;
			} else {
				msg.what = 0;
				msg.obj = response;
			}
			handler.sendMessage(msg);
		}
	}
}
