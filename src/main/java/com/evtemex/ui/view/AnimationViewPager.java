/*
 * Customises ViewPager through reflection on private fields. It swaps the internal scroller for a
 * decelerating one that ignores the requested duration, and it tints both edge glow effects with a
 * colour. Both constructors perform these two steps, tinting with the transparent colour resource.
 * Each step depends on private field names in ViewPager and EdgeEffect; when a field is missing,
 * the exception is caught and that step is skipped, leaving the default behaviour.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.EdgeEffect;
import android.widget.Scroller;

import com.evtemex.R;

import java.lang.reflect.Field;

public class AnimationViewPager extends ViewPager {
    public AnimationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMyScroller();
        setEdgeGlowColor(context.getResources().getColor(
                R.color.transparent));
    }

    public AnimationViewPager(Context context) {
        super(context);
        setMyScroller();
        setEdgeGlowColor(context.getResources().getColor(
                R.color.transparent));
    }

    /**
     * Override the Scroller instance with our own class so we can change the
     * duration
     */
    private void setMyScroller() {
        // Replaces the private mScroller field, so the animated scrolls that ViewPager starts
        // through it go through AnimationScroller.
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new AnimationScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEdgeGlowColor(int color) {
        try {
            // Each name is a ViewPager field holding an edge-effect wrapper, whose own mEdgeEffect
            // field holds the EdgeEffect to tint.
            String[] glows = new String[]{"mLeftEdge", "mRightEdge"};
            for (String glowName : glows) {
                Field field = ViewPager.class
                        .getDeclaredField(glowName);
                field.setAccessible(true);
                Object edge = field.get(this);
                Field glow = edge.getClass().getDeclaredField("mEdgeEffect");
                glow.setAccessible(true);
                setEdgeEffectColor((EdgeEffect) glow.get(edge), color);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Tints the edge and glow drawables with SRC_IN, which keeps their shape and changes only
     * their colour; any failure, such as an EdgeEffect without these fields, is ignored silently.
     */
    public static void setEdgeEffectColor( EdgeEffect edgeEffect, int color) {
        try {
            Field mEdge = EdgeEffect.class.getDeclaredField("mEdge");
            Field mGlow = EdgeEffect.class.getDeclaredField("mGlow");
            mEdge.setAccessible(true);
            mGlow.setAccessible(true);
            Drawable mEdgeDrawable = (Drawable) mEdge.get(edgeEffect);
            Drawable mGlowDrawable = (Drawable) mGlow.get(edgeEffect);
            mEdgeDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            mGlowDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            mEdgeDrawable.setCallback(null); // free up any references
            mGlowDrawable.setCallback(null); // free up any references
        } catch (Exception e) {
        }
    }

    /**
     * Decelerating scroller that setMyScroller installs into the pager.
     */
    public class AnimationScroller extends Scroller {

        public AnimationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                int duration) {
            // Ignore the requested duration and always scroll in 500 ms.
            super.startScroll(startX, startY, dx, dy, 500);
        }

    }
}
