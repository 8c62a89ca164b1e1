/*
 * Works like the code-based discount listener but for member discounts: onError posts 90014 with
 * the server's message text, and onSuccess posts 90013 or 90015 with the response data.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DiscountByMemberBusinessListener extends MTopBusinessListener {

	public DiscountByMemberBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object requestContext) {
		// The empty default keeps the payload non-null when the response has no return message.
		String msgStr = new String();
		if (response.getRetMsg() != null) {
			msgStr = response.getRetMsg();
		} 
		Message msg = mHandler.obtainMessage(
				90014, msgStr);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo outDo, Object requestContext) {
		MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponseData data = null;
		if (outDo != null && outDo instanceof MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponse) {
			MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponse dataOutpu = (MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponse)outDo;
			if(dataOutpu.getData() != null){
				data = dataOutpu.getData();
				// success is forced true whenever data is present, so a data object without a
				// model still ends as 90015, and null data gives 90015 with a null payload.
				data.success = true;
			}
		}
		int status = 90015;
        if (data != null && data.success && data.model != null) {
        	status = 90013;
        }
        Message msg = mHandler.obtainMessage(status, data);
        mHandler.sendMessage(msg);
        mHandler = null;
	}
}
