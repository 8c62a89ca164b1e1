package com.evtemex.ui.view.pulltorefreshview.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.utils.UIUtils;

/**
 * Header or footer of a pull-to-refresh view: an image and a progress bar, built in code. The
 * content sits at the bottom of a header and at the top of a footer, so it is the part that
 * shows first while the view is pulled. Subclasses draw the states through the *Impl methods.
 */
public abstract class LoadingLayout extends FrameLayout {

    protected final PullToRefreshBase.Mode mMode;
    protected final PullToRefreshBase.Orientation mScrollDirection;

    private final LinearLayout mInnerLayout;
    protected final ImageView mHeaderImage;
    protected final ProgressBar mHeaderProgress;

    /**
     * @param attrs - styled attributes of the pull-to-refresh view, may be null; none are read
     *            here.
     */
    public LoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;

        mInnerLayout = new LinearLayout(context);
        mInnerLayout.setOrientation(LinearLayout.HORIZONTAL);
        mInnerLayout.setGravity(Gravity.CENTER);
        int padding = UIUtils.dip2px(context, 5);
        mInnerLayout.setPadding(padding, padding, padding, padding);

        mHeaderImage = new ImageView(context);
        mHeaderImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mInnerLayout.addView(mHeaderImage, new LinearLayout.LayoutParams(
                UIUtils.dip2px(context, 24), UIUtils.dip2px(context, 30)));

        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setIndeterminate(true);
        mHeaderProgress.setVisibility(View.GONE);
        int progressSize = UIUtils.dip2px(context, 20);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(progressSize, progressSize);
        progressParams.leftMargin = padding;
        mInnerLayout.addView(mHeaderProgress, progressParams);

        int gravity = mode == PullToRefreshBase.Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM;
        addView(mInnerLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_HORIZONTAL));

        setLoadingDrawable(context.getResources().getDrawable(getDefaultDrawableResId()));
        reset();
    }

    /**
     * Height of the content: a pull of this many pixels is enough to refresh.
     */
    public final int getContentSize() {
        int size = mInnerLayout.getHeight();
        if (size == 0) {
            mInnerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            size = mInnerLayout.getMeasuredHeight();
        }
        return size;
    }

    public final void setHeight(int height) {
        getLayoutParams().height = height;
        requestLayout();
    }

    /**
     * Shows or hides the content while the layout keeps its place.
     */
    public final void setContentVisible(boolean visible) {
        mInnerLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public final void setLoadingDrawable(Drawable imageDrawable) {
        mHeaderImage.setImageDrawable(imageDrawable);
        onLoadingDrawableSet(imageDrawable);
    }

    /**
     * @param scaleOfLayout - pulled distance divided by the content size; 1 or more means a
     *            release refreshes.
     */
    public final void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    public final void pullToRefresh() {
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        refreshingImpl();
    }

    public final void reset() {
        mHeaderProgress.setVisibility(View.GONE);
        resetImpl();
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();

}
