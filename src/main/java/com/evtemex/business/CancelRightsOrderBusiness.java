/*
 * Cancels one rights order by its trade number and hands the reply to
 * CancelRightsOrderBusinessListener, which reports to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class CancelRightsOrderBusiness extends MTopBusiness {
	public void cancelRightsOrder(String tradeNo) {
		MtopTaobaoXlifeCancelRightsOrderRequest cancelRightsOrderRequest = new MtopTaobaoXlifeCancelRightsOrderRequest();
		// The trade number is passed unchanged, with no null or empty check made here.
		cancelRightsOrderRequest.tradeNo = tradeNo;
		request(cancelRightsOrderRequest, MtopTaobaoXlifeCancelRightsOrderResponse.class);
	}

	public CancelRightsOrderBusiness(Handler handler, Context context) {
		super(false, true, new CancelRightsOrderBusinessListener(handler, context));
	}
}
