package com.brarizo.mobile.task;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

/**
 * The asynchronous recommendation request: runs the request on its own thread, so the report
 * queue goes on meanwhile.
 */
final class RecommendTask implements Runnable {

	private final RecommendRequestTask request;

	RecommendTask(ReportThread thread, Context context, String recommendId, Map values, Handler handler) {
		this.request = new RecommendRequestTask(thread, values, recommendId, context, handler);
	}

	@Override
	public final void run() {
		new Thread(request).start();
	}
}
