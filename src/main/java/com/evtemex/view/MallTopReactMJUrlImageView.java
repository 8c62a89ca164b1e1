package com.evtemex.view;

import android.content.Context;
import android.widget.ImageView;

import com.evtemex.ui.view.RectMJUrlImageView;

/**
 * A RectMJUrlImageView subclass that calls setWidthToHeight(0.2f) when constructed and
 * center-crops its image.
 */
public class MallTopReactMJUrlImageView extends RectMJUrlImageView{

    public MallTopReactMJUrlImageView(Context context) {
        super(context);
        setWidthToHeight(0.2f);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

}
