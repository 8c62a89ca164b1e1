/*
 * Builds a SafeHandler and a SafeOnClickListener around a given UiInterface and tracks a shown
 * flag through show and hide. Messages and clicks sent through these two objects go to the given
 * UI, while this object's own handleMessage and onClick do nothing.
 */
package com.evtemex.ui.interfaces;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class UiImpl implements UiInterface {

	private final Handler handler;

	private final View.OnClickListener clickListener;

	private boolean shown = false;

	public UiImpl(UiInterface ui) {
		this.handler = new SafeHandler(ui);
		this.clickListener = new SafeOnClickListener(ui);
		shown = true;
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public boolean isFinishing() {
		return false;
	}

	@Override
	public boolean isShown() {
		return shown;
	}

	public Handler getHandler() {
		return handler;
	}

	public void hide() {
		shown = false;
	}

	public void show() {
		shown = true;
	}

	public void bindOnClickListener(View view) {
		view.setOnClickListener(clickListener);
	}
}
