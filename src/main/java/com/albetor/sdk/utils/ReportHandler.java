package com.albetor.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Uploads the access log that the realtime {@link ReportTask} hands over (what 0, obj the log).
 */
final class ReportHandler extends Handler {

	private final Context context;

	private final boolean viaProxy;

	ReportHandler(Context context, boolean viaProxy) {
		this.context = context;
		this.viaProxy = viaProxy;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && msg.obj instanceof byte[]) {
			new LogUploadTask(context, (byte[]) msg.obj, viaProxy, true).execute();
		}
	}
}
