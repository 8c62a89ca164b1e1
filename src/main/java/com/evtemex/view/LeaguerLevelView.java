/*
 * Shows a membership level badge made of a label and a round icon, inflated from
 * leaguer_level_view into this layout. bindData maps the level string to the label text and icon
 * and applies the white or black style to the label background and the icon border. For a non-zero
 * mallId, it also attaches a click handler that logs a click event and navigates to that mall's
 * membership card page. The child views exist only after onFinishInflate, so setText and bindData
 * need the view to have been inflated from XML first.
 */
package com.evtemex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.ui.view.xlistview.OnSingleClickListener;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

public class LeaguerLevelView extends LinearLayout {

    public static final String STYLE_WHITE = "white";
    public static final String STYLE_BLACK = "black";

    public static final String LEVEL_1 = "1";
    public static final String LEVEL_2 = "2";
    public static final String LEVEL_3 = "3";


    private TextView textView;
    private CircleImageView iconView;

    public LeaguerLevelView(Context context) {
        super(context);
    }

    public LeaguerLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeaguerLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflating here adds the badge layout as children of this view; textView and iconView stay
     * null until this runs.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.leaguer_level_view, this);
        textView = (TextView) findViewById(R.id.text);
        iconView = (CircleImageView) findViewById(R.id.icon);
    }

    /**
     * Passes mallId 0, so this call attaches no click handler.
     */
    public void bindData(String leaguerText, String level, String style) {
        bindData(0, leaguerText, level, style);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * A null or unknown level gets the level-1 label and icon. style is dereferenced, so it must
     * not be null.
     */
    public void bindData(final long mallId, String leaguerText, String level, String style) {
        if (LEVEL_1.equals(level)) {
            textView.setText("普通会员");
            iconView.setImageResource(R.drawable.leaguer_icon_normal);
        } else if (LEVEL_2.equals(level)) {
            textView.setText("黄金会员");
            iconView.setImageResource(R.drawable.leaguer_icon_middle);
        } else if (LEVEL_3.equals(level)) {
            textView.setText("铂金会员");
            iconView.setImageResource(R.drawable.leaguer_icon_high);
        } else {
            textView.setText("普通会员");
            iconView.setImageResource(R.drawable.leaguer_icon_normal);
        }

        // Only the white style sets a border colour; the other branch sets the border width to 0
        // and leaves the colour as it was.
        if (style.equals(STYLE_WHITE)) {
            textView.setBackgroundResource(R.drawable.border_white_stoke_gray_solid);
            iconView.setBorderColor(Color.parseColor("#FFFFFF"));
            iconView.setBorderWidth(UIUtils.dip2px(getContext(), 1.0f));
        } else {
            textView.setBackgroundResource(R.drawable.border_black_stoke_gray_solid);
            iconView.setBorderWidth(0);
        }

        // A later call with mallId 0 does not remove a listener attached by an earlier call.
        if (mallId != 0) {
            setOnClickListener(new OnSingleClickListener() {
                @Override public void onSingleClick(View v) {
                    Properties properties = new Properties();
                    properties.put("mallId", "" + mallId);
                    // "opened" is true for any non-null level, including values that fell back to
                    // the level-1 label.
                    if (level != null) {
                        properties.put("opened", "true");
                    }
                    else {
                        properties.put("opened", "false");
                    }
                    TBSUtil.ctrlClicked(getContext(), "MbrCardEnter", properties);
                    NavUtil.navigate(getContext(), "miaojie://membership/membershipCard?mallId=" + mallId);
                }
            });
        }

    }
}
