package com.tmall.wireless.tangram.structure.view;

import android.content.Context;

import com.alibaba.android.imagecompat.AliImageView;
import com.tmall.wireless.tangram.Tangram;
import com.tmall.wireless.tangram.structure.CellRender;

/**
 * Stand-in for Tangram's image cell view (Tangram is a renderer whose calls here don't match any
 * served version): shows the cell's "imgUrl" through the app's image setter.
 */
public class SimpleImgView extends AliImageView {

    public SimpleImgView(Context context) {
        super(context);
    }

    @CellRender(key = "imgUrl")
    public void setImgUrl(String url) {
        if (Tangram.getImageSetter() != null) {
            Tangram.getImageSetter().doLoadImageUrl(this, url);
        }
    }
}
