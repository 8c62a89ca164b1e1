package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.BrandDetailResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryBrandDetailBusinessListener extends MTopBusinessListener {

	public QueryBrandDetailBusinessListener(Handler mHandler, Context mContext) {
		super(mHandler, mContext);
	}

	/**
	 * Errors send 61034 with no attached object.
	 */
	@Override
	public void onError(MtopResponse response, Object out) {
		Message msg = mHandler.obtainMessage(61034);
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
		// 61033 needs a result that reports success and carries data; everything else, including a
		// reply without data, is 61034, the same code as onError.
		int what = 61034;
		if(null != result && result.success && null != result.data){
			what = 61033;
		}
		Message msg = mHandler.obtainMessage(what, result);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}
