package com.evtemex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Pull-down header of the mall home page: it shows a greeting or a tip that the page picks for
 * each refresh.
 */
public class MallRefreshHeader extends FrameLayout implements RefreshHeader {

    private final TextView tintView;

    public MallRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        tintView = new TextView(context);
        tintView.setGravity(Gravity.CENTER);
        tintView.setTextColor(Color.GRAY);
        tintView.setPadding(0, padding, 0, padding);
        addView(tintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTintText(String text) {
        tintView.setText(text);
    }
}
