package com.evtemex.template.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A GridLayoutManager that measures its items (the support library auto-measure), so a
 * RecyclerView with wrap_content takes the size of its content, as inside a popup.
 */
public class MeasuredGridLayoutManager extends GridLayoutManager {

    public MeasuredGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
