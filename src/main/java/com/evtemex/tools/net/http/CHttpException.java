/*
 * Carries either an HTTP status with its error body or a wrapped cause; respCode stays -1 for the
 * cause form, which also records the cause through CHttpUtil.saveErrorInfo.
 */
package com.evtemex.tools.net.http;

public class CHttpException extends Exception {

	private static final long serialVersionUID = 1L;
	private int respCode = -1;

	public CHttpException(int responseCode, String errorBody) {
		super(errorBody);
		respCode = responseCode;
	}

	public CHttpException(Throwable throwable) {
		super(throwable);
		CHttpUtil.saveErrorInfo(throwable);
	}
	
	public int getResponseCode() {
		return respCode;
	}

	@Override
	public String toString() {
		return respCode != -1 ? "Response code: " + this.respCode + ", body: " + this.getMessage() : super.toString();
	}
}
