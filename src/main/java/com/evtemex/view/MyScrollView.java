package com.evtemex.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.widget.ScrollView;

/**
 * ScrollView that can also scroll smoothly at a slow, fixed pace (smoothScrollTo2), used to move a
 * page to a given block.
 */
public class MyScrollView extends ScrollView {

    /** Duration of {@link #smoothScrollTo2(int, int)} in milliseconds. */
    private static final int SLOW_SCROLL_DURATION = 800;

    public MyScrollView(Context context) {
        super(context);
    }

    /**
     * Scrolls to (x, y) over {@link #SLOW_SCROLL_DURATION} ms, however far the target is.
     */
    public void smoothScrollTo2(int x, int y) {
        ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofInt("scrollX", getScrollX(), x),
                PropertyValuesHolder.ofInt("scrollY", getScrollY(), y))
                .setDuration(SLOW_SCROLL_DURATION).start();
    }
}
