package com.garletra.android.framework.types;

import com.google.gson.GsonBuilder;

/**
 * Gson set up for the agent's JSON messages.
 */
public class JsonObjectAdapter {

	/**
	 * Leaves characters such as '=' and '&' unescaped, as the page sent them.
	 */
	public static GsonBuilder GsonBuilder() {
		return new GsonBuilder().disableHtmlEscaping();
	}
}
