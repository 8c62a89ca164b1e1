/*
 * Gives every rights item a right offset of 20 px except the first and the last two. With five
 * items, positions 0, 3 and 4 get none, and positions 1 and 2 get 20.
 */
package com.evtemex.leaguer.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 首项和最后两项不加右边距，其余项右边距20
 */
public class RightsItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewPosition();
        if (position == 0 || position == parent.getAdapter().getItemCount() - 1 || position == parent.getAdapter().getItemCount() - 2) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 20, 0);
        }
    }
}
