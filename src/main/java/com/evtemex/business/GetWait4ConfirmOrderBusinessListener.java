/*
 * Reports the order-awaiting-confirmation reply to the caller's Handler and then drops the
 * handler. onSuccess sends 80107 with the payload when it and its model are present, and 80106
 * otherwise. onError sends a third code, 80105, with the server's message text, or an empty string
 * when the response has none.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetWait4ConfirmOrderBusinessListener extends
		MTopBusinessListener {

	public GetWait4ConfirmOrderBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object flag) {
		int resultCode = 80105;// failed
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
		MtopTaobaoXlifeGetWait4ConfirmOrderResponseData outDataData = null;
		if (ordersResponse != null
				&& ordersResponse instanceof MtopTaobaoXlifeGetWait4ConfirmOrderResponse) {
			MtopTaobaoXlifeGetWait4ConfirmOrderResponse orders = (MtopTaobaoXlifeGetWait4ConfirmOrderResponse) ordersResponse;
			if (orders.getData() != null) {
				outDataData = orders.getData();
				// Forcing success true leaves the model check as the real test below.
				outDataData.success = true;
			}
		}

		int resultCode = 80106;// failed
		if ((outDataData != null) && (outDataData.getModel() != null)
				&& (outDataData.success)) {
			resultCode = 80107;
		}
		Message msg = mHandler.obtainMessage(resultCode, outDataData);
		mHandler.sendMessage(msg);
		mHandler = null;

	}
}
