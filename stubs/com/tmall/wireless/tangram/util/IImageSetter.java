package com.tmall.wireless.tangram.util;

import com.alibaba.android.imagecompat.AliImageView;

/**
 * Stand-in for Tangram's image loading hook (Tangram is a renderer whose calls here don't match
 * any served version): the app loads the image of url into view.
 */
public interface IImageSetter {

    void doLoadImageUrl(AliImageView view, String url);
}
