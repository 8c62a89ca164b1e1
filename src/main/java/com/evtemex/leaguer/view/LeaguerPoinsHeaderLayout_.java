/*
 * Inflates view_leaguer_point_header into the layout and assigns the four view fields that bind
 * uses. build constructs an instance and runs that inflation at once, so bind can be used on
 * whatever build returns.
 */
package com.evtemex.leaguer.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;

/**
 * 会员积分
 */
public final class LeaguerPoinsHeaderLayout_ extends LeaguerPoinsHeaderLayout {

    private boolean alreadyInflated_ = false;

    public LeaguerPoinsHeaderLayout_(Context context) {
        super(context);
        init_();
    }

    public static LeaguerPoinsHeaderLayout build(Context context) {
        LeaguerPoinsHeaderLayout_ instance = new LeaguerPoinsHeaderLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag limits inflation to one pass if onFinishInflate is reached again, such as from
        // the framework after build.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_leaguer_point_header, this);
            onViewChanged();
        }
        super.onFinishInflate();
    }

    private void init_() {
    }

    public void onViewChanged() {
        layout = (ViewGroup) findViewById(R.id.layout);
        levelText = (TextView) findViewById(R.id.tv_leaguer_level);
        levelImage = (ImageView) findViewById(R.id.iv_leaguer_level);
        pointText = (TextView) findViewById(R.id.tv_point);
    }
}
