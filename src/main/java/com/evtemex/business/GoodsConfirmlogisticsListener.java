/*
 * Reports the logistics-confirmation outcome to the caller's Handler and then drops the handler. A
 * payload with a model yields 80250. A reply without one yields 80251 with whatever payload
 * exists, possibly null. onError sends 80252 with the server's message text, or an empty string
 * when none is given.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GoodsConfirmlogisticsListener extends MTopBusinessListener {

	public GoodsConfirmlogisticsListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo ordersResponse, Object tag) {
		MtopTaobaoXlifeGoodsConfirmlogisticsResponseData outDataData = null;
		if (ordersResponse != null && ordersResponse instanceof MtopTaobaoXlifeGoodsConfirmlogisticsResponse) {
			MtopTaobaoXlifeGoodsConfirmlogisticsResponse orders = (MtopTaobaoXlifeGoodsConfirmlogisticsResponse) ordersResponse;
			if (orders.getData() != null) {
				outDataData = orders.getData();
				// success is set for every payload, so only the model decides between 80250 and
				// 80251.
				outDataData.success = true;
			}
		}

		int resultCode = 80251;// failed
		if ((outDataData != null) && (outDataData.getModel() != null) && (outDataData.success)) {
			resultCode = 80250;
		}
		Message msg = mHandler.obtainMessage(resultCode, outDataData);
		mHandler.sendMessage(msg);
		mHandler = null;

	}

	@Override
	public void onError(MtopResponse response, Object flag) {
		int resultCode = 80252;// failed
		String msg = new String();
		if (response.getRetMsg() != null) {
			msg = response.getRetMsg();
		}

		Message msgback = mHandler.obtainMessage(resultCode, msg);
		mHandler.sendMessage(msgback);
		mHandler = null;
	}

}
