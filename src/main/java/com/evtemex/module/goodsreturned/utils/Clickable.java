/*
 * Styles and handles clicks on a span of text. It paints the span in a given color, optionally
 * with a given set of paint flags, and passes clicks to a supplied View.OnClickListener.
 */
package com.evtemex.module.goodsreturned.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evtemex.tools.YTLog;

public class Clickable extends ClickableSpan {
    private Context context; // 上下文
    private String string; // 显示的文字
    private View.OnClickListener mListener; // 点击事件监听
    private int intColor;
    /**
     * Holds the paint flags to apply when drawing; -1 means the paint keeps its existing flags.
     */
    private int paintSetFlags;

    public Clickable(Context context, int color, String string, View.OnClickListener listener) {
        this.string = string;
        this.context = context;
        this.mListener = listener;
        this.intColor = color;
        this.paintSetFlags = -1;
    }

    public Clickable(Context context, int paintSetFlags, int color, String string, View.OnClickListener listener) {
        this.string = string;
        this.context = context;
        this.mListener = listener;
        this.intColor = color;
        this.paintSetFlags = paintSetFlags;
    }

    /**
     * This does not call super, so ClickableSpan's default link color and underline are not
     * applied; only the color and flags given here take effect.
     */
    @Override
    public void updateDrawState(TextPaint ds) {// 重写updateDrawState方法
        try {
            ds.setColor(intColor);
            if (paintSetFlags != -1) {
                ds.setFlags(paintSetFlags);
            }
            // This comes after setFlags because setFlags replaces every flag on the paint, which
            // would otherwise drop anti-aliasing.
            ds.setAntiAlias(true);
        } catch (Exception e) {
            YTLog.e(e);
        }

    }

    @Override
    public void onClick(View widget) {
        // With a null listener, a click does nothing.
        if (mListener != null)
            mListener.onClick(widget);
    }
}
