/*
 * Builds the extra-info request for a user and sends it, with replies going to a
 * GetUserExtraInfoBusinessListener over the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GetUserExtraInfoBusiness extends MTopBusiness {

	public GetUserExtraInfoBusiness(Handler handler, Context context) {
		super(true, true, true, new GetUserExtraInfoBusinessListener(handler, context));
	}

	public void getUserExtraInfo(long userId,String screenid,String asac) {
		MtopTaobaoTaojieUserExtraInfoRequest useExtraInfo = new MtopTaobaoTaojieUserExtraInfoRequest();
		useExtraInfo.user_id = userId;
		useExtraInfo.asac = "YOUR_ASAC_CODE";
		
		request(useExtraInfo, MtopTaobaoTaojieUserExtraInfoResponse.class);
	}

}
