package com.taobao.android.dispatchqueue;

/**
 * Stand-in for the dispatch-queue library's run context (not served by any registry). It keeps
 * the queue current where it was made, the main queue when that thread has none, and runs each
 * task there: at once when already on that queue, else posted to it.
 */
public class RunQueueContext {
    private final Queue queue;

    public RunQueueContext() {
        Queue current = DispatchUtil.getCurrentQueue();
        this.queue = current == null ? DispatchUtil.getMainQueue() : current;
    }

    public void run(Runnable task) {
        if (queue == DispatchUtil.getCurrentQueue()) {
            task.run();
        } else {
            queue.async(task);
        }
    }
}
