/*
 * Turns a loading animation on or off together with the view that shows it.
 */
package com.evtemex.tools.ui.listview;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * 加载动画的开关
 */
public class CXAnimationUtils {

    private CXAnimationUtils() {
    }

    /**
     * on为true时显示并播放，false时停止并隐藏
     */
    public static void animationOnOff(ImageView imageView, AnimationDrawable animation, boolean on) {
        // Either argument may be null. Each is handled on its own, so a view can be hidden even
        // when no animation is given.
        if (imageView != null) {
            imageView.setVisibility(on ? View.VISIBLE : View.GONE);
        }
        if (animation != null) {
            if (on) {
                animation.start();
            } else {
                animation.stop();
            }
        }
    }
}
