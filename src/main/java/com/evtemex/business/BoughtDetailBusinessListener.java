/*
 * Reports a purchase-detail reply to the Handler: 80200 with the data when a model is present,
 * 80201 otherwise, and 80202 with the server's message on error.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class BoughtDetailBusinessListener extends MTopBusinessListener {
	public BoughtDetailBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object retObj) {
		// An empty string stands in when the reply has no message, so the 80202 message always
		// carries a non-null String.
		String retMsg = new String();
		if (response.getRetMsg() != null) {
			retMsg = response.getRetMsg();
		}
		Message msg = mHandler.obtainMessage(80202, retMsg);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object retObj) {
		MtopTaobaoXlifeOnsiteBoughtDetailResponseData data = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeOnsiteBoughtDetailResponse) {
			if (((MtopTaobaoXlifeOnsiteBoughtDetailResponse) baseOutDo).getData() != null) {
				data = ((MtopTaobaoXlifeOnsiteBoughtDetailResponse) baseOutDo).getData();
				// Success is forced true whenever data arrives, so the code depends on getModel():
				// data with a model gives 80200, and data without one, or no data, gives 80201.
				data.success = true;
			}
		}
		int responseCode = data != null && data.getModel()!=null&& data.success ? 80200 : 80201;
		Message msg = mHandler.obtainMessage(responseCode, data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}
