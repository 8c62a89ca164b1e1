/*
 * Broadcast receiver with an empty onReceive; any intent it receives is ignored without effect.
 */
package com.evtemex.service.accs.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
