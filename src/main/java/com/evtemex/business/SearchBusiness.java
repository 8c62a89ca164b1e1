/*
 * Sends a POI and brand search for a keyword, with optional mall, user and position filters, and
 * routes the results to SearchBusinessListener.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evtemex.business.datatype.NewSearchTipParam;

public class SearchBusiness extends MTopBusiness
{
	public SearchBusiness(Handler mHandler, Context activity)
	{
		super(new SearchBusinessListener(mHandler, activity));
	}

	public void search(NewSearchTipParam param)
	{
		MtopTaobaoTaojieSearchPoiAndBrandRequest request = new MtopTaobaoTaojieSearchPoiAndBrandRequest();
		request.keyWord = param.searchStr;
		// A mallId of zero or less counts as not set and leaves the request field unassigned.
		if(param.mallId>0)
			request.mallId = param.mallId;
		request.cityCodeOrName = param.cityCodeOrName;
		if(!TextUtils.isEmpty(param.userId)){
			// A userId that is not a number is logged and skipped, so the search still goes out
			// without a user.
			try {
				request.userId = Long.parseLong(param.userId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		request.posX = param.posX;
		request.posY = param.posY;
		
		this.request(request,MtopTaobaoTaojieSearchPoiAndBrandResponse.class);
	}
}
