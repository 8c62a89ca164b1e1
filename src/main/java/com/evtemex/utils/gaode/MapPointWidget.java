/*
 * An ImageView subclass with the two standard constructors and no behaviour of its own.
 */
package com.evtemex.utils.gaode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MapPointWidget extends ImageView {

    public MapPointWidget(Context context) {
        super(context);
    }

    public MapPointWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
