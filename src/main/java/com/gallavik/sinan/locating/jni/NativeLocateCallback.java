/*
 * Callback that delivers a PositionInfo result together with an integer error code.
 */
package com.gallavik.sinan.locating.jni;

public interface NativeLocateCallback {
	public void onNativeLocateResult(PositionInfo position, int errorCode);
}
