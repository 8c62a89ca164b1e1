/*
 * Submits the logistics confirmation for one trade number, set through the request's setter, and
 * routes the reply to a GoodsConfirmlogisticsListener that posts to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GoodsConfirmlogisticsBusiness extends MTopBusiness {

	public GoodsConfirmlogisticsBusiness(Handler handler, Context context) {
		super(false, true, new GoodsConfirmlogisticsListener(handler, context));
	}

	public void goodsConfirmlogistics(String tradeNo) {
		MtopTaobaoXlifeGoodsConfirmlogisticsRequest mtop = new MtopTaobaoXlifeGoodsConfirmlogisticsRequest();
		mtop.setTradeNo(tradeNo);
		request(mtop, MtopTaobaoXlifeGoodsConfirmlogisticsResponse.class);
	}
}
