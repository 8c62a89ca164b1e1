/*
 * Reports the outcome of a pay-sign request to the caller's Handler and then drops the handler.
 * onError sends code 80222 with the server's message text, or an empty string when there is none.
 * onSuccess sends 80220 only when the payload and its model are present, otherwise 80221, with the
 * payload itself as the message object.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetTradePaySignBusinessListener extends MTopBusinessListener {

	public GetTradePaySignBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object flag) {
		int resultCode = 80222;// failed
		String msg = new String();
		if (response.getRetMsg() != null) {
			msg = response.getRetMsg();
		}

		Message msgback = mHandler.obtainMessage(resultCode, msg);
		mHandler.sendMessage(msgback);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo ordersResponse, Object tag) {
		MtopTaobaoXlifeGetTradePaySignResponseData outDataData = null;
		if (ordersResponse != null && ordersResponse instanceof MtopTaobaoXlifeGetTradePaySignResponse) {
			MtopTaobaoXlifeGetTradePaySignResponse orders = (MtopTaobaoXlifeGetTradePaySignResponse) ordersResponse;
			if (orders.getData() != null) {
				outDataData = orders.getData();
				// success is forced true whenever a payload exists, so the check below really
				// turns on the payload and its model.
				outDataData.success = true;
			}
		}

		int resultCode = 80221;// failed
		if ((outDataData != null) && (outDataData.getModel() != null) && (outDataData.success)) {
			resultCode = 80220;
		}
		Message msg = mHandler.obtainMessage(resultCode, outDataData);
		mHandler.sendMessage(msg);
		mHandler = null;

	}
}
