/*
 * Works like TextWatcher's three callbacks, but each one also receives the View whose text
 * changed, so one listener can serve several fields.
 */
package com.evtemex.view;

import android.text.Editable;
import android.view.View;

public interface IndoorEditTextWatcherEventListener {
    public abstract void beforeTextChanged(View pView, CharSequence s, int start, int count, int after);

    public abstract void afterTextChanged(View pView, Editable s);

    public abstract void onTextChanged(View pView, CharSequence s, int start, int before, int count);
}
