package com.garletra.android.framework.agent;

import android.content.Context;
import android.os.Handler;

import com.garletra.android.framework.agent.api.AgentAPI;
import com.garletra.android.framework.agent.api.ResultType;
import com.garletra.android.framework.types.JsonObjectAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Plain stand-in for the device's FIDO authenticator service, which is not rebuilt: it connects at
 * once and reports that the device has no authenticator. GetInfo answers status 0 with an empty
 * authenticator list; every other request answers status 1 (error).
 */
public final class Fido {

	private static final Fido instance = new Fido();

	private Fido() {
	}

	public static Fido Instance() {
		return instance;
	}

	/**
	 * Connects; the handler gets ResultType.SUCCESS's ordinal.
	 */
	public ResultType init(Context context, Handler connectedHandler) {
		if (connectedHandler != null) {
			connectedHandler.sendEmptyMessage(ResultType.SUCCESS.ordinal());
		}
		return ResultType.SUCCESS;
	}

	/**
	 * Answers one request (an AgentAPI as JSON) as JSON.
	 */
	public String processJson(String json) {
		Gson gson = JsonObjectAdapter.GsonBuilder().create();
		AgentAPI request = gson.fromJson(json, AgentAPI.class);
		JsonObject response = new JsonObject();
		if (request != null && "GetInfo".equals(request.requestType)) {
			response.addProperty("statusCode", 0);
			JsonObject data = new JsonObject();
			data.add("Authenticators", new JsonArray());
			response.add("responseData", data);
		} else {
			response.addProperty("statusCode", 1);
		}
		return gson.toJson(response);
	}
}
