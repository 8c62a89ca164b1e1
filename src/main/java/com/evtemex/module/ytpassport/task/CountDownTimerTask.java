package com.evtemex.module.ytpassport.task;

import android.os.CountDownTimer;

/**
 * <p/>
 * 自定义倒计时器
 */
public class CountDownTimerTask extends CountDownTimer {
    /**
     * 回调
     */
    private CountDownTimerCallback mCallBack;
    /**
     * 结束标志
     */
    private boolean stopFlag = false;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownTimerTask(long millisInFuture, long countDownInterval, CountDownTimerCallback callback) {
        super(millisInFuture, countDownInterval);
        mCallBack = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Both callbacks are gated by stopFlag, so once it is set the owner hears nothing more,
        // even if the timer still fires. A null callback is allowed and simply ignored.
        if (!stopFlag && mCallBack != null) {
            mCallBack.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (!stopFlag && mCallBack != null) {
            mCallBack.onFinish();
        }
    }

    /**
     * 设置停止标志
     *
     * @param stopFlag
     */
    public void setStopFlag(boolean stopFlag) {
        // Owners set this to true before cancel(), so a tick or finish that still arrives is
        // dropped instead of touching views.
        this.stopFlag = stopFlag;
    }

    /**
     * 回调
     */
    public interface CountDownTimerCallback {

        /**
         * 每隔countDownInterval毫秒调用一次
         *
         * @param millisUntilFinished 剩余的毫秒数
         */
        void onTick(long millisUntilFinished);

        /**
         * 完成时调用
         */
        void onFinish();
    }
}
