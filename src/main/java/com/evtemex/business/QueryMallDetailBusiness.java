/*
 * Requests the page content for one mall, passing the mall id and user id from the
 * MallDetailParam. The listener built in the constructor turns the reply into page blocks.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.datatype.MallDetailParam;

public class QueryMallDetailBusiness extends MTopBusiness {
	public QueryMallDetailBusiness(Handler handler, Context context) {
		super(new QueryMallDetailBusinessListener(handler, context));
	}

	public void queryMallDetail(MallDetailParam param) {
		MtopTaobaoTaojieGetMallPoiPageInfoRequest request = new MtopTaobaoTaojieGetMallPoiPageInfoRequest();
		request.mallId = param.mallId;
		request.userId = param.userId;
		this.request(request,MtopTaobaoTaojieGetMallPoiPageInfoResponse.class);
	}
}
