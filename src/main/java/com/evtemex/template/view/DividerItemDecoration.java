/*
 * Pairs getItemOffsets, which reserves a gap after each item, with onDraw, which fills that gap
 * with mPaint. Both use the same rule: no gap after the last item or after a view whose adapter
 * position is unknown. Any orientation value other than HORIZONTAL is treated as vertical.
 */
package com.evtemex.template.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A solid divider of the given size in pixels between the items of a list: to the right of each
 * item but the last for a horizontal list, below it for a vertical one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mSize;
    private final Paint mPaint = new Paint();

    /**
     * orientation is LinearLayoutManager.HORIZONTAL or VERTICAL.
     */
    public DividerItemDecoration(Context context, int orientation, int size) {
        mOrientation = orientation;
        mSize = size;
        mPaint.setStyle(Paint.Style.FILL);
        // Starts transparent, so until setColor is called the gap takes space but shows whatever
        // lies behind it.
        mPaint.setColor(Color.TRANSPARENT);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // For example, with 5 items position 4 is the last one and gets no gap. A view whose
        // adapter position is unknown gets none either.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // A horizontal list gets the gap on the right. Every other orientation value falls
            // through to the bottom gap.
            outRect.set(0, 0, mSize, 0);
        } else {
            outRect.set(0, 0, 0, mSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Walks only the children currently laid out. The skip test must match the one in
        // getItemOffsets, or a rectangle would be drawn where no space was reserved.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // The rectangle starts at the child's right edge and spans its height. For
                // example, right 200 and size 8 fill x from 200 to 208.
                int left = child.getRight();
                c.drawRect(left, child.getTop(), left + mSize, child.getBottom(), mPaint);
            } else {
                int top = child.getBottom();
                c.drawRect(child.getLeft(), top, child.getRight(), top + mSize, mPaint);
            }
        }
    }
}
