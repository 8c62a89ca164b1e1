/*
 * Subclass that inflates item_recharge_tag into itself and looks up tv_text for btnText. Use
 * build, because the plain constructor inflates nothing and bind needs btnText set.
 */
package com.evtemex.leaguer.view;

import android.content.Context;
import android.widget.TextView;

import com.evtemex.R;

/**
 * 充值金额
 */
public final class LeaguerChargeTagView_ extends LeaguerChargeTagView {
    private boolean alreadyInflated_ = false;

    public LeaguerChargeTagView_(Context context) {
        super(context);
        init_();
    }

    public static LeaguerChargeTagView build(Context context) {
        LeaguerChargeTagView_ instance = new LeaguerChargeTagView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice when onFinishInflate runs both from
        // build and from the framework.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_recharge_tag, this);
            onViewChanged();
        }
        super.onFinishInflate();
    }

    private void init_() {
    }

    public void onViewChanged() {
        btnText = (TextView) findViewById(R.id.tv_text);
    }
}
