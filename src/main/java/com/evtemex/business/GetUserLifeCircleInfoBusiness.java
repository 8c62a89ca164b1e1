/*
 * Asks for the life-circle info of userId as seen by loginUserId and hands the reply to a
 * GetUserLifeCircleInfoBusinessListener that posts to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GetUserLifeCircleInfoBusiness extends MTopBusiness {

	public GetUserLifeCircleInfoBusiness(Handler handler, Context context) {
		super(false, false, new GetUserLifeCircleInfoBusinessListener(handler, context));
	}

	public void getUserLifeCircleInfo(long loginUserId, long userId) {
		MtopTaobaoTaojieGetLifeCycleInfoRequest mtop = new MtopTaobaoTaojieGetLifeCycleInfoRequest();
		mtop.loginUserId = loginUserId;
		mtop.userId = userId;
		request(mtop, MtopTaobaoTaojieGetLifeCycleInfoResponse.class);
	}
}
