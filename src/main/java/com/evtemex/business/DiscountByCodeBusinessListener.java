/*
 * Reports a code-based parking discount attempt to the handler: errors carry the server's message
 * text, and replies carry the response data object.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DiscountByCodeBusinessListener extends MTopBusinessListener {
	public DiscountByCodeBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object requestContext) {
		// Starts as an empty string so the handler receives a non-null String even when
		// getRetMsg() returns null.
		String msgStr = new String();
		if (response.getRetMsg() != null) {
			msgStr = response.getRetMsg();
		} 
		Message msg = mHandler.obtainMessage(
				90017, msgStr);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo outDo, Object requestContext) {
		MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponseData data = null;
		if (outDo != null && outDo instanceof MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponse) {
			MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponse dataOutpu = (MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponse)outDo;
			if(dataOutpu.getData() != null){
				data = dataOutpu.getData();
				// Any data present is marked successful here, so the status turns on model: a data
				// object with a model gives 90016, and one without a model, or no data at all,
				// gives 90018.
				data.success = true;
			}
		}
		int status = 90018;
        if (data != null && data.success && data.model != null) {
        	status = 90016;
        }
        Message msg = mHandler.obtainMessage(status, data);
        mHandler.sendMessage(msg);
        mHandler = null;
	}
}
