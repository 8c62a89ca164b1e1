package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;

public final class NewShopGoodsItemView_ extends NewShopGoodsItemView {

    private boolean alreadyInflated_ = false;

    public NewShopGoodsItemView_(Context context) {
        super(context);
    }

    public NewShopGoodsItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * For code-built views, onFinishInflate is called here so that the child views exist before
     * bind() runs.
     */
    public static NewShopGoodsItemView build(Context context) {
        NewShopGoodsItemView_ view = new NewShopGoodsItemView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // The child views are made once only, even if onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            initViews();
        }
        super.onFinishInflate();
    }
}
