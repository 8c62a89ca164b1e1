package com.brarizo.mobile.task;

import android.content.Context;

import com.brarizo.mobile.config.AgentConfig;
import com.brarizo.mobile.net.CommonUtils;
import com.brarizo.mobile.net.Logger2;
import com.brarizo.mobile.net.NetworkClient;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens uploads: while no gid is known it asks the server for its settings, which hand out the
 * gid; with a gid, uploads are enabled and both queues are sent. canFlush is set again at the
 * end, so a later request can retry.
 */
final class UploadTask implements Runnable {

	private final ReportThread thread;

	private final Context context;

	UploadTask(ReportThread thread, Context context) {
		this.thread = thread;
		this.context = context;
	}

	@Override
	public final void run() {
		if (CommonUtils.isEmpty(ReportThread.gid)) {
			ConfigRequestTask.requestConfig(thread, context);
		}
		if (!CommonUtils.isEmpty(ReportThread.gid)) {
			ReportThread.enableUpload(true);
			thread.new CachedSendTask(context).run();
			thread.new RealtimeSendTask(context).run();
		}
		ReportThread.setCanFlush(thread, true);
	}

	/**
	 * Sends requests in the envelope the send tasks use (appkey, gid, stime, v, requests) and
	 * returns the server's answer; null or "" when nothing came back. type "REC" is sent plain.
	 */
	static String send(Context context, JSONArray requests, String type) {
		if (CommonUtils.isEmpty(ReportThread.appkey)) {
			Logger2.debugError("your appkey is null");
			return null;
		}
		byte[] data = null;
		try {
			JSONObject envelope = new JSONObject();
			envelope.put("appkey", ReportThread.appkey);
			envelope.put("gid", ReportThread.gid == null ? "" : ReportThread.gid);
			envelope.put("stime", CommonUtils.currentTimeSeconds());
			envelope.put("v", "1.3.0");
			envelope.put("requests", requests);
			data = envelope.toString().getBytes("UTF-8");
		} catch (JSONException e) {
			return null;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		AgentConfig config = AgentConfig.getInstance();
		if (config.getEncryption() == 2) {
			return NetworkClient.sendHttpsWithCaAsset(context, config.getHost(), config.getFileName(), config.getUploadPath(), data, "POST", type);
		}
		return NetworkClient.sendHttp(config.getHost(), config.getUploadPath(), data, "POST", type);
	}
}
