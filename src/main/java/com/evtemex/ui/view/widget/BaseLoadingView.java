/*
 * Indeterminate progress bar; the one-argument constructor chains to the two-argument one, so the
 * spinner mode is set however the view is made.
 */
package com.evtemex.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning loading mark shown while a request runs.
 */
public class BaseLoadingView extends ProgressBar {

    public BaseLoadingView(Context context) {
        this(context, null);
    }

    public BaseLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

}
