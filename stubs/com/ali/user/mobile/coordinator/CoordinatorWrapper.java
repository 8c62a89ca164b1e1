package com.ali.user.mobile.coordinator;

import android.os.AsyncTask;

/**
 * Stand-in for the Ali user SDK's CoordinatorWrapper (not served by any registry): runs tasks on
 * the shared thread pool.
 */
public class CoordinatorWrapper {
    @SuppressWarnings("unchecked")
    public void execute(AsyncTask task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
