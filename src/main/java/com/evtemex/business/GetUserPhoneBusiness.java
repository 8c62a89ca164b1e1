/*
 * Requests the phone record for one user id and routes the reply to a GetUserPhoneBusinessListener
 * that posts to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GetUserPhoneBusiness extends MTopBusiness {

	public GetUserPhoneBusiness(Handler handler, Context context) {
		super(false, true, new GetUserPhoneBusinessListener(handler, context));
	}

	public void getUserPhone(long userId) {
		MtopTaobaoTaojieGetUserPhoneRequest mtop = new MtopTaobaoTaojieGetUserPhoneRequest();
		mtop.userId = userId;
		request(mtop, MtopTaobaoTaojieGetUserPhoneResponse.class);
	}

}
