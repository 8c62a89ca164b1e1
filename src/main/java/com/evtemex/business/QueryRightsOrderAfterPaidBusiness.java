/*
 * Builds the after-payment rights-order query from a trade number and a query count. It sends the
 * query through the shared MTopBusiness request path. The reply goes to a
 * QueryRightsOrderAfterPaidBusinessListener bound to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.mtop.MtopTaobaoXlifeQueryRightsOrderAfterPaidRequest;
import com.evtemex.business.mtop.MtopTaobaoXlifeQueryRightsOrderAfterPaidResponse;

public class QueryRightsOrderAfterPaidBusiness extends MTopBusiness {

	public QueryRightsOrderAfterPaidBusiness(Handler handler, Context context) {
		// Both boolean flags go to the MTopBusiness constructor unchanged, and that class decides
		// what they do.
		super(false, true, new QueryRightsOrderAfterPaidBusinessListener(handler, context));
	}
	
	public void queryRightsOrderAfterPaid(String tradeNo, long queryCount){
		
		MtopTaobaoXlifeQueryRightsOrderAfterPaidRequest request = new MtopTaobaoXlifeQueryRightsOrderAfterPaidRequest();
		request.tradeNo = tradeNo;
		request.queryCount = queryCount;
		request(request, MtopTaobaoXlifeQueryRightsOrderAfterPaidResponse.class);
	}

}
