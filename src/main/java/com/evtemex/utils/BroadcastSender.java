package com.evtemex.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.evtemex.etc.Constant;

/**
 * Sends the app's local broadcasts.
 */
public class BroadcastSender {

    private final Context context;

    public BroadcastSender(Context context) {
        this.context = context;
    }

    /**
     * Tells the feed screens that a feed changed; type says how (for example 1 deleted).
     */
    public void sendFeedChangedBroadcast(int type, long feedId) {
        Intent intent = new Intent(Constant.ACTION_FEED_CHANGED);
        intent.putExtra(Constant.FEED_CHANGED_TYPE, type);
        intent.putExtra(Constant.FEED_CHANGED_ID, feedId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
