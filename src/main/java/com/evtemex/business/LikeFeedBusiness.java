/*
 * Sends a like request for a feed with no cache and the login prompt enabled, and lets the paired
 * listener report the outcome to the handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class LikeFeedBusiness extends MTopBusiness {

    public LikeFeedBusiness(Handler mHandler, Context context) {
        super(false, true, new LikeFeedBusinessListener(mHandler, context));
    }

    public void likeFeed(long user_id, long feed_id, long flag, long feed_owner_userId) {
        MtopTaobaoTaojieLikefeedRequest request = new MtopTaobaoTaojieLikefeedRequest();
        request.user_id = user_id;
        request.feed_id = feed_id;
        request.flag = flag;
        request.feed_owner_userId = feed_owner_userId;
        request(request, MtopTaobaoTaojieLikefeedResponse.class);
    }
}
