/*
 * onMeasure and onLayout walk the children with the same line-break rule, so their lines match
 * whenever the laid-out width equals the width used in measuring. onMeasure adds up line heights
 * and keeps the widest line. onLayout collects each line's children and places them through
 * layoutLine. GONE children are skipped in both passes, and margins count toward every width and
 * height. The generateLayoutParams overrides give children FlowLayout.LayoutParams, which carry a
 * gravity.
 */
package com.evtemex.ui.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right, starting a new line when the next child does not fit.
 * Within a line a child sits at the top, centre or bottom as its {@link LayoutParams} gravity
 * says.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {

        /**
         * Only the vertical bits of this value are read when placing a child; horizontal gravity
         * has no effect.
         */
        private int gravity = Gravity.TOP;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Under an UNSPECIFIED width no line ever breaks, so all visible children form a single
        // line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the parent's full specs with zero width or height
            // used, as if it were alone; line breaking is decided afterwards.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 test keeps the first child on its line even when it alone is wider
            // than the limit. With a limit of 300 and widths 120, 120 and 100, the sum 340 exceeds
            // 300, so the third child starts line two and usedWidth becomes 240.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last line is never closed inside the loop, so it is added here. With no visible
        // children the size is padding only.
        usedWidth = Math.max(usedWidth, lineWidth);
        height += lineHeight;
        // resolveSize lets an EXACTLY spec override the content size and an AT_MOST spec cap it.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxLineWidth = r - l - getPaddingLeft() - getPaddingRight();
        List<View> line = new ArrayList<View>();
        int lineWidth = 0, lineHeight = 0, top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                layoutLine(line, top, lineHeight);
                top += lineHeight;
                line.clear();
                lineWidth = 0;
                lineHeight = 0;
            }
            line.add(child);
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // Places the final line. When no child is visible the list is empty and nothing is laid
        // out.
        layoutLine(line, top, lineHeight);
    }

    private void layoutLine(List<View> line, int top, int lineHeight) {
        int left = getPaddingLeft();
        for (View child : line) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int gravity = lp instanceof LayoutParams ? ((LayoutParams) lp).gravity : Gravity.TOP;
            // This is the free height left in the line. With a line height of 60, a child of 40
            // and no margins, space is 20: BOTTOM shifts the child down 20 and CENTER_VERTICAL
            // shifts it 10.
            int space = lineHeight - child.getMeasuredHeight() - lp.topMargin - lp.bottomMargin;
            int childTop = top + lp.topMargin;
            // The mask drops horizontal bits, so Gravity.CENTER counts as CENTER_VERTICAL. Any
            // other vertical value, such as TOP, leaves the child at the top.
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (vertical == Gravity.BOTTOM) {
                childTop += space;
            } else if (vertical == Gravity.CENTER_VERTICAL) {
                childTop += space / 2;
            }
            int childLeft = left + lp.leftMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
            left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any MarginLayoutParams is accepted, since measuring and layout need only margins. Params
        // of another subclass are placed with TOP gravity.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Width and height come from the source; gravity starts at TOP.
        return new LayoutParams(p);
    }

}
