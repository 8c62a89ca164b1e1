/*
 * Clickable span that draws its text in the paint's link color with no underline, and passes each
 * click to an optional callback along with the text and tag given at construction.
 */
package com.evtemex.tools.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文本中间不显示下划线 eg: <a href="http://www.baidu.com">Baidu</a>
 */
public class NoLineClickSpan extends ClickableSpan {

    public NoLineClickSpan(String clickedText, Object tag, IClickSpanCallback callback) {
        this.clickedText = clickedText;
        this.tag = tag;
        this.callback = callback;
    }

    private IClickSpanCallback callback = null;

    private String clickedText = null;

    private Object tag = null;

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        // 去掉下划线
        ds.setUnderlineText(false);

    }

    @Override
    public void onClick(View widget) {

        // Without a callback, a click does nothing.
        if (callback != null) {
            callback.clickSpanCallback(widget, clickedText, tag);
        }
    }

}
