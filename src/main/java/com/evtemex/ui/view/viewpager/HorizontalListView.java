package com.evtemex.ui.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same horizontal adapter row as {@link com.evtemex.ui.view.HorizontalListView}, under the
 * name the share menu's layout uses.
 */
public class HorizontalListView extends com.evtemex.ui.view.HorizontalListView {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
