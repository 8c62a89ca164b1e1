/*
 * Requests the first-screen data for a city and passes the reply to
 * GetFirstScreenBusinessListener, which posts it to the handler given here.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GetFirstScreenBusiness extends MTopBusiness {
	public GetFirstScreenBusiness(Handler handler, Context context) {
		super(true, false, new GetFirstScreenBusinessListener(handler, context));
	}
	
	public void requestFirstScreen(String cityId) {
		MtopTaobaoTaojieGetFirstScreenRequest request = new MtopTaobaoTaojieGetFirstScreenRequest();
		request.cityName = cityId;
		request(request, MtopTaobaoTaojieGetFirstScreenResponse.class);
	}
}
