/*
 * Maps the short store-info reply onto one Handler message. The typed data object is pulled out
 * and marked successful, then 90052 is sent when its inner data field is present, and otherwise
 * 90053 is sent, the same code that onError uses.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ShortStoreInfoBusinessListener extends MTopBusinessListener {

	public ShortStoreInfoBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
			Object requestContext) {
		MtopTaobaoTaojieShortStoreInfoResponseData data = null;
		if (baseOutDo != null
				&& baseOutDo instanceof MtopTaobaoTaojieShortStoreInfoResponse) {
			MtopTaobaoTaojieShortStoreInfoResponse responseData = (MtopTaobaoTaojieShortStoreInfoResponse) baseOutDo;
			if (responseData.getData() != null) {
				data = responseData.getData();
				data.success = true;
			}
		}

		int order = 90053;
		if (data != null && data.success && data.data != null) {
			order = 90052;
		}
		// Only the inner data field is posted, not the wrapper, so the receiver gets null whenever
		// the wrapper or its inner field is missing.
		Message msg = mHandler.obtainMessage(order, data != null ? data.data : null);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onError(MtopResponse response, Object baseOutDo) {
		Message msg = mHandler
				.obtainMessage(90053);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}
