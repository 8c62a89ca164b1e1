package com.evtemex.aliweex.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down once a second and shows the whole seconds left in a TextView, ending at 0.
 */
public class SimpleCountDownTimer extends CountDownTimer {
    private static final long INTERVAL = 1000;
    private final TextView textView;

    /**
     * @param millisInFuture the time to count down, in milliseconds
     */
    public SimpleCountDownTimer(long millisInFuture, TextView textView) {
        super(millisInFuture, INTERVAL);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setText(String.valueOf(millisUntilFinished / INTERVAL));
    }

    @Override
    public void onFinish() {
        textView.setText("0");
    }
}
