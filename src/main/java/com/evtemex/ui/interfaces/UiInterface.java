/*
 * Callbacks a UI exposes so SafeHandler and SafeOnClickListener can forward to it.
 */
package com.evtemex.ui.interfaces;

import android.os.Message;
import android.view.View;

public interface UiInterface extends View.OnClickListener {

	void handleMessage(Message message);

	boolean isShown();

	boolean isFinishing();

}
