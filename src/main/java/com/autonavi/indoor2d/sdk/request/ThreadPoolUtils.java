/*
 * Lazily creates one shared fixed pool of two threads for the indoor requests. execute sends tasks
 * to it, and showdown stops it and clears the reference, so the next getThreadPool call builds a
 * fresh pool.
 */
package com.autonavi.indoor2d.sdk.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {
    
    /**
     * 线程池
     */
    private static ExecutorService mIndoorThreadPool = null;
    
    public static ExecutorService getThreadPool(){
        
        // Checked twice, outside and inside the lock, so concurrent first callers still create
        // only one pool; the lock is the ExecutorService class object.
        if (mIndoorThreadPool == null) {
        	synchronized (ExecutorService.class) {
				if (mIndoorThreadPool == null) {
					// Two workers, so at most two tasks run at once and the rest wait in the
					// pool's queue.
					mIndoorThreadPool = Executors.newFixedThreadPool(2);
				}
			}
        }
        return mIndoorThreadPool;
    }
    
    public static void execute(Runnable command){
        getThreadPool().execute(command);
    }
    
    public static void showdown(){
        if (mIndoorThreadPool != null) {
            // shutdownNow interrupts running tasks and drops queued ones; the list of unstarted
            // tasks it returns is ignored.
            mIndoorThreadPool.shutdownNow();
            // Clearing the field lets a later execute or getThreadPool call start a new pool.
            mIndoorThreadPool = null;
        }
    }
}
