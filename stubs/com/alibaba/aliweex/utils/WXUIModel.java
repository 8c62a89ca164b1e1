package com.alibaba.aliweex.utils;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the AliWeex SDK's WXUIModel (not served by any registry): the loading and error UI
 * of a page container; the app builds it but asks nothing of it.
 */
public class WXUIModel {
    private final Context context;
    private final FrameLayout container;

    public WXUIModel(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
    }

    public FrameLayout getContainer() {
        return container;
    }
}
