/*
 * Builds a rebate pre-calculation request from the user, store and paid amount and sends it
 * through the inherited request call.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.mtop.MtopTaobaoXlifePreCalRebateItemsRequest;
import com.evtemex.business.mtop.MtopTaobaoXlifePreCalRebateItemsResponse;

public class PreCallRebateItemsBusiness extends MTopBusiness{
	public PreCallRebateItemsBusiness(Handler handler, Context context) {
		// The listener wraps the caller's Handler, so every result for this business arrives
		// there.
		super(false, true, new PreCallRebateItemsBusinessListener(handler, context));
	}

	public void queryPreCallRebateItems(long userId, String storeId, long actPayFee){
		MtopTaobaoXlifePreCalRebateItemsRequest request = new MtopTaobaoXlifePreCalRebateItemsRequest();
		request.userId = userId;
		request.storeIdStr = storeId;
		request.actPayFee = actPayFee;
		this.request(request, MtopTaobaoXlifePreCalRebateItemsResponse.class);
	}

}
