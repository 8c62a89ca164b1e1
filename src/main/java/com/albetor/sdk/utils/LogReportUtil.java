/*
 * Starts log reports in two ways. doReport uploads the access log once through LogUploadTask,
 * while startRealtimeReport schedules a ReportTask every 2000 ms that hands the log to a
 * ReportHandler. Both send only when AccessLog reports ready for the current report code and the
 * stored auth result is a success. The timer and handler are package-visible so ReportTask can
 * read and cancel them.
 */
package com.albetor.sdk.utils;

import android.content.Context;
import android.os.Handler;

import com.albetor.sdk.config.AuthRecord;
import com.albetor.sdk.config.ReportState;

import java.util.Timer;

public final class LogReportUtil {

	private static final String logTag = "Mato.LogReportUtil";

	private static final int NO_FLAG = 0;

	// Timer
	static Timer reportTimer = null;

	// Handler
	static Handler reportHandler = null;

	public static void stopReporting() {

		if (reportHandler != null) {
			reportHandler = null;
		}

		if (reportTimer != null) {
			reportTimer.cancel();
			reportTimer = null;
		}
	}

	public static void reportLog(Context context, boolean viaProxy) {

		doReport(context, false, viaProxy, true);
	}
	
    /**
     * 以实时方式开启报表模块
	 */
	public static void startRealtimeReport(Context context, boolean viaProxy) {
		Logger2.log(logTag, "report on realtime");

		// The handler is set before the timer starts because ReportTask reads it on every run, and
		// the first run has no delay.
		reportHandler = new ReportHandler(context, viaProxy);

		AccessLog.prepare();

		reportTimer = new Timer();
		reportTimer.schedule(new ReportTask(), 0, 2000);
	}


	public static void reportOnExit(Context context, boolean viaProxy) {
		doReport(context, true, viaProxy, false);
	}

	private static void doReport(Context context, boolean onExit, boolean viaProxy, boolean immediate) {

		Logger2.log(logTag, "logReport with onExit:?" + onExit + ",viaProxy is :" + viaProxy);

		if (onExit) {
			// On exit the report code is reset to -1 before the readiness check.
			ReportState.setReportCode(-1);
		}

		AccessLog.prepare();

		AccessLog.refresh();

		if (AccessLog.isReady(ReportState.getReportCode()) && AuthRecord.isAuthSucceed()) {
			Logger2.log(logTag, "is ready and authsucceed");

			byte[] log = AccessLog.getLogData();

			if (log != null) {
				Logger2.log(logTag, "accesslog not null");

				new LogUploadTask(context, log, viaProxy, immediate).execute();
			}
		}
	}
}
