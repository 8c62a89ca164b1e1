/*
 * Runs a Runnable repeatedly on the main thread: first intervalMillis after start, then
 * intervalMillis after each run finishes, so the period grows by each run's own duration.
 */
package com.evtemex.leaguer;

import android.os.Handler;
import android.os.Looper;

/**
 * 一个简单的定时调度,不准确不保证精度
 */
public class TimerHelper {

    int intervalMillis;
    Handler handler;
    Runnable task;

    public TimerHelper(Runnable runnable, int intervalMillis) {
        this.intervalMillis = intervalMillis;
        this.handler = new Handler(Looper.getMainLooper());
        this.task = wrapWithReschedule(runnable);
    }

    private Runnable wrapWithReschedule(final Runnable runnable) {
        return new Runnable() {
            @Override
            public void run() {
                runnable.run();
                handler.postDelayed(task, intervalMillis);
            }
        };
    }

    public void start() {
        // Clearing first keeps a second start call from creating a parallel chain of runs.
        handler.removeCallbacks(task);
        handler.postDelayed(task, intervalMillis);
    }

    public void stop() {
        handler.removeCallbacks(task);
    }
}
