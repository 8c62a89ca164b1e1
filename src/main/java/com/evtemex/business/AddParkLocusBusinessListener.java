/*
 * Turns the result of a park-record upload into a Handler message: 70010 when the API reports
 * success, 70011 when it does not or when the call fails.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AddParkLocusBusinessListener extends MTopBusinessListener {
	public AddParkLocusBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object retObj) {
		Message msg = mHandler.obtainMessage(70011);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object retObj) {
		int responseCode = response.isApiSuccess() ? 70010 : 70011;
		// The raw response is attached as msg.obj so the receiver can inspect it, while the error
		// path attaches nothing.
		Message msg = mHandler.obtainMessage(responseCode,response);
		mHandler.sendMessage(msg);
	}
}
