/*
 * Posts the outcome of payment preparation to the handler: replies carry the response data as
 * payload whether they pass or fail, and onError posts 11079 with none.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DoPayBusinessListener extends MTopBusinessListener {

	public DoPayBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object baseOut) {
		Message msg = mHandler.obtainMessage(11079);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOut, Object baseOut2) {
		MtopOrderDoPayResponseData data = null;
		if (baseOut != null && baseOut instanceof MtopOrderDoPayResponse) {
			MtopOrderDoPayResponse dataOutpu = (MtopOrderDoPayResponse)baseOut;
			if(dataOutpu.getData() != null){
				data = dataOutpu.getData();
				data.success = true;
			}
		}
		int status = 11079;
		// Readiness is judged by canPay together with a non-empty signStr, not by the success flag
		// set just above; for example, canPay true with a null signStr still gives 11079.
		if (data != null && data.canPay && !TextUtils.isEmpty(data.signStr)) {
			status = 11078;
		}
		Message msg = mHandler.obtainMessage(status, data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}
