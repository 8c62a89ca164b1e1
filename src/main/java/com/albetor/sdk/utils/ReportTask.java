/*
 * Timer job for real-time reporting: each run refreshes the access log, and once the log is ready
 * it stops the timer and passes the log bytes to the report handler in a message with what 0. If
 * the auth result is no longer a success, it stops the timer without sending anything.
 */
package com.albetor.sdk.utils;

import android.os.Handler;
import android.os.Message;

import com.albetor.sdk.config.AuthRecord;
import com.albetor.sdk.config.ReportState;

import java.util.TimerTask;

final class ReportTask extends TimerTask {

	@Override
	public final void run() {

		if (!AuthRecord.isAuthSucceed()) {
			if (LogReportUtil.reportTimer != null) {
				LogReportUtil.reportTimer.cancel();
			}
			return;
		}

		AccessLog.refresh();

		int count = ReportState.getReportCode();

		Logger2.log("Mato.LogReportUtil", "the number of report is:" + count);

		if (AccessLog.isReady(count)) {

			if (AuthRecord.isAuthSucceed()) {

				// Cancelling inside run lets this run finish but stops later runs, so each timer
				// delivers the log at most once. With no handler, the timer still stops and no log
				// data is read.
				if (LogReportUtil.reportTimer != null) {
					LogReportUtil.reportTimer.cancel();
				}

				Handler handler = LogReportUtil.reportHandler;

				byte[] log = handler != null ? AccessLog.getLogData() : null;

				if (log != null) {

					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = log;
					handler.sendMessage(msg);
				}
			}
		}
	}
}
