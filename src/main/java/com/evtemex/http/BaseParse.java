/*
 * Gives IParser implementations shared outcome fields (success flag, status code, description and
 * user id) behind read-only getters; subclasses set the fields directly.
 */
package com.evtemex.http;

public abstract class BaseParse implements IParser {
	protected boolean isSuccessful;
	protected int statusCode;
	protected String description;
	protected String userId;

	public boolean isSuccessful() {
		return isSuccessful;
	}

	public int getStatusCode() {
		return statusCode;
	}
	

    public String getDescription() {
		return description;
	}

	public String getUserId() {
		return userId;
	}

}
