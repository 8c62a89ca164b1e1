package com.evtemex.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down to an end time, showing the time left as HH:MM:SS and ticking once a second. When
 * the time is up it stops and tells its callback.
 */
public class CountDownTimerView extends TextView {

    private static final long TICK = 1000;

    private long mEndTime;
    private ICountDownTimerCallBack mCallBack;
    private boolean mRunning;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            long left = mEndTime - System.currentTimeMillis();
            if (left <= 0) {
                showTime(0);
                stop();
                if (mCallBack != null) {
                    mCallBack.stopCallBack(getTag());
                }
                return;
            }
            showTime(left);
            postDelayed(this, TICK);
        }
    };

    public CountDownTimerView(Context context) {
        super(context);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallBack(ICountDownTimerCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Starts (or restarts) the countdown to endTime in milliseconds; serverTime is the server's
     * offset in seconds, added to the end time as the caller compares it.
     */
    public void setTime(long endTime, int serverTime) {
        stop();
        mEndTime = endTime + serverTime * 1000L;
        mRunning = true;
        mTicker.run();
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTicker);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTicker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            removeCallbacks(mTicker);
            mTicker.run();
        }
    }

    private void showTime(long millis) {
        long seconds = millis / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    /**
     * Told when the countdown has run out; tag is the view's tag.
     */
    public interface ICountDownTimerCallBack {
        void stopCallBack(Object tag);
    }
}
