/*
 * Singleton that runs workers on a pool of five threads, with a waiting queue ordered by worker
 * priority. addTask wraps each worker in a Task, binds the Task back to the worker and submits it.
 * remove and interrupt reach the Task through that binding when a worker is cancelled. Each Task
 * calls the worker's start and then finish on a pool thread.
 */
package com.evtemex.tools.net.http.taskengine;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class AsyncTaskMgr {
    private final int CORE_POOL_SIZE = 5;
    private final int MAXIMUM_POOL_SIZE = 5;
    private final int KEEP_ALIVE = 1;
    /**
     * The pool queues a task only when all five threads are busy, so priority order affects only
     * tasks waiting for a thread.
     */
    private final PriorityBlockingQueue<Runnable> mWorkTaskQueue=new PriorityBlockingQueue<Runnable>();
    private final ThreadPoolExecutor mThreadpool = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE, TimeUnit.SECONDS,
            mWorkTaskQueue);

    public long addTask(AbstractAsyncWorker worker) {
        Task task = new Task(worker);
        worker.setBindTask(task);
        // Crowd rule: with ten or more tasks already waiting, a new worker drops to
        // MIN_TASK_PRIORITY and waits behind any task ranked above MIN. The state check is off
        // because the worker is already READY.
        if(worker.getEnabledQueueCrowdStrategy() && this.mWorkTaskQueue.size()>=10){
            worker.setPriority(TaskPriority.MIN_TASK_PRIORITY,false);
        }
        mThreadpool.execute(task);
        return task.getTaskId();
    }

    void remove(AbstractAsyncWorker worker) {
        this.mWorkTaskQueue.remove(worker.getBindTask());
    }

    void interrupt(AbstractAsyncWorker worker) {
        Task task = (Task) worker.getBindTask();
        task.interrupt();
    }

    private static AsyncTaskMgr instance;
    /**
     * Static and atomic, so ids are unique across threads; incrementAndGet makes the first id 1.
     */
    private static final AtomicLong taskIdProducer = new AtomicLong(0);

    private AsyncTaskMgr() {
    }

    public synchronized static AsyncTaskMgr getInstance() {
        if (instance == null) {
            instance = new AsyncTaskMgr();
        }
        return instance;
    }

    private class Task implements Runnable, Comparable<Task> {
        private volatile Thread runner;
        private AbstractAsyncWorker mWorker;
        private long taskId;

        public Task(AbstractAsyncWorker work) {
            this.mWorker = work;
            taskId = taskIdProducer.incrementAndGet();
        }

        public void interrupt() {
            if (this.runner != null) {
                this.runner.interrupt();
            }
        }

        @Override
        public void run() {
            this.runner = Thread.currentThread();
            // A thread that is already interrupted skips the work, but finish still runs so the
            // done or cancel callback fires.
            if (!this.runner.isInterrupted()) {
                this.mWorker.start();
            }
            this.mWorker.finish();
        }

        long getTaskId() {
            return this.taskId;
        }

        TaskPriority getPriority(){
            return this.mWorker.getPriority();
        }

        @Override
        public int compareTo(Task another) {
            // The comparison is reversed so a higher ordinal sorts first. For example, MAX (5)
            // against NORMAL (4) gives 4 - 5 = -1, so the MAX task leaves the queue first.
            int myPriority = this.getPriority().ordinal();
            int anotherPriority = another.getPriority().ordinal();
            return anotherPriority - myPriority;
        }

        @Override
        public boolean equals(Object o) {
            // Equality by task id is what the queue's remove uses to find the bound task.
            if(this == o){
                return true;
            }else{
                if(o instanceof Task){
                    return taskId==((Task)o).taskId;
                }else{
                    return false;
                }
            }
        }
    }

}
