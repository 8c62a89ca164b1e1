/*
 * Shows a ray image that sweeps up and down the viewfinder without end. The constructor inflates
 * viewfinder_huoyan into this layout and keeps its ray image, each layout pass asks for the sweep
 * to start, and detaching from the window clears it.
 */
package com.evtemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtemex.R;

public class ViewfinderHuoyanView extends RelativeLayout {
	private ImageView ray;
	private Animation animation;
	
	
	public ViewfinderHuoyanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater =LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.viewfinder_huoyan, this, true);
		ray = (ImageView) layout.findViewById(R.id.viewfinder_ray);
		}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        startScanAnimation();
    }

    /**
     * Builds and starts the sweep only while animation is null, since onLayout fires on every
     * layout pass. The ray moves from one measured height above its place to one below (for a 600
     * px view, -600 to +600) over 1500 ms, eased at both ends and repeating forever.
     */
    private void startScanAnimation() {
        if (animation == null) {
            animation =new TranslateAnimation(0, 0, -getMeasuredHeight(), getMeasuredHeight());

            animation.setDuration(1500);
            animation.setFillAfter(true);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            ray.startAnimation(animation);
        }
    }
    private void endScanAnimation() {
        if (ray != null) {
            ray.clearAnimation();
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        endScanAnimation();
        super.onDetachedFromWindow();
    }
	
   
}
