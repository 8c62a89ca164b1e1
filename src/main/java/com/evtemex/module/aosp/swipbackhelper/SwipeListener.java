package com.evtemex.module.aosp.swipbackhelper;

/**
 * Callbacks for swipe progress, swipe-to-close and edge touches.
 */
public interface SwipeListener {
    /**
     * swipe scroll
     */
    void onScroll(float percent, int edgeFlag);

    /**
     * scroll to close
     */
    void onScrollToClose();

    /**
     * edge touch
     */
    void onEdgeTouch();
}
