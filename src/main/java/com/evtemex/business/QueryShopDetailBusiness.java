/*
 * Builds a POI page-info request from a ShopDetailParam and sends it through MTopBusiness.
 * QueryShopDetailBusinessListener handles the reply.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evtemex.business.datatype.ShopDetailParam;

public class QueryShopDetailBusiness extends MTopBusiness{

	
	public QueryShopDetailBusiness(Handler handler,
			Context context) {
		super(new QueryShopDetailBusinessListener(handler, context));		
	}
	
	public void queryShopDetail(ShopDetailParam param){
		
		MtopTaobaoTaojieGetPoiPageInfoRequest request = new MtopTaobaoTaojieGetPoiPageInfoRequest();
		
		// mallId is copied only when it is positive, so 0 or a negative value leaves the request's
		// default.
		if(param.mallId > 0){
			request.mallId = param.mallId;
		}
		// A non-empty gdPoiId wins, and shopId is then not set. When gdPoiId is null or empty,
		// shopId is sent instead.
		if(!TextUtils.isEmpty(param.gdPoiId)){
			request.gdPoiId = param.gdPoiId;
		}else{
			request.shopId = param.shopId;
		}
		request.feedSize = param.feedSize;
		request.userId = param.userId;
		request(request, MtopTaobaoTaojieGetPoiPageInfoResponse.class);
		
	}

}
