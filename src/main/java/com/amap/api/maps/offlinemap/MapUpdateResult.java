/*
 * Holds the outcome of an update check: a success flag and a message.
 */
package com.amap.api.maps.offlinemap;

class MapUpdateResult {
	boolean success;
	String message;

	public void setSuccess(boolean flag) {
		success = flag;
	}

	public void setMessage(String s) {
		message = s;
	}

}
