/*
 * Default callback: failures are recorded on the context and reported to the monitor as
 * NETWORK_ERROR, while cancellation and progress do nothing beyond logging.
 */
package com.evtemex.business.datamanager.remoteobject.core;

import android.util.Log;

import com.evtemex.business.datamanager.remoteobject.util.MonitorUtil;

import java.util.Map;

public class SimpleRemoteCallback implements RemoteCallback {
    @Override
    public void onFailed(RemoteContext ctx, Map<String, Object> headers, Exception error) {

        Log.d("RemoteObject", "SimpleRemoteCallback onFailed() called");
        // A null error is not recorded, but the failure is still reported.
        if (error != null) {
            ctx.addError(error);
        }
        // Every failure is reported as NETWORK_ERROR, including the parameter error sent by
        // BaseHandler when preProcess fails.
        reportState(ctx, Monitor.State.NETWORK_ERROR);
    }

    @Override
    public void onCanceled(RemoteContext ctx, Map<String, Object> headers) {

        Log.d("RemoteObject", "SimpleRemoteCallback onCanceled() called");
   }

    @Override
    public void uploadProgress(int progress, long bytes, long total) {
    }

    @Override
    public void downloadProgress(int progress, long bytes, long total) {
    }

    protected void reportState(RemoteContext ctx, Monitor.State state) {
        // Subclasses can override this to change or suppress state reporting.
        MonitorUtil.monitor2(ctx, state);
    }
}
