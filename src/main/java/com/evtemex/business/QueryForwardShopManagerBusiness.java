/*
 * Sends a store-and-manager query for a mall with a query type;
 * QueryForwardShopManagerBusinessListener, built around the caller's Handler, reports the reply.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class QueryForwardShopManagerBusiness extends MTopBusiness{
	public QueryForwardShopManagerBusiness(Handler handler, Context context) {
		super(new QueryForwardShopManagerBusinessListener(handler, context));
	}

	public void queryForwardShopManager(long mallId, int queryType){
		MtopTaobaoTaojieQryAtStoreAndManagerRequest request = new MtopTaobaoTaojieQryAtStoreAndManagerRequest();
		request.mall_id = mallId;
		request.qry_type = queryType;
		this.request(request,MtopTaobaoTaojieQryAtStoreAndManagerResponse.class);
	}
}
