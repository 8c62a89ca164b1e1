/*
 * Turns a parking-payment reply into one Handler message: 90019 when the reply data carries a
 * model, 39312 when the data has no model, and 90020 when the reply or its data is missing or the
 * call errors.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 停车业务
 *
 */
public class PayforParkBusinessListener extends MTopBusinessListener {

	public PayforParkBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object out) {
		// The error message carries the server's reason, or an empty string when none came; a
		// 90020 from onSuccess carries null instead, so receivers must allow both.
		String reason = new String();
		if(null != response.getRetMsg())
		{
			reason = response.getRetMsg();
		}
		Message msg = this.mHandler.obtainMessage(
				90020, reason);
		this.mHandler.sendMessage(msg);
		// The handler is released after the one message, so each listener serves a single request.
		this.mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo output, Object out) {
		MtopTaobaoTaojieParkingPayForParkingResponseData responseData = null;
		int whatValue = 39312;
		if (null != output && output instanceof MtopTaobaoTaojieParkingPayForParkingResponse) {
			MtopTaobaoTaojieParkingPayForParkingResponse ret = (MtopTaobaoTaojieParkingPayForParkingResponse) output;
			if (null != ret.getData()) {
				responseData = ret.getData();
			}
		}
		if (null != responseData) {
			if (null != responseData.model)
			{
				whatValue = 90019;
			}
		}else {
			whatValue = 90020;
		}

		Message msg = this.mHandler.obtainMessage(whatValue, responseData);
		this.mHandler.sendMessage(msg);
		this.mHandler = null;

	}

}
