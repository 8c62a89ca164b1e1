package com.taobao.android.dispatchqueue.queue;

/**
 * Stand-in for the dispatch-queue library's global queue priorities (not served by any registry).
 * Each priority has its own global queue.
 */
public enum GlobalQueuePriority {
    HIGH,
    DEFAULT,
    LOW
}
