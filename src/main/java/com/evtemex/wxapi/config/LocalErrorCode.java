/*
 * Lists local failure kinds, each holding a numeric code; toString returns that code as text, so
 * ERR_USER_CANCEL gives "1004". Each constant is a single shared instance, so a setErrorCode call
 * changes the code for every user of that constant.
 */
package com.evtemex.wxapi.config;

public enum LocalErrorCode {

	/**
	 * 获取accesstoken失败
	 */
	ERR_ACCESSTOKEN(1001),
	/**
	 * 通过token获取UserInfo失败
	 */
	ERR_GETUSERINFO(1002),
	/**
	 * 认证失败
	 */
	ERR_AUTH_DENIED(1003),
	/**
	 * 用户取消
	 */
	ERR_USER_CANCEL(1004),
	/**
	 * 其它失败情况
	 */
	ERR_OTHER(1005);

	private int errorCode;

	LocalErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String toString() {
		return String.valueOf(this.errorCode);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
