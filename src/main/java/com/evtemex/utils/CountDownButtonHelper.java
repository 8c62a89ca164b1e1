package com.evtemex.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a button, e.g. "59秒后重新获取", "58秒后重新获取", .., then calls the finish
 * listener, which restores the button.
 */
public class CountDownButtonHelper {

    public interface OnFinishListener {
        void finish();
    }

    private final TextView button;
    private final String suffix;
    private final CountDownTimer timer;
    private OnFinishListener listener;

    /**
     * @param suffix   text after the remaining seconds
     * @param seconds  length of the countdown
     * @param interval seconds between two updates
     */
    public CountDownButtonHelper(TextView button, String suffix, int seconds, int interval) {
        this.button = button;
        this.suffix = suffix;
        this.timer = new CountDownTimer(seconds * 1000L, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownButtonHelper.this.button.setText((millisUntilFinished + 999) / 1000 + CountDownButtonHelper.this.suffix);
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void setButtonFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void startButtonCountDown() {
        timer.start();
    }

    /**
     * Stops the countdown without calling the finish listener.
     */
    public void cancelButtonCountDown() {
        timer.cancel();
    }
}
