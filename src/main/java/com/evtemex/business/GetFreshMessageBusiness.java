/*
 * Requests a page of fresh messages filtered by read state, and GetFreshMessageBusinessListener
 * posts the result to the handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GetFreshMessageBusiness extends MTopBusiness {

	public GetFreshMessageBusiness(Handler handler, Context context) {
		super(false, true, new GetFreshMessageBusinessListener(handler, context));
	}

	public void requestFreshMessages(boolean hasRead, int pageSize, int pageNo) {
		MtopTaobaoTaojieFreshGetFreshMessageRequest request = new MtopTaobaoTaojieFreshGetFreshMessageRequest();
		// The boolean is sent as a long flag, so true becomes 1 and false becomes 0.
		if (hasRead) {
			request.hasRead = 1L;
		} else {
			request.hasRead = 0L;
		}
		request.pageNo = pageNo;
		request.pageSize = pageSize;
		
		request(request, MtopTaobaoTaojieFreshGetFreshMessageResponse.class);
	}
}
