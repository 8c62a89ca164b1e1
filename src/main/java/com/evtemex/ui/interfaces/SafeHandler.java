/*
 * Passes Handler messages to a UiInterface that is held only weakly, and drops them once that UI
 * is gone or finishing. Any exception thrown while handling is logged, and it is rethrown only
 * when the app is debuggable.
 */
package com.evtemex.ui.interfaces;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Message;

import com.evtemex.application.CommonApplication;
import com.evtemex.utils.LogUtil;

import java.lang.ref.WeakReference;

public class SafeHandler extends Handler {

	private final WeakReference<UiInterface> uiRef;

	public SafeHandler(UiInterface ui) {
		this.uiRef = new WeakReference<UiInterface>(ui);
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			UiInterface _ui = uiRef.get();

			// The UI may already have been garbage-collected, because only a weak reference to it
			// is kept.
			if (_ui == null) {
				return;
			}

			if (_ui.isFinishing()) {
				return;
			}

			if (!interceptMessage(msg, _ui))
				_ui.handleMessage(msg);

		} catch (Exception e) {
			LogUtil.logError("SafeHandler", e.getMessage());

			e.printStackTrace();
			ApplicationInfo appInfo = CommonApplication.application
					.getApplicationInfo();
			// rethrow only in debuggable builds
			if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				throw new RuntimeException(e);
			}
		}
	}

	private boolean interceptMessage(Message msg, UiInterface _ui) {
		return false;
	}

}
