/*
 * Fetches the detail of one purchase by its trade number and reports the reply through
 * BoughtDetailBusinessListener to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class BoughtDetailBusiness extends MTopBusiness {
	public void queryBoughtDetail(String tradeNo) {
		MtopTaobaoXlifeOnsiteBoughtDetailRequest queryBoughtDetailRequest = new MtopTaobaoXlifeOnsiteBoughtDetailRequest();
		// The trade number is passed unchanged, with no null or empty check made here.
		queryBoughtDetailRequest.tradeNo = tradeNo;
		request(queryBoughtDetailRequest, MtopTaobaoXlifeOnsiteBoughtDetailResponse.class);
	}

	public BoughtDetailBusiness(Handler handler, Context context) {
		super(false, true, new BoughtDetailBusinessListener(handler, context));
	}
}
