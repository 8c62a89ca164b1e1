/*
 * Inflates a heart layout into itself and plays three view animations together on it: the heart,
 * an outer part and an edge shadow. Each part becomes visible when its own animation starts and
 * invisible when it ends, so the parts show only while they animate. init runs from every
 * constructor and again from showHeartAnimation if the heart view was not found.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.evtemex.R;

/**
 * 心形动画View
 */
public class HeartAnimationView extends RelativeLayout {

    private View mHeart;

    private View mHeartOuter;

    private View mHeartShader; //边缘抖动所带的阴影

    public HeartAnimationView(Context context) {
        super(context);
        init(context);
    }

    public HeartAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeartAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflating with this as the root attaches the layout's children directly to this view, and
     * the returned view is this layout, so the lookups search those new children.
     */
    private void init(Context mContext) {
        View contentView =
                LayoutInflater.from(mContext).inflate(R.layout.viewstub_heart_anim, this);
        mHeart = contentView.findViewById(R.id.heart);
        mHeartOuter = contentView.findViewById(R.id.heart_outer);
        mHeartShader = contentView.findViewById(R.id.heart_shader);
    }

    /**
     * 展示心动画
     */
    public void showHeartAnimation() {
        // Only the heart view is checked; the outer and shadow views are assumed to have been
        // found together with it.
        if (mHeart == null) {//未实例化时重新初始化
            init(getContext());
        }
        // Each call loads fresh Animation objects, so listeners from earlier calls are not reused
        // or stacked.
        Animation heartAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.heart_animation);
        heartAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mHeart.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps the heart's space, so the other parts do not
                // shift when it hides.
                mHeart.setVisibility(View.INVISIBLE);
            }
        });

        mHeart.startAnimation(heartAnimation);

        Animation heartOutAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.heart_outer_animation);
        heartOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mHeartOuter.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHeartOuter.setVisibility(View.INVISIBLE);
            }
        });
        // All three animations are started within the same call, so they begin together; their
        // durations and effects come from the anim resources.
        mHeartOuter.startAnimation(heartOutAnimation);

        Animation heartShaderAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.heart_shader_animation);
        heartShaderAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                mHeartShader.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHeartShader.setVisibility(View.INVISIBLE);

            }
        });
        // A call made while an earlier run is still playing restarts each part with its new
        // animation.
        mHeartShader.startAnimation(heartShaderAnimation);


    }

}
