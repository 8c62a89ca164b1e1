/*
 * Broadcast receiver that reads the stored message flag from CXShare and returns early when it is
 * zero; no other work follows the check.
 */
package com.evtemex.others;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtemex.tools.CXShare;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CXShare cxshare = CXShare.getInstance(context);
        int tag = cxshare.getMessageFlag();
        if (tag == 0)
            return;

    }

}
