/*
 * Wraps the fans-list reply in a FansListResult and posts 11040 when the server flagged success or
 * 11041 otherwise; errors send 11041 with no object.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.FansListResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryFansListBusinessListener extends MTopBusinessListener {
	public QueryFansListBusinessListener(Handler mHandler, Context mContext) {
		super(mHandler, mContext);
	}

	@Override
	public void onError(MtopResponse response, Object out) {
		Message msg = mHandler.obtainMessage(11041);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo output, Object out) {
		// A reply of another type leaves this fresh result untouched, so its default success flag
		// decides the code.
		FansListResult result = new FansListResult();
		if(null != output && output instanceof MtopTaobaoTaojieFansListResponse){
			MtopTaobaoTaojieFansListResponse response2 = (MtopTaobaoTaojieFansListResponse)output;
			if(null != response2.getData()){
				MtopTaobaoTaojieFansListResponseData data = response2.getData();
				// Only the data list and the success flag are copied; a reply without data is
				// marked failed.
				result.data = data.data;
				result.setSuccess(data.success);
			}else{
				result.setSuccess(false);
			}
		}
		int whatValue = 39312;
		if(null != result){
			if(result.isSuccess()){
				 whatValue = 11040;
			}else{
				 whatValue = 11041;
			}
		}
		Message msg = mHandler.obtainMessage(whatValue, result);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}
