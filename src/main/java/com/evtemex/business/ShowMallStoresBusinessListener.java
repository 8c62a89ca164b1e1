/*
 * Sorts the show-mall-stores reply into one of three Handler message codes and posts the whole
 * data object with it, while onError posts the failure code alone.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ShowMallStoresBusinessListener extends MTopBusinessListener {

	public ShowMallStoresBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
			Object requestContext) {
		MtopTaobaoTaojieShowMallStoresResponseData data = null;
		if (baseOutDo != null
				&& baseOutDo instanceof MtopTaobaoTaojieShowMallStoresResponse) {
			MtopTaobaoTaojieShowMallStoresResponse responseData = (MtopTaobaoTaojieShowMallStoresResponse) baseOutDo;
			if (responseData.getData() != null) {
				data = responseData.getData();
				data.success = true;
			}
		}

		int order = 90050;
		// The inner data is a collection, so with data present one or more entries gives 90049 and
		// zero entries gives 90051, while missing data at any level keeps 90050.
		if (data != null && data.success && data.data != null) {
			if (data.data.size() > 0)
				order = 90049;
			else {
				order = 90051;
			}
		}
		Message msg = mHandler.obtainMessage(order, data);
		mHandler.sendMessage(msg);
		// Dropping the handler makes the listener single-use, because a second callback would find
		// mHandler null.
		mHandler = null;
	}

	@Override
	public void onError(MtopResponse response, Object baseOutDo) {
		Message msg = mHandler
				.obtainMessage(90050);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}
