/*
 * Being bound to the main looper, the handler can be created on any thread.
 */
package com.gallavik.sinan.locating.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * 接收定位消息的Handler：消息在主线程处理，子类重写 handleMessage
 */
public class LocatingHandler extends Handler {

	public LocatingHandler() {
		super(Looper.getMainLooper());
	}
}
