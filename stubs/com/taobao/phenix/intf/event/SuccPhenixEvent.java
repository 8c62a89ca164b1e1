package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;

/**
 * Stand-in for the Phenix image pipeline's success event (not served by any registry): the
 * image loaded.
 */
public class SuccPhenixEvent extends PhenixEvent {
    private final BitmapDrawable mDrawable;

    public SuccPhenixEvent(String url, BitmapDrawable drawable) {
        super(url);
        mDrawable = drawable;
    }

    public BitmapDrawable getDrawable() {
        return mDrawable;
    }
}
