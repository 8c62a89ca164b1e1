/*
 * A LinearLayout whose drawing is routed through a RoundedUI helper built from this view and its
 * attributes. draw hands the canvas to the helper, and drawSuper exposes the ordinary LinearLayout
 * drawing so that path can still be reached. setRoundSize forwards to the helper, and getRoundedUI
 * exposes it. The invalidation overrides redraw the whole layout when a child is invalidated or a
 * drawable state changes.
 */
package com.evtemex.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * 圆角体分类UI
 */
public class RoundedLinearLayout extends LinearLayout implements RoundedUI.RoundedView {

    RoundedUI roundedUI;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RoundedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public RoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RoundedLinearLayout(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        // Every constructor calls this, passing null attributes in the code-only one, so the
        // helper is set once construction ends.
        roundedUI = new RoundedUI(this, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw is not called here; ordinary drawing happens only through drawSuper.
        roundedUI.draw(canvas);
    }

    @Override
    public void setRoundSize(int size) {
        roundedUI.setRoundSize(size);
    }

    @Override
    public void drawSuper(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public RoundedUI getRoundedUI() {
        return roundedUI;
    }

    // paint /////
    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        // Invalidates the layout itself, so its draw and the helper pass run again, not just the
        // child's region.
        invalidate();
        return super.invalidateChildInParent(location, dirty);
    }

    @Override
    public void childDrawableStateChanged(View child) {
        invalidate();
        super.childDrawableStateChanged(child);
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        invalidate();
    }

}
