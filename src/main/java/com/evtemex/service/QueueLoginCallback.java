/*
 * Decorator around another ILoginCallBack: it hands each of the five events to queueContext.run as
 * a Runnable instead of calling the wrapped callback directly. The wrapped callback decides what
 * each event does, and the queue context decides how the Runnable is run.
 */
package com.evtemex.service;

import com.taobao.android.dispatchqueue.RunQueueContext;

import org.jetbrains.annotations.NotNull;

public class QueueLoginCallback implements ILoginCallBack {

    private final ILoginCallBack callback;
    /**
     * Each instance gets its own default context, and setQueueContext ignores null, so this field
     * is never null.
     */
    private RunQueueContext queueContext = new RunQueueContext();

    /**
     * The callback is stored as given; the annotation does no run-time check, so a null only fails
     * when an event fires.
     */
    public QueueLoginCallback(@NotNull ILoginCallBack callBack) {
        this.callback = callBack;
    }

    public void setQueueContext(RunQueueContext queueContext) {
        if (queueContext != null) {
            this.queueContext = queueContext;
        }
    }

    @Override
    public void isInLogin() {
        queueContext.run(new Runnable() {
            @Override
            public void run() {
                callback.isInLogin();
            }
        });
    }

    @Override
    public void onCancel() {
        queueContext.run(new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });
    }

    @Override
    public void onFailed() {
        queueContext.run(new Runnable() {
            @Override
            public void run() {
                callback.onFailed();
            }
        });
    }

    @Override
    public void onLogout() {
        queueContext.run(new Runnable() {
            @Override
            public void run() {
                callback.onLogout();
            }
        });
    }

    @Override
    public void onSuccess() {
        queueContext.run(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
