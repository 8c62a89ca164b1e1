/*
 * Callback through which a clickable span reports a tap, with the span's text and tag.
 */
package com.evtemex.tools.span;

import android.view.View;

/**
 * Clickble 回调接口
 */

public interface IClickSpanCallback {

    public void clickSpanCallback(View widget, String clickedText, Object obj);
}
