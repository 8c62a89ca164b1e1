package com.evtemex.ui.view.pulltorefreshview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evtemex.ui.view.pulltorefreshview.internal.LoadingLayout;
import com.evtemex.ui.view.pulltorefreshview.internal.MiaojieLoadingLayout;

/**
 * Vertical layout that wraps a scrollable view between a header and a footer. Pulling the view
 * down at its top (or up at its bottom) scrolls the header (footer) into sight; released past the
 * header's content size, it calls {@link OnRefreshListener#onRefresh} ({@link
 * OnRefreshListener#onLoadMore}) and stays open until {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    private static final float DEFAULT_FRICTION = 2.0f;

    /**
     * Which ends of the view may be pulled.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Direction in which the view scrolls; only vertical views are made.
     */
    public enum Orientation {
        VERTICAL
    }

    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * Called when a pull from the top ({@link #onRefresh}) or from the bottom ({@link
     * #onLoadMore}) is released far enough.
     */
    public interface OnRefreshListener<V extends View> {

        void onRefresh(PullToRefreshBase<V> refreshView);

        void onLoadMore(PullToRefreshBase<V> refreshView);
    }

    /**
     * Told the scroll of the view, in pixels (negative while the header shows), each time it
     * changes.
     */
    public interface OnUpPxListener {

        void onUpPx(float upPx);
    }

    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;

    private Mode mMode = Mode.BOTH;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    State mState = State.RESET;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnUpPxListener mOnUpPxListener;

    private float mFriction = DEFAULT_FRICTION;
    private final int mTouchSlop;
    private boolean mIsBeingDragged;
    private float mInitialMotionY, mLastMotionY, mLastMotionX;
    private int mMaxPullScroll;

    private ValueAnimator mScrollAnimator;

    private ViewGroup mScaleParent;
    private View mScaleImage;
    private boolean mScaleImageHeight;
    private int mScaleParentHeight, mScaleImageOrigHeight;
    private int mScaleParentParamHeight, mScaleImageParamHeight;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(LinearLayout.VERTICAL);

        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mHeaderLayout = new MiaojieLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, null);
        mFooterLayout = new MiaojieLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, null);
        super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * Makes the wrapped view; attrs of this view's XML tag are handed on to it.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * @return true when the wrapped view shows its first row, so a downward pull opens the
     *         header.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * @return true when the wrapped view shows its last row, so an upward pull opens the footer.
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Children declared in XML go into the wrapped view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public final OnRefreshListener<T> getmOnRefreshListener() {
        return mOnRefreshListener;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void setmOnUpPxListener(OnUpPxListener listener) {
        mOnUpPxListener = listener;
    }

    /**
     * The pulled distance is the finger's travel divided by this; 2 by default.
     */
    public final void setFrition(float friction) {
        mFriction = friction;
    }

    /**
     * Hides the header's image and progress; pulling down still works and still refreshes.
     */
    public final void hideHeaderLayoutHide() {
        mHeaderLayout.setContentVisible(false);
    }

    public final void setScaleImageParents(ViewGroup parent, View image) {
        setScaleImageParents(parent, image, false);
    }

    /**
     * While the header is pulled, parent grows by the pulled distance and image grows with it,
     * so a background picture stretches instead of leaving a gap above the content.
     *
     * @param resizeImage - true to grow the image's height, false to scale it from its top.
     */
    public final void setScaleImageParents(ViewGroup parent, View image, boolean resizeImage) {
        mScaleParent = parent;
        mScaleImage = image;
        mScaleImageHeight = resizeImage;
        mScaleParentHeight = 0;
        mScaleImageOrigHeight = 0;
    }

    /**
     * Closes the header or footer that a refresh opened.
     */
    public final void onRefreshComplete() {
        if (mState != State.RESET) {
            setState(State.RESET);
        }
    }

    public final void refreshComplete() {
        onRefreshComplete();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h == oldh) {
            return;
        }
        // Header and footer are as tall as the view and sit in the negative padding, out of
        // sight until the view scrolls.
        mMaxPullScroll = Math.max(h, mHeaderLayout.getContentSize() * 2);
        post(new Runnable() {
            @Override
            public void run() {
                mHeaderLayout.setHeight(mMaxPullScroll);
                mFooterLayout.setHeight(mMaxPullScroll);
                setPadding(getPaddingLeft(), -mMaxPullScroll, getPaddingRight(), -mMaxPullScroll);
            }
        });
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            startTouch(event);
        } else if (action == MotionEvent.ACTION_MOVE) {
            checkDragStart(event);
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch, e.g. over an empty list.
                startTouch(event);
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkDragStart(event);
                }
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener != null) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void startTouch(MotionEvent event) {
        mLastMotionY = mInitialMotionY = event.getY();
        mLastMotionX = event.getX();
        mIsBeingDragged = false;
    }

    /**
     * Starts a drag once the finger has moved past the touch slop, mostly vertically, towards an
     * end of the wrapped view that shows and may be pulled.
     */
    private void checkDragStart(MotionEvent event) {
        final float y = event.getY(), x = event.getX();
        final float diff = y - mLastMotionY;
        if (Math.abs(diff) <= mTouchSlop || Math.abs(diff) <= Math.abs(x - mLastMotionX)) {
            return;
        }
        if (diff > 0 && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
            mCurrentMode = Mode.PULL_FROM_START;
            mIsBeingDragged = true;
        } else if (diff < 0 && mMode.showFooterLoadingLayout() && canPullEnd() && isReadyForPullEnd()) {
            mCurrentMode = Mode.PULL_FROM_END;
            mIsBeingDragged = true;
        }
        if (mIsBeingDragged) {
            mLastMotionY = y;
            mLastMotionX = x;
        }
    }

    /**
     * Whether a pull from the bottom may start; subclasses turn it off when there is no more
     * data.
     */
    boolean canPullEnd() {
        return true;
    }

    private void pullEvent() {
        final int newScroll;
        final LoadingLayout layout;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            newScroll = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / mFriction);
            layout = mFooterLayout;
        } else {
            newScroll = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / mFriction);
            layout = mHeaderLayout;
        }
        setHeaderScroll(newScroll);
        if (newScroll != 0) {
            final int contentSize = Math.max(layout.getContentSize(), 1);
            layout.onPull(Math.abs(newScroll) / (float) contentSize);
            if (mState != State.PULL_TO_REFRESH && Math.abs(newScroll) < contentSize) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState != State.RELEASE_TO_REFRESH && Math.abs(newScroll) >= contentSize) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    void setState(State state) {
        mState = state;
        final LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        switch (state) {
            case RESET:
                mIsBeingDragged = false;
                smoothScrollTo(0, new Runnable() {
                    @Override
                    public void run() {
                        mHeaderLayout.reset();
                        mFooterLayout.reset();
                    }
                });
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
                layout.refreshing();
                final int open = layout.getContentSize();
                smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? open : -open, new Runnable() {
                    @Override
                    public void run() {
                        callRefreshListener();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Starts a load of more data without opening the footer, as when the list reaches its end.
     */
    void startLoadMore() {
        mCurrentMode = Mode.PULL_FROM_END;
        mState = State.REFRESHING;
        callRefreshListener();
    }

    private void callRefreshListener() {
        if (mOnRefreshListener == null) {
            return;
        }
        if (mCurrentMode == Mode.PULL_FROM_END) {
            mOnRefreshListener.onLoadMore(this);
        } else {
            mOnRefreshListener.onRefresh(this);
        }
    }

    /**
     * Scrolls this layout (not the wrapped view): negative values show the header, positive ones
     * the footer.
     */
    final void setHeaderScroll(int value) {
        if (mMaxPullScroll > 0) {
            value = Math.max(-mMaxPullScroll, Math.min(mMaxPullScroll, value));
        }
        scrollTo(0, value);
        scaleImage(value);
        if (mOnUpPxListener != null) {
            mOnUpPxListener.onUpPx(value);
        }
    }

    private void scaleImage(int scroll) {
        if (mScaleParent == null || mScaleImage == null) {
            return;
        }
        ViewGroup.LayoutParams parentParams = mScaleParent.getLayoutParams();
        ViewGroup.LayoutParams imageParams = mScaleImage.getLayoutParams();
        if (parentParams == null || imageParams == null) {
            return;
        }
        final int extra = scroll < 0 ? -scroll : 0;
        if (mScaleParentHeight == 0) {
            if (extra == 0) {
                return;
            }
            // Sizes are taken when a pull starts and put back when it ends.
            mScaleParentHeight = mScaleParent.getHeight();
            mScaleImageOrigHeight = mScaleImage.getHeight();
            mScaleParentParamHeight = parentParams.height;
            mScaleImageParamHeight = imageParams.height;
            if (mScaleParentHeight <= 0 || mScaleImageOrigHeight <= 0) {
                mScaleParentHeight = 0;
                return;
            }
        }
        parentParams.height = extra == 0 ? mScaleParentParamHeight : mScaleParentHeight + extra;
        mScaleParent.setLayoutParams(parentParams);
        if (mScaleImageHeight) {
            imageParams.height = extra == 0 ? mScaleImageParamHeight : mScaleImageOrigHeight + extra;
            mScaleImage.setLayoutParams(imageParams);
        } else {
            float scale = (mScaleImageOrigHeight + extra) / (float) mScaleImageOrigHeight;
            mScaleImage.setPivotX(mScaleImage.getWidth() / 2f);
            mScaleImage.setPivotY(0);
            mScaleImage.setScaleX(scale);
            mScaleImage.setScaleY(scale);
        }
        if (extra == 0) {
            mScaleParentHeight = 0;
        }
    }

    final void smoothScrollTo(int target, final Runnable onEnd) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        if (getScrollY() == target) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), target);
        mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mScrollAnimator.start();
    }

}
