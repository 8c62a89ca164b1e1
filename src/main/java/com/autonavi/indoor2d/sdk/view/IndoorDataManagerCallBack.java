/*
 * Reports the start of a load and its end with an error code.
 */
package com.autonavi.indoor2d.sdk.view;

public interface IndoorDataManagerCallBack {
	public void loadingStart();
	public void loadingEnd(int errCode);
}
