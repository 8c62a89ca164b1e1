/*
 * Sorts the category reply into three Handler codes: 61037 when categories or hot-search stores
 * exist, 61039 when both lists are empty, and 61038 for errors or a reply without data.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryCategoryBusinessListener extends MTopBusinessListener {
	public QueryCategoryBusinessListener(Handler mHandler, Context mContext) {
		super(mHandler, mContext);
	}

	@Override
	public void onError(MtopResponse response, Object out) {
		Message msg = mHandler.obtainMessage(61038);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo output, Object out) {
		MtopTaobaoTaojieQryPoiCategoriesResponseData responseData = null;
		if(null != output && output instanceof MtopTaobaoTaojieQryPoiCategoriesResponse){
			MtopTaobaoTaojieQryPoiCategoriesResponse response2 = (MtopTaobaoTaojieQryPoiCategoriesResponse)output;
			if(null != response2.getData()){
				responseData = response2.getData();
				// Any reply that arrives with data is marked successful here, so the success check
				// below only screens out missing data.
				responseData.success = true;
			}
		}

		int whatValue = 61038;
		if(null != responseData && responseData.success){
			// Example: no categories but two hot-search stores still gives 61037.
			if((responseData.category.size() > 0) || responseData.hotSearchStore.size()>0){
				whatValue = 61037;
			}else{
				whatValue = 61039;
			}
		}
		Message msg = mHandler.obtainMessage(whatValue, responseData);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}
