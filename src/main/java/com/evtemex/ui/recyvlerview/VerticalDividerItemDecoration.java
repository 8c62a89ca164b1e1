/*
 * getItemOffsets reserves size pixels to the right of each child that is not last, and onDraw
 * fills that gap with a rectangle as tall as the list inside its padding. Both decide "last"
 * through isLast, so a gap and its line appear together. The colour is resolved once when built,
 * and all sizes are pixels set through the Builder.
 */
package com.evtemex.ui.recyvlerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of the given size right of each item of a horizontal list except the last,
 * inset by the margins at its top and bottom.
 * Made with {@link Builder}.
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private final int marginStart;
    private final int marginEnd;

    private VerticalDividerItemDecoration(Builder builder) {
        // The colour is looked up once here, so later changes to the resource do not reach an
        // existing decoration.
        paint.setColor(builder.context.getResources().getColor(builder.colorResId));
        size = builder.size;
        marginStart = builder.marginStart;
        marginEnd = builder.marginEnd;
    }

    /**
     * With no adapter, or a child with no adapter position such as one being removed, the child is
     * treated as last and gets no gap or line. With 3 items, positions 0 and 1 get dividers.
     */
    private boolean isLast(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else {
            // Only the right edge is offset, which makes room for the line after the item.
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // With list height 300, padding 10 at top and bottom, and margins 20 and 5, the line
            // runs from 30 to 285.
            int top = parent.getPaddingTop() + marginStart;
            int bottom = parent.getHeight() - parent.getPaddingBottom() - marginEnd;
            // Starts just past the item's right margin; adding translationX keeps the line with
            // its item while the item is animated.
            int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            canvas.drawRect(left, top, left + size, bottom, paint);
        }
    }

    public static class Builder {

        private final Context context;
        /**
         * Used when colorResId is not called.
         */
        private int colorResId = android.R.color.darker_gray;
        /**
         * A 1-pixel line unless size is called.
         */
        private int size = 1;
        private int marginStart;
        private int marginEnd;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Colour resource of the line.
         */
        public Builder colorResId(int colorResId) {
            this.colorResId = colorResId;
            return this;
        }

        /**
         * Thickness of the line in pixels.
         */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        /**
         * Insets of the line at its top and bottom, in pixels.
         */
        public Builder margin(int marginStart, int marginEnd) {
            this.marginStart = marginStart;
            this.marginEnd = marginEnd;
            return this;
        }

        /**
         * Builds the decoration.
         */
        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }

}
