package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.R;
import com.evtemex.business.datatype.BrandDetailResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryBrandDetailBusinessListener extends MTopBusinessListener {

	public QueryBrandDetailBusinessListener(Handler mHandler, Context mContext) {
		super(mHandler, mContext);
	}

	/**
	 * Errors send the exception code with no attached object.
	 */
	@Override
	public void onError(MtopResponse response, Object out) {
		Message msg = mHandler.obtainMessage(R.id.business_query_brand_detail_exception);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo output, Object out) {
		BrandDetailResult result = new BrandDetailResult();
		if(null != output && output instanceof MtopTaobaoTaojieGetBrandMainPageResponse){
			MtopTaobaoTaojieGetBrandMainPageResponse res = (MtopTaobaoTaojieGetBrandMainPageResponse)output;
			if(null != res.getData()){
				result = res.getData();
			}else{
				result.success = false;
			}
		}
		// Success needs a result that reports success and carries data; everything else, including
		// a reply without data, is the failed code.
		int what = R.id.business_query_brand_detail_failed;
		if(null != result && result.success && null != result.data){
			what = R.id.business_query_brand_detail_success;
		}
		Message msg = mHandler.obtainMessage(what, result);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}
