/*
 * Pull-to-refresh header that shows progress by swapping the header image's background and
 * resizing it as the pull deepens, with no foreground drawable. The pull hook reads
 * refreshTopResId, which pullToRefreshImpl switches to the refresh drawable and resetImpl
 * restores. refreshingImpl shrinks the image and shows the progress view, and resetImpl hides that
 * view again.
 */
package com.evtemex.ui.view.pulltorefreshview.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.utils.UIUtils;

public class MiaojieLoadingLayout extends LoadingLayout {

    /**
     * Background used once a pull passes the threshold in onPullImpl.
     */
    private int refreshTopResId = R.drawable.refresh_top_normal;

    public MiaojieLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        // Clears the drawable so only the background resource is visible.
        mHeaderImage.setImageDrawable(null);
        mHeaderImage.setBackgroundResource(R.drawable.refresh_top_default);
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.refresh_top_default;
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderImage.getLayoutParams();
        lp.width = UIUtils.dip2px(getContext(), 24);

        // Below the threshold the image stays 30dp tall. Above it, the height scales as scale
        // times 56dp, so 0.8 gives 44.8dp, capped at 56dp from 1.0. The threshold times 56 is
        // about 30, so the height grows without a jump.
        if (0.5357f > scaleOfLayout) {
            lp.height = UIUtils.dip2px(getContext(), 30);
            mHeaderImage.setBackgroundResource(R.drawable.refresh_top_default);
        } else {
            mHeaderImage.setBackgroundResource(refreshTopResId);
            if (1.0f > scaleOfLayout) {
                lp.height = UIUtils.dip2px(getContext(), (scaleOfLayout) * 56);
            } else {
                lp.height = UIUtils.dip2px(getContext(), 56);
            }
        }
        mHeaderImage.requestLayout();
    }

    @Override
    protected void pullToRefreshImpl() {
        refreshTopResId = R.drawable.refresh_top_refresh;
    }

    @Override
    protected void refreshingImpl() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderImage.getLayoutParams();
        lp.topMargin = UIUtils.dip2px(getContext(), 0);
        lp.height = UIUtils.dip2px(getContext(), 30);
        mHeaderImage.requestLayout();
        mHeaderImage.setBackgroundResource(R.drawable.refresh_top_loading);
        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void releaseToRefreshImpl() {
    }

    @Override
    protected void resetImpl() {
        refreshTopResId = R.drawable.refresh_top_normal;
        mHeaderImage.setBackgroundResource(R.drawable.refresh_top_default);
        mHeaderProgress.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderImage.getLayoutParams();
        // Restores the 25dp top margin that refreshingImpl set to zero; the height is left for the
        // next onPullImpl to set.
        lp.topMargin = UIUtils.dip2px(getContext(), 25);
        mHeaderImage.requestLayout();

    }

}
