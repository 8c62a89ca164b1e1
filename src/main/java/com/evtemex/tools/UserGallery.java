/*
 * A Gallery that, once setmPager has given it the enclosing ViewPager, asks the pager not to
 * intercept touches during a gesture on the gallery, so the swipe scrolls the gallery instead of
 * turning pages.
 */
package com.evtemex.tools;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 放在ViewPager中的Gallery：手指在Gallery上时外层ViewPager不拦截横向滑动
 */
@SuppressWarnings("deprecation")
public class UserGallery extends Gallery {

    private ViewPager mPager;

    public UserGallery(Context context) {
        super(context);
    }

    public UserGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmPager(ViewPager pager) {
        mPager = pager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPager != null) {
            int action = ev.getActionMasked();
            // Disallow stays on from down through every move and is lifted on up or cancel,
            // handing later gestures back to the pager.
            mPager.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
