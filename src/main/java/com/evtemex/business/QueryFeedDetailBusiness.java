/*
 * Maps a FeedDetailParam onto the request fields user_id, feed_id and feed_owner_user_id and sends
 * it; QueryFeedDetailBusinessListener reports the outcome to the Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.datatype.FeedDetailParam;

public class QueryFeedDetailBusiness extends MTopBusiness{
	public QueryFeedDetailBusiness(Handler handler, Context context) {
		super(new QueryFeedDetailBusinessListener(handler, context));
	}
	
	public void queryFeedDetail(FeedDetailParam param){
		MtopTaobaoTaojieGetFeedDetailRequest request = new MtopTaobaoTaojieGetFeedDetailRequest();
		request.user_id = param.userId;
		request.feed_id = param.feedId;
		request.feed_owner_user_id = param.feedOwnerUserId;
		this.request(request,MtopTaobaoTaojieGetFeedDetailResponse.class);
	}
}
