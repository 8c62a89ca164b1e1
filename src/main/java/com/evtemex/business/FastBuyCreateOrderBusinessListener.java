/*
 * Reports fast-buy order creation to the handler: errors post 80116 with the server's message
 * text, and replies post 80114 or 80115 with the response data object as payload.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class FastBuyCreateOrderBusinessListener extends MTopBusinessListener {

	public FastBuyCreateOrderBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object requestContext) {
		// The empty default keeps the payload a String even when the response has no return
		// message.
		String msgStr = new String();
		if (response.getRetMsg() != null) {
			msgStr = response.getRetMsg();
		} 
		Message msg = mHandler.obtainMessage(
				80116, msgStr);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo outDo, Object requestContext) {
		MtopTaobaoXlifeFastBuyCreateOrderResponseData data = null;
		if (outDo != null && outDo instanceof MtopTaobaoXlifeFastBuyCreateOrderResponse) {
			MtopTaobaoXlifeFastBuyCreateOrderResponse dataOutpu = (MtopTaobaoXlifeFastBuyCreateOrderResponse)outDo;
			if(dataOutpu.getData() != null) {
				data = dataOutpu.getData();
				data.success = true;
			}
		}
		int status = 80115;
        // Because success is set whenever data exists, the result turns on getModel(): data with a
        // model gives 80114, while data without one, or no data, gives 80115.
        if (data != null && data.getModel() != null && data.success) {
        	status = 80114;
        }
        Message msg = mHandler.obtainMessage(status, data);
        mHandler.sendMessage(msg);
        mHandler = null;
	}
}
