/*
 * Posts a parking-state reply to the caller's Handler as one message and then clears the handler.
 * onSuccess uses three codes: 90007 when the payload has a model, 90009 when the payload exists
 * but its model is null, and 90008 when no payload came back. onError also sends 90008, carrying
 * the server's message text or an empty string.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetUserParkingStateBusinessListener extends MTopBusinessListener {

	public GetUserParkingStateBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo ordersResponse, Object tag) {
		MtopTaobaoTaojieParkingGetUserParkingStateResponseData outDataData = null;
		if (ordersResponse != null && ordersResponse instanceof MtopTaobaoTaojieParkingGetUserParkingStateResponse) {
			MtopTaobaoTaojieParkingGetUserParkingStateResponse orders = (MtopTaobaoTaojieParkingGetUserParkingStateResponse) ordersResponse;
			if (orders.getData() != null) {
				outDataData = orders.getData();
			} else {
				outDataData = null;
			}
		}

		int resultCode = 90008;// failed
		// A response of another type also lands on 90008, because outDataData stays null.
		if (outDataData != null) {
			if ((outDataData.model != null)) {
				resultCode = 90007;// success
			} else {
				resultCode = 90009;// data is null

			}
		}

		Message msg = mHandler.obtainMessage(resultCode, outDataData);
		mHandler.sendMessage(msg);
		mHandler = null;

	}

	@Override
	public void onError(MtopResponse response, Object tag) {
		int resultCode = 90008;// failed
		String msg = new String();
		if (response.getRetMsg() != null) {
			msg = response.getRetMsg();
		}

		Message msgback = mHandler.obtainMessage(resultCode, msg);
		mHandler.sendMessage(msgback);
		mHandler = null;

	}

}
