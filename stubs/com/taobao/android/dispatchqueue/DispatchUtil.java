package com.taobao.android.dispatchqueue;

import android.os.Handler;
import android.os.Looper;

import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the dispatch-queue library's entry point (not served by any registry). The main
 * queue posts to the main Looper; each global queue is a pool of daemon threads that know their
 * queue, so getCurrentQueue answers on them too. Other threads have no current queue.
 */
public class DispatchUtil {
    private static final Queue MAIN_QUEUE = new Queue() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void async(Runnable task) {
            handler.post(task);
        }
    };

    private static final Map<GlobalQueuePriority, Queue> GLOBAL_QUEUES = new EnumMap<>(GlobalQueuePriority.class);

    private static final ThreadLocal<Queue> CURRENT = new ThreadLocal<>();

    public static Queue getMainQueue() {
        return MAIN_QUEUE;
    }

    public static boolean isMainQueue() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static synchronized Queue getGlobalQueue(GlobalQueuePriority priority) {
        Queue queue = GLOBAL_QUEUES.get(priority);
        if (queue == null) {
            queue = new PoolQueue(priority);
            GLOBAL_QUEUES.put(priority, queue);
        }
        return queue;
    }

    /**
     * The queue the calling thread belongs to, or null for a thread of no queue.
     */
    public static Queue getCurrentQueue() {
        if (isMainQueue()) {
            return MAIN_QUEUE;
        }
        return CURRENT.get();
    }

    private static class PoolQueue extends Queue {
        private final ExecutorService executor;

        PoolQueue(final GlobalQueuePriority priority) {
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(final Runnable runnable) {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CURRENT.set(PoolQueue.this);
                            runnable.run();
                        }
                    }, "queue-" + priority.name().toLowerCase());
                    thread.setDaemon(true);
                    if (priority == GlobalQueuePriority.HIGH) {
                        thread.setPriority(Thread.NORM_PRIORITY + 1);
                    } else if (priority == GlobalQueuePriority.LOW) {
                        thread.setPriority(Thread.MIN_PRIORITY);
                    }
                    return thread;
                }
            });
        }

        @Override
        public void async(Runnable task) {
            executor.execute(task);
        }
    }
}
