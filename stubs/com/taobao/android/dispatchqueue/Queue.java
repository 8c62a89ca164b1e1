package com.taobao.android.dispatchqueue;

import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the dispatch-queue library's queue (not served by any registry): a place where
 * tasks run, either the main thread or a pool of background threads.
 */
public abstract class Queue {

    /**
     * Runs task on this queue later and returns at once.
     */
    public abstract void async(Runnable task);

    /**
     * Runs task on this queue and returns once it has run; on the queue itself it runs at once.
     */
    public void sync(Runnable task) {
        if (this == DispatchUtil.getCurrentQueue()) {
            task.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        final Runnable inner = task;
        async(new Runnable() {
            @Override
            public void run() {
                try {
                    inner.run();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
