package com.brarizo.mobile.task;

import android.content.Context;

import com.brarizo.mobile.net.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves an uncaught exception as an error (method MCrash) for the ErrorReportTask, then hands
 * it on to the handler that was there before.
 */
final class ExceptionReporter implements Thread.UncaughtExceptionHandler {

	private Context context;

	private Thread.UncaughtExceptionHandler previous;

	final void install(Context context) {
		this.context = context.getApplicationContext();
		this.previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable throwable) {
		Map values = new HashMap();
		values.put("thread", thread.getName());
		values.put("error", CommonUtils.getStackTraceString(throwable));
		ReportThread.trackCustomError(context, "MCrash", values);
		if (previous != null) {
			previous.uncaughtException(thread, throwable);
		}
	}
}
