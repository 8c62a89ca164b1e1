/*
 * Sends a mark-as-read request for the given ids, and a FreshMessageRedBusinessListner built from
 * the same handler and context handles the reply.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class FreshMessageRedBusiness extends MTopBusiness {
	public FreshMessageRedBusiness(Handler handler, Context context) {
		super(false, true, new FreshMessageRedBusinessListner(handler, context));
	}
	
	public void markAsRead(String ids) {
		MtopTaobaoTaojieFreshSetReadRequest request =  new MtopTaobaoTaojieFreshSetReadRequest();
		request.ids = ids;
		request(request, MtopTaobaoTaojieFreshSetReadResponse.class);
	}
}
