/*
 * The line count exists only after layout, so setText lifts the line limit and posts a check that
 * shows or hides the toggle. updateState then sets the line limit and the toggle's label from
 * collapsed and the toggle's visibility. That visibility doubles as the record of whether the text
 * is long.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text shown at most three lines high, with a button below to expand it to full length and to
 * collapse it again. The button shows only when the text is longer than three lines.
 */
public class ExpandableTextView extends LinearLayout {

    private static final int COLLAPSED_MAX_LINES = 3;

    private final TextView textView;
    private final TextView toggleView;
    /**
     * Every setText resets this to true.
     */
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setTextColor(Color.DKGRAY);
        // Text set directly before any setText call stays capped at three lines.
        textView.setMaxLines(COLLAPSED_MAX_LINES);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        toggleView.setTextColor(Color.GRAY);
        toggleView.setGravity(Gravity.RIGHT);
        toggleView.setVisibility(View.GONE);
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the state; updateState applies it.
                collapsed = !collapsed;
                updateState();
            }
        });
        addView(toggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        collapsed = true;
        // The cap is lifted so getLineCount reports every wrapped line rather than at most three.
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setText(text);
        // The full line count is known only after layout.
        textView.post(new Runnable() {
            @Override
            public void run() {
                boolean tooLong = textView.getLineCount() > COLLAPSED_MAX_LINES;
                toggleView.setVisibility(tooLong ? View.VISIBLE : View.GONE);
                updateState();
            }
        });
    }

    private void updateState() {
        // Short text is never capped: two-line text hides the toggle and gets no line limit, even
        // while collapsed.
        boolean canCollapse = toggleView.getVisibility() == View.VISIBLE;
        textView.setMaxLines(collapsed && canCollapse ? COLLAPSED_MAX_LINES : Integer.MAX_VALUE);
        toggleView.setText(collapsed ? "展开" : "收起");
    }

}
