/*
 * Single-text item in the points list; bind sets textView, which LeaguerPointItemTimeView_ looks
 * up after inflation.
 */
package com.evtemex.leaguer.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 会员积分
 */
public class LeaguerPointItemTimeView extends LinearLayout {

    TextView textView;

    public LeaguerPointItemTimeView(Context context) {
        super(context);
    }

    public void bind(String text) {
        textView.setText(text);
    }
}
