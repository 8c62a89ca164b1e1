/*
 * Base class for background jobs run by AsyncTaskMgr, tracked by a status that moves from PENDING
 * to READY to RUNNING to FINISHED, or to CANCELLED. execute marks the worker READY, runs
 * onPreExecute on the caller's thread and submits it; the manager binds a Runnable back with
 * setBindTask, and that Runnable later calls start and then finish on a pool thread. cancel acts
 * on the current status. The queue orders workers by priority, so callers may only change it
 * before execute.
 */
package com.evtemex.tools.net.http.taskengine;

import com.evtemex.tools.YTLog;

public abstract class AbstractAsyncWorker {
    private enum Status {
        PENDING, READY, RUNNING, CANCELLED, FINISHED
    }

	private boolean enabledQueueCrowdStrategy = true;
    private AsyncTaskMgr taskmgr = AsyncTaskMgr.getInstance();
    /**
     * volatile so that a status written by execute or cancel on the caller's thread is seen by
     * start and finish on the pool thread.
     */
    private volatile Status mStatus = Status.PENDING;
    private TaskPriority priority = TaskPriority.NORMAL_TASK_PRIORITY;
    private long mBindTaskId;
    private Runnable mBindTask;

    protected void onPreExecute() {
        //do nothing
    }

    protected abstract void doInBackground();

    protected void doneInBackground() {
        YTLog.d("AbstractAsyncWorker doneInBackground");
    }

    protected void cancelInBackground() {
        YTLog.d("AbstractAsyncWorker cancelInBackground");
    }

    public final AbstractAsyncWorker execute() {
        if (mStatus == Status.RUNNING) {
            throw new IllegalStateException("Cannot execute task: the task is already running.");
        } else if (mStatus == Status.READY) {
            throw new IllegalStateException("Cannot execute task: the task is already ready.");
        }
        // READY must be set before addTask, because start only runs doInBackground for a READY
        // worker.
        setStatus(Status.READY);
        onPreExecute();
        mBindTaskId = taskmgr.addTask(this);
        return this;
    }

    /**
     * Returns true only when a queued or running worker was stopped. A PENDING worker is marked
     * CANCELLED but false is returned, and CANCELLED or FINISHED workers are left unchanged.
     */
    public boolean cancel() {
        switch (mStatus) {
        case READY:
            setStatus(Status.CANCELLED);
            taskmgr.remove(this);
            cancelInBackground();
            return true;
        case RUNNING:
            setStatus(Status.CANCELLED);
            // Interrupting does not end doInBackground by itself. When it returns, finish sees
            // CANCELLED and calls cancelInBackground instead of doneInBackground.
            taskmgr.interrupt(this);
            return true;
        case PENDING:
            setStatus(Status.CANCELLED);
            return false;
        default:
            return false;
        }
    }

    public final TaskPriority getPriority() {
        return this.priority;
    }

	public final boolean getEnabledQueueCrowdStrategy() {
		return enabledQueueCrowdStrategy;
	}

	public final void setEnabledQueueCrowdStrategy(boolean isEnabled) {
		this.enabledQueueCrowdStrategy = isEnabled;
	}

    public final AbstractAsyncWorker setPriority(TaskPriority priority) {
        this.setPriority(priority, true);
        return this;
    }

    private synchronized final void setStatus(Status status) {
        mStatus = status;
    }

    public final boolean isCancelled() {
        return mStatus == Status.CANCELLED;
    }

    protected final long getBindTaskID() {
        return mBindTaskId;
    }

    final Runnable getBindTask() {
        return mBindTask;
    }

    final void setBindTask(Runnable runable) {
        mBindTask = runable;
    }

    final void start() {
        // A worker cancelled while still queued is no longer READY, so its doInBackground is
        // skipped.
        if (mStatus == Status.READY) {
            setStatus(Status.RUNNING);
            doInBackground();
        }
    }

    final void finish() {
        if (mStatus == Status.RUNNING) {
            setStatus(Status.FINISHED);
            this.doneInBackground();
        } else if (mStatus == Status.CANCELLED) {
            this.cancelInBackground();
        }
    }

    /**
     * isCheck is false only from the manager, which lowers a worker's priority after execute has
     * already made it READY. NONE_TASK_PRIORITY is refused either way.
     */
    final void setPriority(TaskPriority priority, boolean isCheck) {
        if(priority.isActive(priority)){
            if ((mStatus == Status.READY || mStatus == Status.RUNNING)&&isCheck) {
                throw new IllegalStateException("Cannot set task Priority:Task is the task is already ready.");
            }
            this.priority = priority;
        }else{
            throw new IllegalStateException("Cannot set task Priority:Priority is invalid,It must be in the MIN_TASK_PRIORITY and between MAX_TASK_PRIORITY");
        }
    }


}
