/*
 * Loads comments for one feed given a feed id and a last id, and routes the reply through
 * GetFreshThingCommentsBusinessListener to the handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GetFreshThingCommentsBusiness extends MTopBusiness {

	public GetFreshThingCommentsBusiness(Handler handler, Context context) {
		super(false, true, new GetFreshThingCommentsBusinessListener(handler, context));
	}

	public void requestFreshThingComments(long feedId, long lastId) {
		MtopTaobaoTaojieGetcommentsRequest request = new MtopTaobaoTaojieGetcommentsRequest();
		request.feed_id = feedId;
		request.last_id = lastId;
		// The sort type is always sent as 0, so callers cannot choose it.
		request.sort_type = 0L;
		
		request(request, MtopTaobaoTaojieGetcommentsResponse.class);
	}
}
