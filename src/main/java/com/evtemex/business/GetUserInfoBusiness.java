/*
 * Requests a user's profile, sending both the target user id and the id of the current user taken
 * from PersonalModel, and routes the reply to a GetUserInfoBusinessListener.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.model.PersonalModel;

public class GetUserInfoBusiness extends MTopBusiness {

	public GetUserInfoBusiness(Handler handler, Context context) {
		super(false, false, new GetUserInfoBusinessListener(handler, context));
	}

	public void getUserInfo(long userId) {
		MtopTaobaoTaojieGetUserInfoRequest user = new MtopTaobaoTaojieGetUserInfoRequest();
		user.userId = userId;
		user.loginUserId = PersonalModel.getInstance().getCurrentUserId();

		request(user, MtopTaobaoTaojieGetUserInfoResponse.class);
	}
}
