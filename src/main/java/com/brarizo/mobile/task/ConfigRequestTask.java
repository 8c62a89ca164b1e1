/*
 * Sends one MConfig request stamped with the current time through UploadTask.send and passes any
 * non-empty answer, parsed as a JSON array, to ReportThread.applyServerConfig. run() only wraps
 * the static requestConfig, so UploadTask can call that directly on its own thread.
 */
package com.brarizo.mobile.task;

import android.content.Context;

import com.brarizo.mobile.net.CommonUtils;
import com.brarizo.mobile.net.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for its settings (method MConfig) and applies them; the answer is
 * [code, message, settings].
 */
final class ConfigRequestTask implements Runnable {

	private final ReportThread thread;

	private final Context context;

	ConfigRequestTask(ReportThread thread, Context context) {
		this.thread = thread;
		this.context = context;
	}

	@Override
	public final void run() {
		requestConfig(thread, context);
	}

	static void requestConfig(ReportThread thread, Context context) {
		try {
			JSONObject request = new JSONObject();
			request.put("method", "MConfig");
			request.put("ctime", CommonUtils.currentTimeSeconds());
			String response = UploadTask.send(context, new JSONArray().put(request), null);
			if (!CommonUtils.isEmpty(response)) {
				ReportThread.applyServerConfig(thread, context, new JSONArray(response));
			}
		} catch (JSONException e) {
			// A JSONException, whether from building the request or from parsing or applying the
			// answer, is only logged and not rethrown.
			Logger2.error(e, "%s catch error", new Object[] { e.toString() });
		}
	}
}
