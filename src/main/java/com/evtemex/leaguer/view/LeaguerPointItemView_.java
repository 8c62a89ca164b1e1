package com.evtemex.leaguer.view;

import android.content.Context;
import android.widget.TextView;

import com.evtemex.R;

/**
 * 会员积分
 */
public final class LeaguerPointItemView_ extends LeaguerPointItemView {
    /**
     * Prevents a second onFinishInflate call from inflating the row again.
     */
    private boolean alreadyInflated_ = false;

    public LeaguerPointItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view made in code gets no inflate callback, so build calls onFinishInflate to attach the
     * layout and bind the row's views.
     */
    public static LeaguerPointItemView build(Context context) {
        LeaguerPointItemView_ instance = new LeaguerPointItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_leaguer_point, this);
            onViewChanged();
        }
        super.onFinishInflate();
    }

    private void init_() {
    }

    public void onViewChanged() {
        line = findViewById(R.id.line);
        title = (TextView) findViewById(R.id.tv_title);
        time = (TextView) findViewById(R.id.tv_time);
        detail = (TextView) findViewById(R.id.tv_detail);
        pointCount = (TextView) findViewById(R.id.tv_point);
        status = (TextView) findViewById(R.id.tv_status);
    }
}
