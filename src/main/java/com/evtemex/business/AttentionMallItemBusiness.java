/*
 * Follows or unfollows a mall for a user and passes the flag through as given;
 * AttentionMallItemBusinessListener turns the reply into a Handler message.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class AttentionMallItemBusiness extends MTopBusiness {

	public void likeMall(long userId, long mallId, String mallName, long flag) {
		MtopTaobaoTaojieUserLikeMallRequest like_mall_request = new MtopTaobaoTaojieUserLikeMallRequest();
		like_mall_request.userId = userId;
		like_mall_request.mallId = mallId;
		like_mall_request.mallName = mallName;
		// The flag is not checked here, so any long value reaches the request.
		like_mall_request.flag = flag;
		request(like_mall_request, MtopTaobaoTaojieUserLikeMallResponse.class);
	}

	public AttentionMallItemBusiness(Handler handler, Context context) {
		super(false, true, new AttentionMallItemBusinessListener(handler, context));
	}
}
