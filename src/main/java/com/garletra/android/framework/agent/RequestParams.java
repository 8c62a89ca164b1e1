package com.garletra.android.framework.agent;

import android.os.Handler;

/**
 * What the caller gives FIDOSDK: the handler told when the agent is connected (what is the
 * ResultType's ordinal), and the origin of the page that makes the requests.
 */
public class RequestParams {

	private Handler connectedHandler;

	private String origin;

	public RequestParams(Handler connectedHandler, String origin) {
		this.connectedHandler = connectedHandler;
		this.origin = origin;
	}

	public Handler getConnectedHandler() {
		return connectedHandler;
	}

	public String getOrigin() {
		return origin;
	}
}
