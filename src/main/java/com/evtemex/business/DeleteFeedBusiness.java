/*
 * Sends a feed-deletion request: the constructor binds a DeleteFeedBusinessListener to the
 * handler, and deleteFeed copies only the feed id from the parameter before issuing the request.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.datatype.DeleteFeedParam;

public class DeleteFeedBusiness extends MTopBusiness {
    public DeleteFeedBusiness(Handler handler, Context context) {
        super(false, true, new DeleteFeedBusinessListener(handler, context));
    }

    public void deleteFeed(DeleteFeedParam param) {
    	MtopDeleteFeedRequest request = new MtopDeleteFeedRequest();
    	request.feedId = param.feedId;
        request(request, MtopDeleteFeedResponse.class);
    }
}
