/*
 * Maps a BrandDetailParam onto a brand main-page request and sends it;
 * QueryBrandDetailBusinessListener delivers the outcome to the given Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.datatype.BrandDetailParam;

public class QueryBrandDetailBusiness extends MTopBusiness{
	public QueryBrandDetailBusiness(Handler handler, Context context) {
		super(new QueryBrandDetailBusinessListener(handler, context));
	}

	public void queryBrandDetail(BrandDetailParam brandSearchParam){
		MtopTaobaoTaojieGetBrandMainPageRequest request = new MtopTaobaoTaojieGetBrandMainPageRequest();
		request.userId = brandSearchParam.userId;
		request.feedSize = brandSearchParam.feedSize;
		// Only one lookup key is set: a positive outId wins, and zero or a negative outId falls
		// back to tagId.
		if(brandSearchParam.outId>0){
			request.outId = brandSearchParam.outId;
		}else{
			request.tagId = brandSearchParam.tagId;
		}
		this.request(request, MtopTaobaoTaojieGetBrandMainPageResponse.class);
	}


}
