package com.brarizo.mobile.task;

import android.content.Context;

import com.brarizo.mobile.net.CommonUtils;
import com.brarizo.mobile.net.Logger2;
import com.brarizo.mobile.net.Storage;

import org.json.JSONArray;

/**
 * Sends the errors that trackCustomError and the ExceptionReporter saved, and deletes them once
 * the server took them (code 0 or above).
 */
final class ErrorReportTask implements Runnable {

	private final Context context;

	ErrorReportTask(ReportThread thread, Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		JSONArray errors = Storage.loadJsonArray(context, "bfd_cached_error_");
		if (errors == null || errors.length() == 0 || CommonUtils.isEmpty(ReportThread.gid)) {
			return;
		}
		String response = UploadTask.send(context, errors, null);
		if (CommonUtils.isEmpty(response)) {
			return;
		}
		try {
			if (new JSONArray(response).getInt(0) >= 0) {
				Storage.deleteFile(context, "bfd_cached_error_");
			}
		} catch (Exception e) {
			Logger2.error(e, "%s catch error", new Object[] { e.toString() });
		}
	}
}
