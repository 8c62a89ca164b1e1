/*
 * Subclass whose build creates the view in code and calls onFinishInflate directly, since no XML
 * inflation triggers it; the flag records only that first call, and nothing is inflated.
 */
package com.evtemex.view;

import android.content.Context;

public final class CategoryTagLayout_ extends CategoryTagLayout {

    private boolean alreadyInflated_ = false;

    public CategoryTagLayout_(Context context) {
        super(context);
        init_();
    }

    public static CategoryTagLayout build(Context context) {
        CategoryTagLayout_ view = new CategoryTagLayout_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
        }
        super.onFinishInflate();
    }

    private void init_() {
    }

}
