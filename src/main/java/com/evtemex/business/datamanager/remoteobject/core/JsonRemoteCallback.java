/*
 * Callback that parses the string response body as JSON into a target class and hands the typed
 * result to onJsonReturn.
 */
package com.evtemex.business.datamanager.remoteobject.core;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public abstract class JsonRemoteCallback<T> extends StringRemoteCallback {

    public abstract Class<T> getTargetClass(RemoteContext ctx);

    @Override
    public void onStringReturn2(RemoteContext ctx, Map<String, Object> headers, String content) {
        Log.d("RemoteObject", "JsonRemoteCallback onStringReturn() called");
        T data;
        try {
            Class<T> target = getTargetClass(ctx);
            // When no target class is given, the body is parsed into a Map.
            target = target == null ? (Class<T>) Map.class : target;
            data = JSON.parseObject(content, target);
        } catch (Exception e) {
            // A parse failure is recorded on the context and routed to onFailed instead of
            // onJsonReturn.
            ctx.addError(e);
            onFailed(ctx, headers, e);
            return;
        }
        // Outside the try, so an exception thrown by onJsonReturn propagates rather than reaching
        // onFailed.
        onJsonReturn(ctx, headers, data, content);
    }

    public abstract void onJsonReturn(RemoteContext ctx, Map<String, Object> headers, T data, String json);

}
