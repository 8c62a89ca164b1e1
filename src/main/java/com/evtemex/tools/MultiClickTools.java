/*
 * Counts bursts of clicks: each checkClickTime call counts a click that came within 500 ms of the
 * previous one and restarts a Timer. When 500 ms pass with no further click, the Timer posts to a
 * Handler, which reports the final count to the listener and resets. One shared instance holds the
 * count, timer and listener, so all callers feed the same burst.
 */
package com.evtemex.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class MultiClickTools {

    private static Context mContext;
    private static MultiClickTools instance;
    private Timer delayTimer;
    private TimerTask task;

    /**
     * 点击的次数
     */
    private int count = 0;
    /**
     * 第一点击时间
     */
    private long firstTime = 0;

    /**
     * 连续点击的最短 时间
     */
    private long interval = 500;

    private final int MULTICLICK_MSG = 1;
    public MultiClickListener mMultiClickListener = null;

    public interface MultiClickListener {
        void onMultiClick(int count);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MULTICLICK_MSG:
                    if (mMultiClickListener != null) {

                        mMultiClickListener.onMultiClick(count);
                    }
                    // The Timer is discarded because a cancelled Timer cannot schedule again;
                    // clickDelayAreaTime builds a new one on the next click.
                    delayTimer.cancel();
                    delayTimer.purge();
                    delayTimer = null;
                    count = 0;
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * // 单一实例
     * 
     * @param con 上下文
     * @return 返回对实例
     */
    public static synchronized MultiClickTools getInstance(Context con) {
        mContext = con;
        if (instance == null) {
            instance = new MultiClickTools(con);
        }
        return instance;

    }

    private MultiClickTools(Context con) {

    }

    /**
     * 判断是否为连续点击 多次连接多少次
     * 
     */
    public void checkClickTime(MultiClickListener listener) {
        mMultiClickListener = listener;
        long secondTime = System.currentTimeMillis();// 获取是第二次点击时间
        // firstTime holds the previous click, so gaps are measured click to click: clicks at 0,
        // 300 and 700 ms give count 3, reported at 1200 ms.
        if (secondTime - firstTime <= interval) {// 判断第二次点击时延与第一次的间隔
            count++; // 连续点击次数 + 1 次
        } else {
            count = 1; // 连续点击次数 用户第一次 按
        }
        clickDelayAreaTime(); // 延时 计时
        firstTime = secondTime; // 第一次时间 就是第二次提交的时间
    }

    /**
     * 延时 计时
     */

    private void clickDelayAreaTime() {
        if (task != null) {
            // 任务取消
            task.cancel();
        }
        // 点击事件的延时时间
        task = new TimerTask() {

            public void run() {
                // 计时
                Message msg = handler.obtainMessage();
                msg.what = MULTICLICK_MSG;
                msg.sendToTarget();

            }
        };

        if (delayTimer == null) {
            delayTimer = new Timer();
        }
        delayTimer.schedule(task, interval);
    }

}
