/*
 * Inflates item_leaguer_point_time into itself and finds tv_text for textView. Callers use build,
 * which runs that step right after construction.
 */
package com.evtemex.leaguer.view;

import android.content.Context;
import android.widget.TextView;

import com.evtemex.R;

/**
 * 会员积分
 */
public final class LeaguerPointItemTimeView_ extends LeaguerPointItemTimeView {
    private boolean alreadyInflated_ = false;

    public LeaguerPointItemTimeView_(Context context) {
        super(context);
        init_();
    }

    public static LeaguerPointItemTimeView build(Context context) {
        LeaguerPointItemTimeView_ instance = new LeaguerPointItemTimeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The guard stops a second onFinishInflate call, after build has already run one, from
        // adding the layout again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_leaguer_point_time, this);
            onViewChanged();
        }
        super.onFinishInflate();
    }

    private void init_() {
    }

    public void onViewChanged() {
        textView = (TextView) findViewById(R.id.tv_text);
    }
}
