/*
 * Posts the phone lookup result to the caller's Handler once and then clears the handler. With a
 * payload, success is forced true, so the code is 11056. With no payload the code is 39312 instead
 * of the 11057 that onError sends, so receivers can tell an empty reply from a failed call.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetUserPhoneBusinessListener extends MTopBusinessListener {

	public GetUserPhoneBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo ordersResponse, Object tag) {
		MtopTaobaoTaojieGetUserPhoneResponseData outDataData = null;
		if (ordersResponse != null && ordersResponse instanceof MtopTaobaoTaojieGetUserPhoneResponse) {
			MtopTaobaoTaojieGetUserPhoneResponse orders = (MtopTaobaoTaojieGetUserPhoneResponse) ordersResponse;
			if (orders.getData() != null) {
				outDataData = orders.getData();
				outDataData.success = true;
			}
		}

		// 11057 can only survive here if success were false, which the assignment above rules out
		// for any payload.
		int resultCode = 11057;// failed
		if (outDataData != null) {
			if (outDataData.success) {
				resultCode = 11056;// success
			}
		} else {
			resultCode = 39312;
		}

		Message msg = mHandler.obtainMessage(resultCode, outDataData);
		mHandler.sendMessage(msg);
		mHandler = null;

	}

	@Override
	public void onError(MtopResponse response, Object tag) {
		int resultCode = 11057;// failed

		Message msgback = mHandler.obtainMessage(resultCode);
		mHandler.sendMessage(msgback);
		mHandler = null;

	}

}
