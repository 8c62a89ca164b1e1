/*
 * Sends a user-info update carrying the user id and a JSON string with the flags false and true,
 * and routes the reply to an UpdateUserInfoBusinessListener posting to the given Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class UpdateUserInfoBusiness extends MTopBusiness {

	public UpdateUserInfoBusiness(Handler handler, Context context) {
		super(false, true, new UpdateUserInfoBusinessListener(handler, context));
	}

	public void updateUserInfo(long user_id, String json) {
		MtopTaobaoTaojieUpdateUserRequest request = new MtopTaobaoTaojieUpdateUserRequest();
		request.user_id = user_id;
		request.json = json;
		request(request, MtopTaobaoTaojieUpdateUserResponse.class);
	}

}
