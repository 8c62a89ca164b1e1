package com.brarizo.mobile.task;

import android.content.Context;

/**
 * Sends both queues at once, before the process is killed.
 */
final class FlushTask implements Runnable {

	private final ReportThread thread;

	private final Context context;

	FlushTask(ReportThread thread, Context context) {
		this.thread = thread;
		this.context = context;
	}

	@Override
	public final void run() {
		thread.new CachedSendTask(context).run();
		thread.new RealtimeSendTask(context).run();
	}
}
