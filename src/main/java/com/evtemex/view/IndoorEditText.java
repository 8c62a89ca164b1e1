/*
 * An EditText that registers one TextWatcher in its constructor. The watcher forwards each of its
 * three callbacks, with this box as the first argument, to the single listener set at that moment.
 * With no listener, the callbacks do nothing.
 */
package com.evtemex.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Search box of the indoor screens; its text changes go to an
 * {@link IndoorEditTextWatcherEventListener} together with the box itself.
 */
public class IndoorEditText extends EditText {

    /**
     * Read on every change, so it can be set or replaced at any time. Only one listener is held; a
     * new call replaces the old one.
     */
    private IndoorEditTextWatcherEventListener mTextWatcherEventListener;

    public IndoorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The watcher is added after super has applied the XML attributes, so text set from the
        // layout does not reach the listener.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mTextWatcherEventListener != null) {
                    // Passing the box itself lets one listener serve several boxes and tell them
                    // apart.
                    mTextWatcherEventListener.beforeTextChanged(IndoorEditText.this, s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mTextWatcherEventListener != null) {
                    mTextWatcherEventListener.onTextChanged(IndoorEditText.this, s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTextWatcherEventListener != null) {
                    mTextWatcherEventListener.afterTextChanged(IndoorEditText.this, s);
                }
            }
        });
    }

    public void setTextWatcherEventListener(IndoorEditTextWatcherEventListener listener) {
        mTextWatcherEventListener = listener;
    }
}
