/*
 * Posts a user-profile reply to the caller's Handler as a single message and then drops the
 * handler. onSuccess sends 80064 with the payload only when the payload, its data and the nested
 * user are all present. Any other reply, and every error, yields 80065.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetUserInfoBusinessListener extends MTopBusinessListener {

	public GetUserInfoBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo ordersResponse, Object tag) {
		MtopTaobaoTaojieGetUserInfoResponseData userDataData = null;
		if (ordersResponse != null && ordersResponse instanceof MtopTaobaoTaojieGetUserInfoResponse) {
			MtopTaobaoTaojieGetUserInfoResponse orders = (MtopTaobaoTaojieGetUserInfoResponse) ordersResponse;
			if (orders.getData() != null) {
				userDataData = orders.getData();
				// Marking success here means the result code below depends only on the data and
				// user fields being present.
				userDataData.success = true;
			}
		}

		int resultCode = 80065;// failed
		if ((userDataData != null) && (userDataData.success) && (userDataData.data != null) && (userDataData.data.user != null)) {
			resultCode = 80064;

		}
		Message msg = mHandler.obtainMessage(resultCode, userDataData);
		mHandler.sendMessage(msg);
		mHandler = null;

	}

	@Override
	public void onError(MtopResponse mtopResponse, Object tag) {
		Message msg = mHandler.obtainMessage(80065);
		mHandler.sendMessage(msg);
		mHandler = null;

	}

}
