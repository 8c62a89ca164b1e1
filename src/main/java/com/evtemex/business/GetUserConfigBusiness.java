/*
 * Requests the per-user configuration for a user in a city and routes the reply to a
 * GetUserConfigBusinessListener that posts to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GetUserConfigBusiness extends MTopBusiness {

	public GetUserConfigBusiness(Handler handler, Context context) {
		super(false, false, new GetUserConfigBusinessListener(handler, context));
	}

	public void getUserConfig(long userId, String cityId) {
		MtopTaobaoTaojieMyconfigRequest mtop = new MtopTaobaoTaojieMyconfigRequest();
		mtop.login_user_id = userId;
		mtop.city_id = cityId;

		request(mtop, MtopTaobaoTaojieMyconfigResponse.class);
	}
}
