/*
 * Requests one page of the users who liked a feed, keyed by the feed id, the page size and the
 * last id already seen. The reply is routed to the listener built in the constructor.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class QueryFreshFansBusiness extends MTopBusiness {

	public QueryFreshFansBusiness(Handler handler, Context context) {
		super(new QueryFreshFansBusinessListener(handler, context));
	}
	
	
	
	public void queryFreshFans(long feedId, int pageSize, long lastId) {
		MtopTaobaoTaojieQryWhoLikeThisFeedRequest request = new MtopTaobaoTaojieQryWhoLikeThisFeedRequest();
		request.feed_id = feedId;
		request.page_size = pageSize;
		request.last_id = lastId;
		this.request(request, MtopTaobaoTaojieQryWhoLikeThisFeedResponse.class);
	}
}
