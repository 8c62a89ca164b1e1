/*
 * Row or column of equally sized tabs with at most one selected. Each child added through
 * addView(View) gets weight 1 and this view as its click listener, and all backgrounds are
 * recomputed by position. A click marks that child selected, clears the others and reports the
 * index to OnTabSelectedListener; setSelection takes the same path through performClick.
 * setChildBackground should be called before children are added, because backgrounds are applied
 * only while adding.
 */
package com.evtemex.leaguer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabView extends LinearLayout implements View.OnClickListener {

    private OnTabSelectedListener onTabClickListener;

    private int singleChildDrawableRes;
    private int multChildLeftDrawableRes;
    private int multChildMiddleDrawableRes;
    private int multChildRightDrawableRes;

    private int selectedIndex = -1;

    public TabView(Context context) {
        super(context);
        init();
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    @Override
    public void addView(View child) {
        LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = generateDefaultLayoutParams();
        }
        // Size along the orientation axis is 0, so the weight alone splits the space evenly among
        // the tabs.
        if (getOrientation() == HORIZONTAL) {
            layoutParams.width = 0;
            layoutParams.height = LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = 0;

        }
        layoutParams.weight = 1;
        if (getChildCount() > 0) {
            // Each tab after the first overlaps its neighbour by one pixel on the left.
            layoutParams.leftMargin = -1;
        }

        super.addView(child, layoutParams);
        updateDrawables();
        child.setOnClickListener(this);
    }

    /**
     * A single child gets the single background. Otherwise the first gets left, the last right and
     * the rest middle, so three tabs become left, middle, right and two become left, right.
     */
    private void updateDrawables() {
        int count = getChildCount();
        if (count == 1) {
            View child = getChildAt(0);
            child.setBackgroundResource(singleChildDrawableRes);
        } else {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (i == 0) {
                    child.setBackgroundResource(multChildLeftDrawableRes);
                } else if (i == (count - 1)) {
                    child.setBackgroundResource(multChildRightDrawableRes);
                } else {
                    child.setBackgroundResource(multChildMiddleDrawableRes);
                }
            }
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Resetting the index keeps a later click on the new first tab from being ignored as a
        // repeat.
        selectedIndex = -1;
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        // Clicking the tab that is already selected returns early, so the listener is not called
        // twice for it.
        if (index == selectedIndex) {
            // 避免重复点击
            return;
        }

        int childCount = getChildCount();
        int newSelectedIndex = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == v) {
                newSelectedIndex = i;
                selectedIndex = i;
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }

        if (onTabClickListener != null) {
            onTabClickListener.onTabSelected(newSelectedIndex, v);
        }
    }

    public void setSelection(int index) {
        // Out-of-range indices fall back to 0, so setSelection(5) with three tabs selects the
        // first. At least one child is needed.
        if (index < 0 || index >= getChildCount()) {
            index = 0;
        }
        View view = getChildAt(index);
        view.performClick();
    }

    public void setOnTabClickListener(OnTabSelectedListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setChildBackground(int single, int left, int middle, int right) {
        singleChildDrawableRes = single;
        multChildLeftDrawableRes = left;
        multChildMiddleDrawableRes = middle;
        multChildRightDrawableRes = right;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index, View selectView);
    }
}
