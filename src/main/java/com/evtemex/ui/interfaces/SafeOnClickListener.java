/*
 * Forwards view clicks to a weakly referenced UiInterface. When the UI has been collected or is
 * finishing, the click is skipped and logged. Any exception thrown by the UI is logged instead of
 * propagating.
 */
package com.evtemex.ui.interfaces;

import android.view.View;

import com.evtemex.utils.LogUtil;

import java.lang.ref.WeakReference;

public class SafeOnClickListener implements View.OnClickListener {

	private final WeakReference<UiInterface> uiRef;

	public SafeOnClickListener(UiInterface ui) {
		this.uiRef = new WeakReference<UiInterface>(ui);
	}

	@Override
	public void onClick(View v) {
		try {
			UiInterface ui = uiRef.get();

			if (ui != null && !ui.isFinishing()) {
				ui.onClick(v);
			} else {
				LogUtil.logError("SafeHandler", "UI 已被回收， 不对onClick进行回调");
			}

		} catch (Exception e) {
			LogUtil.logError("SafeOnClickListener", e.getMessage());
			e.printStackTrace();
		}
	}
}
