package com.garletra.android.framework.agent.api;

import com.google.gson.JsonObject;

/**
 * A request of the page to the agent: its type and arguments, and the page's origin, which
 * FIDOSDK sets from its RequestParams.
 */
public class AgentAPI {

	public String requestType;

	public JsonObject args;

	public String Origin;
}
