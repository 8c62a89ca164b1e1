/*
 * A ViewFlipper that cycles through views supplied by the caller, moving to the next one every
 * 4000 ms using marquee in and out animations from resources. setViews replaces every child,
 * detaches each new view from any old parent, attaches the item click listener if one is set, and
 * flips only when there is more than one view. The listener has to be set before setViews, because
 * it is attached to the views only inside that call.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.evtemex.R;

import java.util.List;

public class UPMarqueeView extends ViewFlipper {

    private Context mContext;
    /**
     * While false, the animations keep the durations defined in their resource files and
     * animDuration is not applied.
     */
    private boolean isSetAnimDuration = false;
    private int interval = 4000;
    private int animDuration = 600;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private OnItemClickListener onItemClickListener;

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }



    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;

        // The interval is set once here; changing the field later has no effect on a flipper that
        // is already built.
        setFlipInterval(interval);
        Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);
        if (isSetAnimDuration) animIn.setDuration(animDuration);
        setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
        if (isSetAnimDuration) animOut.setDuration(animDuration);
        setOutAnimation(animOut);

    }

    public void setViews(List<View> views) {
        // A null or empty list returns early and keeps the current children and flipping state.
        if (null == views || views.size() == 0) return;

        removeAllViews();

        for (int i = 0; i < views.size(); i++) {
            // Copied into a final local so each listener reports the index its view had in the
            // list.
            final int position = i;
            View view = views.get(position);
            //当给ViewFlipper设置孩子时（View），要判断下当前View是否有父View
            //如果有就要进行移除，否则会报错
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                // This removes every child of the old parent, not just this view.
                parent.removeAllViews();
            }

            // Only a listener set before setViews is attached; without one, each view keeps its
            // own click handling.
            if (onItemClickListener != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(position, v);
                    }
                });
            }

            addView(views.get(position));
        }

        // A single view stays still because there is nothing to flip to, and stopping also halts
        // flipping left running from an earlier, longer list.
        if (views.size() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
