/*
 * Builds a keyword query for stores and managers in one mall, copying the mall id, query type and
 * keyword into the request as given. It sends the request through the inherited request call, and
 * the listener created in the constructor receives the reply.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class QueryForwardShopManagerByKeyBusiness extends MTopBusiness {

	public QueryForwardShopManagerByKeyBusiness(Handler handler, Context context) {
		super(new QueryForwardShopManagerByKeyBusinessListener(handler, context));
	}
	
	public void queryByKeyWord(long mall_id, int qry_type, String key_word) {
		MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordRequest request = new MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordRequest();
		request.mall_id = mall_id;
		request.qry_type = qry_type;
		request.key_word = key_word;
		this.request(request, MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponse.class);
	}
}
