package com.evtemex.ui.view.pulltorefreshview;

/**
 * Turns the overscroll of a fling in the wrapped view into a short bounce of the header or
 * footer.
 */
public final class OverscrollHelper {

    private OverscrollHelper() {
    }

    /**
     * Called from the wrapped view's overScrollBy. Drags are left to the pull-to-refresh view's
     * own touch handling; a fling that runs past the top (bottom) shows the header (footer) by
     * the overshoot and scrolls it back.
     *
     * @param scrollRange - the largest scroll of the wrapped view.
     */
    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY,
            int scrollY, int scrollRange, boolean isTouchEvent) {
        if (isTouchEvent || view.isRefreshing() || view.getMode() == PullToRefreshBase.Mode.DISABLED) {
            return;
        }
        final int newScroll = scrollY + deltaY;
        if (newScroll < 0 && view.getMode().showHeaderLoadingLayout()) {
            view.setHeaderScroll(newScroll / 2);
            view.smoothScrollTo(0, null);
        } else if (newScroll > scrollRange && view.getMode().showFooterLoadingLayout()) {
            view.setHeaderScroll((newScroll - scrollRange) / 2);
            view.smoothScrollTo(0, null);
        }
    }

}
