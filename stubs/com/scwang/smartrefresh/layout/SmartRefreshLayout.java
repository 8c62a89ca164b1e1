package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * Stand-in for SmartRefreshLayout (not served by any registry). It holds a content view, and may
 * hold a header child (a RefreshHeader) above it and a footer child (a RefreshFooter) below it.
 * Pulling the content down past the header height and letting go refreshes; pulling it up past
 * the footer height, or with auto load-more scrolling it to its end, loads more. The listener
 * hears every step, and finishRefresh / finishLoadmore end the two.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_MS = 250;

    private final int touchSlop;
    private View headerView;
    private View footerView;
    private View contentView;
    private OnMultiPurposeListener listener;
    private RefreshState state = RefreshState.None;
    private boolean enableLoadmore = true;
    private boolean enableAutoLoadmore = true;
    private float downY;
    private boolean dragging;
    private int spinner;
    private ValueAnimator animator;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (enableLoadmore && enableAutoLoadmore && state == RefreshState.None && contentView != null
                    && contentView.canScrollVertically(-1) && !contentView.canScrollVertically(1)) {
                startLoading();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        this.listener = listener;
    }

    public void setEnableLoadmore(boolean enabled) {
        this.enableLoadmore = enabled;
    }

    public void setEnableAutoLoadmore(boolean enabled) {
        this.enableAutoLoadmore = enabled;
    }

    @Override
    public void finishRefresh() {
        if (state == RefreshState.Refreshing) {
            if (listener != null) {
                listener.onHeaderFinish((RefreshHeader) headerView, true);
            }
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }

    @Override
    public void finishLoadmore() {
        if (state == RefreshState.Loading) {
            if (listener != null) {
                listener.onFooterFinish((RefreshFooter) footerView, true);
            }
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With no RefreshHeader child there is no header, so a pull down never refreshes. With
            // no RefreshFooter child there is no footer, so a pull up never loads. The library
            // would put its default header and footer in their place instead.
            if (child instanceof RefreshHeader && headerView == null) {
                headerView = child;
            } else if (child instanceof RefreshFooter && footerView == null) {
                footerView = child;
            } else if (contentView == null) {
                contentView = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == contentView) {
                child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (contentView != null) {
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        }
        if (headerView != null) {
            headerView.layout(left, top - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), top);
        }
        if (footerView != null) {
            int bottom = b - t - getPaddingBottom();
            footerView.layout(left, bottom, left + footerView.getMeasuredWidth(), bottom + footerView.getMeasuredHeight());
        }
        applySpinner();
    }

    /**
     * Unlike the library, this layout takes no nested scrolling. So a pull starts only when this
     * intercept, or onTouchEvent on a touch that no child took, sees the content already at its
     * top or bottom.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (state == RefreshState.None && contentView != null) {
                    if (dy > touchSlop && headerView != null && !contentView.canScrollVertically(-1)) {
                        dragging = true;
                    } else if (dy < -touchSlop && enableLoadmore && footerView != null && !contentView.canScrollVertically(1)) {
                        dragging = true;
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            // no child took the touch, so the gesture comes here without passing the intercept
            onInterceptTouchEvent(event);
            if (!dragging) {
                return state == RefreshState.None;
            }
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int offset = (int) ((event.getY() - downY) * DRAG_RATE);
                if (offset > 0 && headerView != null) {
                    setSpinner(offset);
                    int headerHeight = headerView.getHeight();
                    float percent = headerHeight == 0 ? 0 : offset / (float) headerHeight;
                    setState(percent >= 1 ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    if (listener != null) {
                        listener.onHeaderPulling((RefreshHeader) headerView, percent, offset, headerHeight, headerHeight);
                    }
                } else if (offset < 0 && footerView != null && enableLoadmore) {
                    setSpinner(offset);
                    int footerHeight = footerView.getHeight();
                    float percent = footerHeight == 0 ? 0 : -offset / (float) footerHeight;
                    setState(percent >= 1 ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
                    if (listener != null) {
                        listener.onFooterPulling((RefreshFooter) footerView, percent, -offset, footerHeight, footerHeight);
                    }
                } else {
                    setSpinner(0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefreshing();
                } else if (state == RefreshState.ReleaseToLoad) {
                    startLoading();
                } else {
                    setState(RefreshState.None);
                    animateSpinner(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefreshing() {
        int headerHeight = headerView.getHeight();
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight);
        if (listener != null) {
            listener.onHeaderStartAnimator((RefreshHeader) headerView, headerHeight, headerHeight);
            listener.onRefresh(this);
        }
    }

    private void startLoading() {
        int footerHeight = footerView == null ? 0 : footerView.getHeight();
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight);
        if (listener != null) {
            listener.onFooterStartAnimator((RefreshFooter) footerView, footerHeight, footerHeight);
            listener.onLoadmore(this);
        }
    }

    private void setState(RefreshState newState) {
        if (state != newState) {
            RefreshState oldState = state;
            state = newState;
            if (listener != null) {
                listener.onStateChanged(this, oldState, newState);
            }
        }
    }

    /**
     * Moves the spinner to target over a short animation; on the way back the listener hears the
     * release, down to percent 0.
     */
    private void animateSpinner(final int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                setSpinner(value);
                if (listener == null || state == RefreshState.Refreshing || state == RefreshState.Loading) {
                    return;
                }
                if (value >= 0 && headerView != null) {
                    int headerHeight = headerView.getHeight();
                    listener.onHeaderReleasing((RefreshHeader) headerView,
                            headerHeight == 0 ? 0 : value / (float) headerHeight, value, headerHeight, headerHeight);
                } else if (value < 0 && footerView != null) {
                    int footerHeight = footerView.getHeight();
                    listener.onFooterReleasing((RefreshFooter) footerView,
                            footerHeight == 0 ? 0 : -value / (float) footerHeight, -value, footerHeight, footerHeight);
                }
            }
        });
        animator.start();
    }

    private void setSpinner(int value) {
        spinner = value;
        applySpinner();
    }

    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
    }
}
