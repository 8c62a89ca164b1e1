/*
 * Sends a flash-pay rights query for a user and store; QueryFlashPayRightsBusinessListener posts
 * the result to the Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

/**
 * 付完款处理权益的Business
 *
 */
public class QueryFlashPayRightsBusiness extends MTopBusiness{
	public QueryFlashPayRightsBusiness(Handler handler, Context context) {
		super(false, true, new QueryFlashPayRightsBusinessListener(handler, context));
	}

	public void queryFlashPayRights(long userId, long storeId){
		MtopTaobaoXlifeQueryFlashPayRightsRequest request = new MtopTaobaoXlifeQueryFlashPayRightsRequest();
		request.userId = userId;
		// storeId is a long here, unlike the string store id of the rebate pre-calculation
		// request.
		request.storeId = storeId;
		this.request(request, MtopTaobaoXlifeQueryFlashPayRightsResponse.class);
	}

}
