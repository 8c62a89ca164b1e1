/*
 * A TextView that always truncates at the end with an ellipsis.
 */
package com.evtemex.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 多行文字超出最大行数时在末尾显示省略号
 */
public class TextViewEllipseEndFixed extends TextView {

    public TextViewEllipseEndFixed(Context context) {
        this(context, null);
    }

    public TextViewEllipseEndFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ellipsis only appears once a line limit applies, set either in XML attributes or
        // through setMaxLines.
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setText(String text) {
        // A String overload that forwards to TextView's setText unchanged.
        super.setText(text);
    }
}
