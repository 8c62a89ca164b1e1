/*
 * Reports a request's monitor state through its handler's monitor. Nothing is reported unless the
 * handler, its monitor and its monitor type all exist and describeRequest returns a non-empty
 * code.
 */
package com.evtemex.business.datamanager.remoteobject.util;

import com.evtemex.business.datamanager.remoteobject.core.BaseHandler;
import com.evtemex.business.datamanager.remoteobject.core.Monitor;
import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;

public final class MonitorUtil {

    public static void monitor2(RemoteContext remoteContext, Monitor.State state) {
        try {
            BaseHandler handler = remoteContext.getHandler();
            if (handler != null && handler.getMonitor() != null
                    && handler.getMonitorType() != null) {
                String code = handler.describeRequest(remoteContext);
                if (StringUtil.isNotEmpty(code)) {
                    handler.getMonitor().monitor(handler.getMonitorType(), state, code, remoteContext);
                }
            }
        } catch (Exception e) {
            // Monitoring failures are recorded on the context instead of being thrown into the
            // request flow.
            remoteContext.addError(e);
        }
    }
}
