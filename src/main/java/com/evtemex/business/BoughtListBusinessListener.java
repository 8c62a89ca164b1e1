/*
 * Reports a purchase-list reply to the Handler: 80117 with the data on a usable reply, and 80119
 * otherwise, the same code the error path uses.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class BoughtListBusinessListener extends MTopBusinessListener {
	public BoughtListBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object retObj) {
		// On error, 80119 carries the server's message, or an empty string when there is none, so
		// msg.obj is never null here.
		String retMsg = new String();
		if (response.getRetMsg() != null) {
			retMsg = response.getRetMsg();
		}
		Message msg = mHandler.obtainMessage(80119,retMsg);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,Object retObj) {
		MtopTaobaoXlifeOnsiteBoughtListResponseData data = null;
		if (baseOutDo != null&& baseOutDo instanceof MtopTaobaoXlifeOnsiteBoughtListResponse) {
			if (((MtopTaobaoXlifeOnsiteBoughtListResponse) baseOutDo).getData() != null) {
				data = ((MtopTaobaoXlifeOnsiteBoughtListResponse) baseOutDo).getData();
				// Because success is forced true whenever data is present, the code is 80117
				// exactly when the reply has the list type and non-null data, and 80119 with a
				// null object otherwise.
				data.success = true;
			}
		}
		int responseCode = (data != null && data.success) ? 80117: 80119;
		Message msg = mHandler.obtainMessage(responseCode, data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}
