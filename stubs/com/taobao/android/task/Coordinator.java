package com.taobao.android.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the Taobao task coordinator (not served by any registry): runs each task on a
 * shared pool of background daemon threads.
 */
public class Coordinator {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "coordinator");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    /**
     * Runs task like execute(Runnable); the priority orders tasks of the SDK's own scheduler,
     * which a pool that starts each task at once does not need.
     */
    public static void execute(Runnable task, int priority) {
        EXECUTOR.execute(task);
    }
}
