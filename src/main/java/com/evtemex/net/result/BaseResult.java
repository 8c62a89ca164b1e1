package com.evtemex.net.result;

import org.json.JSONObject;

/**
 * Result of an MTOP business call: whether it succeeded, the server's prompt and return code on
 * failure, and the data that a subclass reads in parseData.
 */
public class BaseResult {
	private boolean success;
	private String prompt;
	private String retCode;

	/**
	 * Reads the answer's data object into the subclass' fields; the base class reads nothing.
	 */
	public void parseData(JSONObject jsonObject) {
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}
}
