/*
 * Fetches one page of the user's purchases, filtered by order type and trade status, and reports
 * the reply through BoughtListBusinessListener to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class BoughtListBusiness extends MTopBusiness {
	public void queryBoughtList(int pageNo,int pageSize,int orderType,int tradeStatus) {
		MtopTaobaoXlifeOnsiteBoughtListRequest queryBoughtListRequest = new MtopTaobaoXlifeOnsiteBoughtListRequest();
		// All four arguments go into the request unchanged. Note the parameter order pageNo,
		// pageSize, orderType, tradeStatus when calling.
		queryBoughtListRequest.pageNo = pageNo;
		queryBoughtListRequest.orderType = orderType;
		queryBoughtListRequest.pageSize = pageSize;
		queryBoughtListRequest.tradeStatus = tradeStatus;
		request(queryBoughtListRequest, MtopTaobaoXlifeOnsiteBoughtListResponse.class);
	}

	public BoughtListBusiness(Handler handler, Context context) {
		super(false, true, new BoughtListBusinessListener(handler, context));
	}
}
