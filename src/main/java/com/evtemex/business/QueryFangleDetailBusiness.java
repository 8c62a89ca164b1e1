/*
 * Copies feedId, userId and ownerId from a FangleDetailParam into the fresh-thing detail request
 * and sends it; QueryFangleDetailBusinessListener reports the outcome to the Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.datatype.FangleDetailParam;

public class QueryFangleDetailBusiness extends MTopBusiness {
	public QueryFangleDetailBusiness(Handler handler, Context context) {
		super(new QueryFangleDetailBusinessListener(handler, context));
	}

	public void queryFangleDetail(FangleDetailParam param) {
		MtopTaoboaTaojieGetFreshThingDetailV3Request request = new MtopTaoboaTaojieGetFreshThingDetailV3Request();
		request.feedId = param.feedId;
		request.userId = param.userId;
		request.ownerId = param.ownerId;
		this.request(request, MtopTaoboaTaojieGetFreshThingDetailV3Response.class);
	}
}
