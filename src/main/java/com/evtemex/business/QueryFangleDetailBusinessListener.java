/*
 * Classifies the detail reply into four codes. 80090 means success with a freshThing, and 80091
 * means success without one. 80093 means a failed reply whose errCode is "512", and 80092 covers
 * everything else, including errors.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryFangleDetailBusinessListener extends MTopBusinessListener {

	public QueryFangleDetailBusinessListener(Handler mHandler, Context mContext) {
		super(mHandler, mContext);
	}

	@Override
	public void onError(MtopResponse response, Object out) {
		Message msg = mHandler.obtainMessage(80092);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo output, Object out) {
		// The placeholder keeps the message object non-null when the reply has another type or no
		// data.
		MtopTaoboaTaojieGetFreshThingDetailV3ResponseData result = new MtopTaoboaTaojieGetFreshThingDetailV3ResponseData();
		if(null != output && output instanceof MtopTaoboaTaojieGetFreshThingDetailV3Response){
			MtopTaoboaTaojieGetFreshThingDetailV3Response res = (MtopTaoboaTaojieGetFreshThingDetailV3Response)output;
			if(null != res.getData()){
				result = res.getData();
			}
		}
		int what = 80092;
		if(result != null && result.success){
			if(result.freshThing != null){
				what = 80090;
			}else{
				what = 80091;
			}
		}else if(result != null && result.errCode != null && result.errCode.equals("512")){
			what = 80093;
		}
		
		Message msg = mHandler.obtainMessage(what, result);
		mHandler.sendMessage(msg);
		mHandler = null;
		
	}

}
