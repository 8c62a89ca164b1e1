package com.brarizo.mobile.task;

import android.content.Context;

/**
 * Opens a new session (method MSession) when the app comes back after the page timeout.
 */
final class SessionTask implements Runnable {

	private final ReportThread thread;

	private final Context context;

	SessionTask(ReportThread thread, Context context) {
		this.thread = thread;
		this.context = context;
	}

	@Override
	public final void run() {
		thread.startSession(context);
	}
}
