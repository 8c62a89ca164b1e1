/*
 * A base LinearLayout that inflates the given layout, adds it as a full-width, wrap-height child
 * and passes it to initView. initView runs inside the constructor, before subclass field
 * initializers have run. The context-only constructor inflates nothing and never calls initView.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class SimpleView extends LinearLayout{

    public SimpleView(Context context) {
        super(context);
    }

    public SimpleView(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public SimpleView(Context context, int layoutId, AttributeSet attrs) {
        this(context, layoutId, attrs, 0);
    }

    public SimpleView(Context context, int layoutId, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View v = inflate(getContext(), layoutId, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(v, params);
        initView(v);
    }

    public abstract void initView(View view);
}
