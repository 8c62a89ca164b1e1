package com.evtemex.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView whose size is wrap_content: the list is measured to its
 * items (auto-measure), so a horizontal strip is as high as its rows.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
