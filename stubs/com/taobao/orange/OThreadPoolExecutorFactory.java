package com.taobao.orange;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the Orange remote-config SDK's threads (not served by any registry): a small pool
 * for loads and one thread that notifies listeners in order.
 */
public class OThreadPoolExecutorFactory {
    private static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "orange");
            thread.setDaemon(true);
            return thread;
        }
    };
    private static final ExecutorService sPool = Executors.newFixedThreadPool(3, DAEMON);
    private static final ExecutorService sSingle = Executors.newSingleThreadExecutor(DAEMON);

    public static void execute(Runnable task) {
        sPool.execute(task);
    }

    public static void executeInSingle(Runnable task) {
        sSingle.execute(task);
    }
}
