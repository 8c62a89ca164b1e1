/*
 * Follows or unfollows another user on behalf of one user, given by the two ids and a flag, and
 * reports the reply through AttentionStarItemBusinessListener.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class AttentionStarItemBusiness extends MTopBusiness {
	public AttentionStarItemBusiness(Handler handler, Context context) {
		super(false, true, new AttentionStarItemBusinessListener(handler, context));
	}

	public void followStar(long from_user_id, long to_user_id, long flag) {
		MtopTaobaoTaojieFollowRequest follow_request = new MtopTaobaoTaojieFollowRequest();
		follow_request.from_user_id = from_user_id;
		follow_request.to_user_id = to_user_id;
		// The flag is forwarded without checks, so any long value reaches the request.
		follow_request.flag = flag;
		request(follow_request, MtopTaobaoTaojieFollowResponse.class);
	}
}
