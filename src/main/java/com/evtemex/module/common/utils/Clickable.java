/*
 * A ClickableSpan that paints its range in a fixed colour, optionally replaces the paint flags,
 * and forwards clicks to a supplied View.OnClickListener; TextViewUtils attaches it to a range of
 * a SpannableString.
 */
package com.evtemex.module.common.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evtemex.tools.YTLog;

public class Clickable extends ClickableSpan {

    private String string;
    private Context context;
    private View.OnClickListener mListener;
    private int intColor;
    /**
     * -1 means the paint's flags are left as they are; any other value replaces all flags in
     * updateDrawState.
     */
    private int paintSetFlags;

    public Clickable(Context context, int intColor, String string, View.OnClickListener l) {
        this.string = string;
        this.context = context;
        this.mListener = l;
        this.intColor = intColor;
        //不设置画笔标志
        paintSetFlags = -1;
    }

    /**
     * @param setFlags 画笔标志，-1 表示不设置
     */
    public Clickable(Context context, int setFlags, int intColor, String string, View.OnClickListener l) {
        this.string = string;
        this.context = context;
        this.mListener = l;
        this.intColor = intColor;
        paintSetFlags = setFlags;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        try {
            ds.setColor(intColor);
            if (paintSetFlags != -1) {
                ds.setFlags(paintSetFlags);
            }
            // Anti-aliasing is set after setFlags because setFlags overwrites every flag, which
            // would otherwise drop it.
            ds.setAntiAlias(true);
        } catch (Exception e) {
            YTLog.e(e);
        }
    }

    @Override
    public void onClick(View widget) {
        // A null listener leaves the span clickable but inert.
        if (mListener != null) {
            mListener.onClick(widget);
        }
    }


}
