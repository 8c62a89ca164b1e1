/*
 * Creates a fast-buy order by copying the trade number, store id, subject, total fee and
 * undiscountable fee from FastBuyCreateOrderParam into the request;
 * FastBuyCreateOrderBusinessListener posts the outcome.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class FastBuyCreateOrderBusiness extends MTopBusiness {
	public FastBuyCreateOrderBusiness(Handler handler, Context context) {
		super(false, true, new FastBuyCreateOrderBusinessListener(handler,
				context));
	}

	public void createFastBuyOrder(FastBuyCreateOrderParam param) {
		MtopTaobaoXlifeFastBuyCreateOrderRequest request = new MtopTaobaoXlifeFastBuyCreateOrderRequest();
		request.tradeNo = param.tradeNo;
		request.storeId = param.storeId;
		request.subject = param.subject;
		// Both fee fields are copied unchanged as long values.
		request.totalFee = param.totalFee;
		request.undiscountableFee = param.undiscountableFee;
		request(request, MtopTaobaoXlifeFastBuyCreateOrderResponse.class);
	}
}
