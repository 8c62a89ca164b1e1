package com.taobao.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Agoo push SDK's intent service (not served by any registry). No push server
 * starts it here; an intent that does is dispatched by its "command" extra: "message" to
 * onMessage, "registration" and "unregistered" (with the "registration_id" extra) to
 * onRegistered and onUnregistered, "error" (with the "error_id" extra) to onError.
 */
public abstract class TaobaoBaseIntentService extends IntentService {
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_ERROR_ID = "error_id";

    public TaobaoBaseIntentService() {
        super("TaobaoBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if ("message".equals(command)) {
            onMessage(context, intent);
        } else if ("registration".equals(command)) {
            onRegistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if ("unregistered".equals(command)) {
            onUnregistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if ("error".equals(command)) {
            onError(context, intent.getStringExtra(EXTRA_ERROR_ID));
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registerId);

    protected abstract void onUnregistered(Context context, String registerId);
}
