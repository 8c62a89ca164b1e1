/*
 * Fills a fans-list request with user_id, last_id, page_size and loginUserId as given and sends
 * it; QueryFansListBusinessListener reports the reply to the Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class QueryFansListBusiness extends MTopBusiness{
	public QueryFansListBusiness(Handler handler, Context context) {
		super(new QueryFansListBusinessListener(handler, context));
	}
	
	public void queryFansList(long user_id,long last_id,int page_size,long loginUserId){
		MtopTaobaoTaojieFansListRequest request = new MtopTaobaoTaojieFansListRequest();
		request.user_id = user_id;
		request.last_id = last_id;
		request.page_size = page_size;
		request.loginUserId = loginUserId;
		this.request(request,MtopTaobaoTaojieFansListResponse.class);
	}
}
