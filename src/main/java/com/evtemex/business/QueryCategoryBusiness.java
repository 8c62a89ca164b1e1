/*
 * Builds a POI category request from a NewSearchTipParam and sends it;
 * QueryCategoryBusinessListener turns the reply into a Handler message.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evtemex.business.datatype.NewSearchTipParam;

public class QueryCategoryBusiness extends MTopBusiness{
	public QueryCategoryBusiness(Handler handler, Context context) {
		super(new QueryCategoryBusinessListener(handler, context));
	}

	public void queryCategory(NewSearchTipParam param){
		MtopTaobaoTaojieQryPoiCategoriesRequest request = new MtopTaobaoTaojieQryPoiCategoriesRequest();
		// mallId is copied only when positive, otherwise the request keeps its default.
		if(param.mallId>0){
			request.mallId = param.mallId;
		}
		if(!TextUtils.isEmpty(param.userId)){
			// A non-numeric userId is logged and skipped, and the request still goes out without
			// it.
			try{
				request.userId = Long.parseLong(param.userId);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		request.cityCodeOrName = param.cityCodeOrName;
		this.request(request, MtopTaobaoTaojieQryPoiCategoriesResponse.class);
	}

}
