/*
 * One shared cached pool: idle threads are reused, and a new thread is made whenever all are busy,
 * so jobs never wait in a queue. Every thread gets the same name and maximum priority.
 */
package com.evtemex.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Background threads for short jobs that should not wait behind others.
 */
public class AliThreadPool {

    private static final ExecutorService HIGH_PRIORITY = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "AliThreadPool-high");
            thread.setPriority(Thread.MAX_PRIORITY);
            return thread;
        }
    });

    public static void executeHighPriority(Runnable runnable) {
        HIGH_PRIORITY.execute(runnable);
    }
}
