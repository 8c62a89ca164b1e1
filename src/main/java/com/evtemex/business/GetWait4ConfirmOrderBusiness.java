/*
 * Asks for the order awaiting confirmation under one trade number and routes the reply to a
 * GetWait4ConfirmOrderBusinessListener that posts to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GetWait4ConfirmOrderBusiness extends MTopBusiness {
	
	public GetWait4ConfirmOrderBusiness(Handler handler, Context context) {
		super(false, true, new GetWait4ConfirmOrderBusinessListener(handler,
				context));
	}

	public void getWait4ConfirmOrder(String tradeNo) {
		MtopTaobaoXlifeGetWait4ConfirmOrderRequest mtop = new MtopTaobaoXlifeGetWait4ConfirmOrderRequest();
		mtop.tradeNo = tradeNo;
		request(mtop, MtopTaobaoXlifeGetWait4ConfirmOrderResponse.class);
	}
}
