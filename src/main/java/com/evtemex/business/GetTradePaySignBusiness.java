/*
 * Sends a pay-sign lookup for one trade number; the reply goes to a
 * GetTradePaySignBusinessListener built over the caller's Handler, which posts the outcome back.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GetTradePaySignBusiness extends MTopBusiness {

	public GetTradePaySignBusiness(Handler handler, Context context) {
		super(false, true, new GetTradePaySignBusinessListener(handler, context));
	}

	public void getTradePaySign(String tradeNo) {
		MtopTaobaoXlifeGetTradePaySignRequest mtop = new MtopTaobaoXlifeGetTradePaySignRequest();
		mtop.tradeNo = tradeNo;
		request(mtop, MtopTaobaoXlifeGetTradePaySignResponse.class);
	}

}
