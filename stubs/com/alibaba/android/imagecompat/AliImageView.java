package com.alibaba.android.imagecompat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;

/**
 * Stand-in for the image-compat library's URL image view (not served by any registry): an
 * ImageView that loads its URL through the Phenix stand-in.
 */
public class AliImageView extends ImageView {
    private boolean mFadeIn;

    public AliImageView(Context context) {
        super(context);
    }

    public AliImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFadeIn(boolean fadeIn) {
        mFadeIn = fadeIn;
    }

    public void setImageUrl(String url) {
        Phenix.instance().with(getContext()).load(url).into(this);
    }
}
