/*
 * Reduces the show-package reply to one boolean, the server's success flag, which both picks the
 * message code and becomes the message payload.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class UserPackageBusinessListener extends MTopBusinessListener {

	public UserPackageBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
			Object requestContext) {
		boolean success = false;
		if (baseOutDo != null
				&& baseOutDo instanceof MtopTaobaoTaojieShowPackageResponse) {
			MtopTaobaoTaojieShowPackageResponse responseData = (MtopTaobaoTaojieShowPackageResponse) baseOutDo;

			if (responseData.getData() != null) {
				success = responseData.getData().success;
			}
		}
		// An error, a missing data object and success false all yield 61045, so the receiver
		// cannot tell them apart, and only a successful reply yields 61044.
		int order = success ? 61044
				: 61045;
		// The boolean is boxed into the message's obj field.
		Message msg = mHandler.obtainMessage(order, success);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onError(MtopResponse response, Object baseOutDo) {
		Message msg = mHandler
				.obtainMessage(61045);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}
