/*
 * Like TextWatcher's three callbacks, but each one also receives the View whose text changed, so
 * one listener can tell fields apart.
 */
package com.autonavi.indoor2d.sdk.widget;

import android.text.Editable;
import android.view.View;

public interface IndoorEditTextWatcherEventListener {
	public void beforeTextChanged(View view, CharSequence s, int start, int after, int count);
	public void onTextChanged(View view, CharSequence s, int start, int before,int count);
	public void afterTextChanged(View view, Editable s);
}
