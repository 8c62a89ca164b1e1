/*
 * Requests the parking state of one user in one mall and routes the reply to a
 * GetUserParkingStateBusinessListener that posts to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GetUserParkingStateBusiness extends MTopBusiness {

	public GetUserParkingStateBusiness(Handler handler, Context context) {
		super(true, false, new GetUserParkingStateBusinessListener(handler, context));
	}

	public void getUserParkingState(long mall_id, long user_id) {
		MtopTaobaoTaojieParkingGetUserParkingStateRequest mtop = new MtopTaobaoTaojieParkingGetUserParkingStateRequest();
		mtop.mall_id = mall_id;
		mtop.user_id = user_id;
		request(mtop, MtopTaobaoTaojieParkingGetUserParkingStateResponse.class);
	}

}
