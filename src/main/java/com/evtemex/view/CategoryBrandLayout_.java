/*
 * Subclass whose build creates the view in code and calls onFinishInflate itself, since no XML
 * inflation does so; the flag only records that first call, and no layout resource is inflated
 * here.
 */
package com.evtemex.view;

import android.content.Context;

public final class CategoryBrandLayout_ extends CategoryBrandLayout {

    private boolean alreadyInflated_ = false;

    public CategoryBrandLayout_(Context context) {

        super(context);
        init_();
    }

    public static CategoryBrandLayout build(Context context) {
        CategoryBrandLayout_ view = new CategoryBrandLayout_(context);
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
