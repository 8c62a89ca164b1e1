/*
 * Relays push-service callbacks into the app. A message body is passed to PushAgooServiceHelper. A
 * registration or unregistration becomes a broadcast with action ACTION and a "command" extra,
 * which setPackage limits to this app's own package. On registration, the id also goes to Mtop
 * before that broadcast is sent.
 */
package com.evtemex;

import android.content.Context;
import android.content.Intent;

import com.taobao.agoo.TaobaoBaseIntentService;
import com.evtemex.agoo.PushAgooServiceHelper;
import com.evtemex.utils.LogUtil;

import mtopsdk.mtop.intf.Mtop;

public class TaobaoIntentService extends TaobaoBaseIntentService {
    /**
     * Action string on the registration broadcasts; receivers filter on it and then read the
     * "command" extra to tell "registered" from "unregistered".
     */
    public static final String ACTION = "com.evtemex";
    private static final String TAG = "TaobaoIntentService";

    @Override
    protected void onMessage(Context context, Intent intent) {
        // If the push has no "body" extra, this is null, and null is both logged and broadcast.
        String messageBody = intent.getStringExtra("body");
        LogUtil.logInfo(TAG, "onMessage()" + "[current-thread-name:" + Thread.currentThread().getName() + "]" + "[" + messageBody + "]");
        PushAgooServiceHelper.broadcastPushMessage(messageBody);
    }

    @Override
    protected void onError(Context context, String errorId) {

    }

    @Override
    protected void onRegistered(Context context, String registerId) {
        LogUtil.logInfo(TAG, "onRegistered()" + "[current-thread-name:" + Thread.currentThread().getName() + "]" + "[" + registerId + "]");
        // The Mtop call comes before the broadcast, so it has already run by the time receivers
        // are notified.
        Mtop.instance(context).registerDeviceId(registerId);

        Intent intent = new Intent(ACTION);
        intent.putExtra("command", "registered");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    protected void onUnregistered(Context context, String registerId) {
        LogUtil.logInfo(TAG, "onUnregistered()" + "[current-thread-name:" + Thread.currentThread().getName() + "]" + "[" + registerId + "]");

        Intent intent = new Intent(ACTION);
        intent.putExtra("command", "unregistered");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
