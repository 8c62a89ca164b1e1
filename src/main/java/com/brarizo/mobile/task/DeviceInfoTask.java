/*
 * Runs when reporting starts: it loads the appkey from AgentConfig and the stored gid and cached
 * request queue into ReportThread, then queues an MDevice request describing the device.
 * Afterwards it posts the configuration request, opens a session and posts the error report, so
 * those steps run after the shared fields are filled.
 */
package com.brarizo.mobile.task;

import android.content.Context;
import android.os.Build;

import com.brarizo.mobile.config.AgentConfig;
import com.brarizo.mobile.net.DeviceInfo;
import com.brarizo.mobile.net.Logger2;
import com.brarizo.mobile.net.Storage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First task after init: takes the appkey and the saved gid and queue, reports the device
 * (method MDevice), then asks for the server's settings, opens a session and sends the saved
 * errors.
 */
final class DeviceInfoTask implements Runnable {

	private final ReportThread thread;

	private final Context context;

	DeviceInfoTask(ReportThread thread, Context context) {
		this.thread = thread;
		this.context = context;
	}

	@Override
	public final void run() {
		// UploadTask.send reads appkey and gid and ErrorReportTask reads gid, so these fields are
		// set before any request is built.
		ReportThread.appkey = AgentConfig.getInstance().getAppKey();
		ReportThread.gid = Storage.getStringPref(context, "bfd_gid");
		thread.cachedRequests = Storage.loadJsonArray(context, "bfd_cached_");

		JSONObject request = new JSONObject();
		try {
			request.put("method", "MDevice");
			request.put("channel", AgentConfig.getInstance().getChannel());
			request.put("os", "android");
			request.put("os_version", Build.VERSION.RELEASE);
			request.put("model", Build.MODEL);
			request.put("brand", Build.BRAND);
			request.put("android_id", DeviceInfo.getAndroidId(context));
			request.put("mac", DeviceInfo.getMacAddress2(context));
			request.put("screen", DeviceInfo.getScreenSize(context));
			request.put("network", DeviceInfo.getNetworkType(context));
			request.put("apps", DeviceInfo.getInstalledApps(context, AgentConfig.getInstance().getInstalledAppLimit()));
		} catch (JSONException e) {
			// A failing put only leaves fields out; the partial request is still queued below.
			Logger2.error(e, "%s catch error", new Object[] { e.toString() });
		}
		ReportThread.enqueueRequest(thread, context, request, false, false);
		ReportThread.postConfigRequest(thread, context);
		thread.startSession(context);
		ReportThread.postErrorReport(thread, context);
	}
}
