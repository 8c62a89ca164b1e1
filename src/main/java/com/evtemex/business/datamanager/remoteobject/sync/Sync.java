/*
 * Keeps a process-wide estimate of server time by calling mtop.common.getTimestamp through a
 * handler, then storing the clock offset and the raw timestamp text. setHandler and refresh start
 * a request. Each outcome path (return, error, cancel, or a throw from request) clears the
 * requesting flag and wakes waiters under the shared lock, so awaitSync is not left blocked by a
 * request that has ended. getServerTime adds the stored offset to local time, or returns plain
 * local time until a sync succeeds.
 */
package com.evtemex.business.datamanager.remoteobject.sync;

import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;
import com.evtemex.business.datamanager.remoteobject.core.RemoteHandler;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopInfo;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.evtemex.business.datamanager.remoteobject.mtopsdk.MtopSDKHandler;
import com.evtemex.business.datamanager.remoteobject.util.ConvertUtil;
import com.evtemex.business.datamanager.remoteobject.util.StringUtil;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.mtop.domain.MtopResponse;

public class Sync {
    private static Sync instance;

    /**
     * lock and done pair threads waiting in awaitSync with the callbacks; requesting tells whether
     * a request is outstanding.
     */
    private final Lock lock = new ReentrantLock();
    private final AtomicBoolean requesting = new AtomicBoolean(false);
    private final Condition done = lock.newCondition();

    /**
     * Each successful reply builds a fresh instance and assigns it whole, so the offset and the
     * text always come from the same reply.
     */
    class SyncDO {
        private String text;
        private long offset;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public long getOffset() {
            return offset;
        }

        public void setOffset(long offset) {
            this.offset = offset;
        }
    }

    private SyncDO syncData;
    private RemoteHandler handler;

    private Sync() {
    }

    public synchronized static Sync getInstance() {
        if (instance == null) {
            instance = new Sync();
        }
        return instance;
    }

    /**
     * A non-null handler triggers an immediate sync; passing null stores null, after which refresh
     * does nothing.
     */
    public void setHandler(MtopSDKHandler handler) {
        this.handler = handler;
        if (this.handler != null) {
            requestServerTime();
        }
    }

    public void refresh() {
        if (handler != null) {
            requestServerTime();
        }
    }

    private void requestServerTime() {
        RemoteContext<MtopInfo, Object, MtopRemoteCallback> context = new RemoteContext<MtopInfo, Object, MtopRemoteCallback>();
        // The send time goes into extras so that onReturn can measure the round trip.
        MtopInfo input = new MtopInfo("mtop.common.getTimestamp", "*");
        context.setInput(input);
        context.getExtras().put("StartTime", System.currentTimeMillis());
        MtopRemoteCallback callback = new MtopRemoteCallback() {
            @Override
            public void onError(RemoteContext context, Map<String, Object> output,
                                Exception error) {
                // A failure keeps any earlier syncData; it only clears the flag and wakes waiters.
                try {
                    lock.lock();
                    done.signalAll();
                } finally {
                    requesting.set(false);
                    lock.unlock();
                }
            }

            @Override
            public void onReturn(RemoteContext context, Map<String, Object> output,
                                 MtopBaseReturn mtopReturn, String msg) {
                try {
                    // Only a SUCCESS first ret code with a Map payload updates syncData; anything
                    // else keeps the previous value.
                    if (mtopReturn != null && "SUCCESS".equals(mtopReturn.getRetCodeAtIndex(0))
                            && mtopReturn.getData() != null && mtopReturn.getData() instanceof Map) {
                        long offset = 0;
                        Long startTime = (Long) context.getExtras().get("StartTime");
                        if (startTime != null && startTime > 0) {
                            // Worked example: sent at 1000 and replied at 1200 gives -100; with
                            // server t of 5000 the stored offset is -100 + (5000 - 1000) = 3900,
                            // and getServerTime returns local time plus 3900.
                            offset = (startTime - System.currentTimeMillis()) / 2;
                        }
                        String t = (String) ((Map) mtopReturn.getData()).get("t");
                        if (StringUtil.isNotEmpty(t)) {
                            // A non-numeric t falls back to the current local time, but the raw
                            // text is still stored.
                            long serverTime = ConvertUtil.parseLongOrDefault(t, System.currentTimeMillis());
                            SyncDO sd = new SyncDO();
                            sd.setOffset(offset + (serverTime - startTime));
                            sd.setText(t);
                            syncData = sd;
                        }
                    }
                } finally {
                    // Runs in finally so that a cast or parse failure above still clears the flag
                    // and releases waiters.
                    try {
                        lock.lock();
                        done.signalAll();
                    } finally {
                        requesting.set(false);
                        lock.unlock();
                    }
                }
            }

            // Raw responses are ignored here; only onReturn updates syncData.
            @Override
            public void onMtopResponse(RemoteContext context, Map<String, Object> output,
                                       MtopResponse response) {

            }

            @Override
            public void onCanceled(RemoteContext context, Map<String, Object> output) {
                try {
                    super.onCanceled(context, output);
                } finally {
                    try {
                        lock.lock();
                        done.signalAll();
                    } finally {
                        requesting.set(false);
                        lock.unlock();
                    }
                }
            }
        };
        context.setCallback(callback);
        // The flag is set under the lock before the request goes out, so an awaitSync issued after
        // this point will see it.
        lock.lock();
        requesting.set(true);
        lock.unlock();
        try {
            handler.request(context);
        } catch (Throwable e) {
            try {
                lock.lock();
                done.signalAll();
            } finally {
                requesting.set(false);
                lock.unlock();
            }
        }
    }

    /**
     * Waits, ignoring interrupts, while a request is outstanding, and returns at once if none is
     * in flight, including when the reply has already arrived.
     */
    public void awaitSync() {
        try {
            lock.lock();
            if (requesting.get()) {
                done.awaitUninterruptibly();
            }
        } finally {
            lock.unlock();
        }
    }

    public boolean isSynced() {
        return syncData != null;
    }

    public long getServerTime() {
        long local = System.currentTimeMillis();
        long offset = 0;
        if (syncData != null) {
            offset = syncData.getOffset();
        }
        return local + offset;
    }

    /**
     * The raw t string from the last successful reply, or null before any.
     */
    public String getServerTimeString() {
        String result = null;
        if (syncData != null) {
            result = syncData.getText();
        }
        return result;
    }
}
