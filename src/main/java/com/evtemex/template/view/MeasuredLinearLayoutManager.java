package com.evtemex.template.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager that measures its items (the support library auto-measure), so a
 * RecyclerView with wrap_content takes the size of its content, as inside a list row.
 */
public class MeasuredLinearLayoutManager extends LinearLayoutManager {

    public MeasuredLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
