/*
 * Fades a TopBar from transparent to solid white as a header view scrolls up out of the window.
 * refresh has to be called repeatedly. The first call only stores the threshold and the header
 * height, and later calls read the header's window position and turn it into an alpha. applyAlpha
 * then sets the bar's background, text colors, divider line and status bar style, but only while
 * the fragment is added.
 */
package com.evtemex.leaguer.view;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.UIUtils;

public class TopbarTransManager
{
    private BaseActivity activity;
    private Fragment fragment;
    private TopBar topBar;
    private View headerView;
    private int scrollThreshold;
    private int statusBarHeight = 0;
    private int headerHeight;
    private int lastAlpha;
    private float lastScrollOffset = -1;

    public TopbarTransManager(BaseActivity activity, Fragment fragment, TopBar t, View headerView)
    {
        this.statusBarHeight=UIUtils.getStatusBarHeight(activity);
        this.fragment = fragment;
        this.activity = activity;
        topBar = t;
        this.headerView = headerView;
    }


    public void refresh()
    {
        // scrollThreshold is zero until the first call, so that call does no fading. If the header
        // is not measured yet, updateAlphaByScroll retries reading its height.
        if (scrollThreshold  <= 0) {
            // status bar plus the 50dp top bar
            scrollThreshold = UIUtils.getStatusBarHeight(activity) + UIUtils.dip2px(activity, 50.0F);
            headerHeight = this.headerView.getMeasuredHeight();
        }
        else updateAlphaByScroll();
    }

    private boolean alphaApplied = true;

    private void updateAlphaByScroll() {
        int arr[] = new int[2];
        this.headerView.getLocationInWindow(arr);
        // The header's top y in window coordinates goes negative as it scrolls up, so negating it
        // gives the scrolled distance, and values below zero are clamped to 0.
        float offset = -arr[1];
        if (headerHeight == 0) {
            headerHeight = this.headerView.getMeasuredHeight();
        }
        offset = (offset < 0) ? 0 : offset;
        // Skips all work when the offset is unchanged since the last call.
        if (lastScrollOffset != offset) {
            if (offset > scrollThreshold  && headerHeight != 0) {
                // Example: with headerHeight 600 and scrollThreshold 200, offset 300 gives
                // 300/400*255 = 191.25, truncated to 191, and any offset from 400 up is capped at
                // 255.
                int alpha = (int) ((offset / (headerHeight - scrollThreshold)) * 255);
                alpha = (alpha > 255) ? 255 : alpha;
                alphaApplied = true;
                applyAlpha(alpha);
            } else if (alphaApplied) {
                alphaApplied = false;
                applyAlpha(0);
            }
            lastScrollOffset = offset;
        }
    }


    private void applyAlpha(int alpha) {

        if(fragment.isAdded()) {
            // 191 is the cut-over. Below it, the bar gets a white background with this alpha,
            // white text, no divider line and setStatusBarDark(false). From 191 on, it turns
            // opaque white with the dark view color and a visible divider.
            if (alpha < 191) {
                activity.setStatusBarDark(false);
                topBar.getIvLeft().setTextColor(activity.getResources().getColor(R.color.topbar_view_white_color));
                topBar.getTvLeft().setTextColor(activity.getResources().getColor(R.color.topbar_view_white_color));
                topBar.getIvRight().setTextColor(activity.getResources().getColor(R.color.topbar_view_white_color));
                topBar.setTopbarLineVisibility(View.GONE);
                int color = Color.argb(alpha, 255, 255, 255);
                topBar.setBackgroundColor(color);
            } else if (alpha >= 191) {
                activity.setStatusBarDark(true);
                topBar.getIvLeft().setTextColor(activity.getResources().getColor(R.color.topbar_view_color));
                topBar.getTvLeft().setTextColor(activity.getResources().getColor(R.color.topbar_view_color));
                topBar.getIvRight().setTextColor(activity.getResources().getColor(R.color.topbar_view_color));
                topBar.getIvRightSearch().setTextColor(activity.getResources().getColor(R.color.topbar_view_color));
                topBar.setBackgroundColor(activity.getResources().getColor(R.color.white));
                topBar.setTopbarLineVisibility(View.VISIBLE);

            }
        }
        lastAlpha = alpha;
    }


}
