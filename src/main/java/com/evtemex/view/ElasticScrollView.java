/*
 * Pull to refresh works by changing the height of a header TextView. onTouchEvent tracks startY
 * and the pulling flag and sets the header height directly while the finger moves. animateHeaderTo
 * eases the height to 0 or refreshHeight, and setHeaderHeight picks the header text from the
 * height and the refreshing flag. The refreshing flag is set on a release past refreshHeight and
 * cleared by onRefreshComplete. While it is set, touches go straight to ScrollView.
 */
package com.evtemex.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * ScrollView with pull to refresh. Its content sits in a vertical layout whose first child
 * (index 0) is the refresh header; {@link #addChild(View, int)} adds the page below it. Pulled down
 * at its top, the header opens at half the finger's distance; released past the refresh height it
 * stays open and calls {@link OnRefreshListener#onRefresh()} until {@link #onRefreshComplete()}.
 */
public class ElasticScrollView extends ScrollView {

    /**
     * The header opens at half the pull: a 200 px drag opens it to 100 px.
     */
    private static final float PULL_RATIO = 0.5f;
    private static final int REFRESH_HEIGHT_DP = 60;
    private static final int BACK_DURATION = 300;

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";

    private final int refreshHeight;
    private final LinearLayout inner;
    private final TextView header;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private boolean pulling;
    private float startY;

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 3 this is 180 px; the cast drops any fraction.
        refreshHeight = (int) (REFRESH_HEIGHT_DP * getResources().getDisplayMetrics().density);
        // Turns off the platform overscroll effect so the header is the only feedback for a pull
        // at the top.
        setOverScrollMode(OVER_SCROLL_NEVER);
        inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(Color.GRAY);
        // The header starts at height 0, so it stays hidden until a pull.
        inner.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds a view to the content; index 0 is the refresh header, so the page goes at 1.
     */
    public void addChild(View child, int index) {
        inner.addView(child, index);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Ends the refresh and closes the header.
     */
    public void onRefreshComplete() {
        refreshing = false;
        animateHeaderTo(0);
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        // The refreshing text wins. Otherwise the release text shows from refreshHeight up and the
        // pull text below it.
        header.setText(refreshing ? TEXT_REFRESHING : height >= refreshHeight ? TEXT_RELEASE : TEXT_PULL);
        header.requestLayout();
    }

    private void animateHeaderTo(int height) {
        // The animation starts from the current height, so it continues from wherever the finger
        // left the header.
        ValueAnimator animator = ValueAnimator.ofInt(header.getLayoutParams().height, height);
        animator.setDuration(BACK_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While refreshing, no new pull starts and the header stays open at refreshHeight.
        if (refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = ev.getY() - startY;
                // A pull starts only at scroll position 0 with the finger moving down. startY is
                // reset there so the header grows from 0 instead of jumping by the distance
                // already moved.
                if (!pulling && getScrollY() == 0 && distance > 0) {
                    pulling = true;
                    startY = ev.getY();
                    distance = 0;
                }
                if (pulling) {
                    setHeaderHeight((int) Math.max(0, distance * PULL_RATIO));
                    // Consuming the move keeps ScrollView from scrolling during the pull. Once the
                    // finger goes above startY, the header is back at 0 and normal scrolling
                    // resumes.
                    if (distance >= 0) {
                        return true;
                    }
                    pulling = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // With refreshHeight 180 px, a 360 px pull opens the header to 180 and starts
                    // a refresh. A 300 px pull gives 150 and the header closes.
                    if (header.getLayoutParams().height >= refreshHeight) {
                        refreshing = true;
                        animateHeaderTo(refreshHeight);
                        if (refreshListener != null) {
                            // The listener runs on the touch thread right after the header
                            // animation starts; the header stays open until onRefreshComplete.
                            refreshListener.onRefresh();
                        }
                    } else {
                        animateHeaderTo(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
