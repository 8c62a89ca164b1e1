package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * Image button that, once long pressed, repeats an action at a fixed interval until it is released
 * or disabled (used for the quantity plus and minus buttons).
 */
public class LongClickButton extends ImageButton {

    private LongClickRepeatListener repeatListener;

    private long intervalTime;

    private final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPressed() && isEnabled() && repeatListener != null) {
                repeatListener.repeatAction();
                postDelayed(this, intervalTime);
            }
        }
    };

    public LongClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the action repeated while the button is held after a long press.
     *
     * @param listener     the action
     * @param intervalTime milliseconds between two repeats
     */
    public void setLongClickRepeatListener(LongClickRepeatListener listener, long intervalTime) {
        this.repeatListener = listener;
        this.intervalTime = intervalTime;
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                removeCallbacks(repeatRunnable);
                post(repeatRunnable);
                return true;
            }
        });
    }

    public interface LongClickRepeatListener {
        void repeatAction();
    }
}
