package com.evtemex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evtemex.R;

/**
 * Layer over the parking map that holds the car flag while the user picks a parking spot: the
 * flag stands in the middle with its foot on the centre, and the map is moved under it.
 */
public class CarFlagLayout extends FrameLayout {

    private ImageView mFlagView;

    public CarFlagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the flag in the middle of the layer; the flag is added only once.
     */
    public void addFlagView() {
        if (mFlagView != null) {
            return;
        }
        mFlagView = new ImageView(getContext());
        mFlagView.setImageResource(R.drawable.default_park_car);
        addView(mFlagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mFlagView != null) {
            // The foot of the flag, not its middle, marks the centre of the map.
            mFlagView.offsetTopAndBottom(-mFlagView.getHeight() / 2);
        }
    }
}
