/*
 * Reports the batch-follow outcome to the Handler: 80047 with the response data when that data
 * says success, and 80048 otherwise, with nothing attached on error.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AttentionLeadListBusinessListener extends MTopBusinessListener {
	public AttentionLeadListBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object retObj) {
		Message msg = mHandler.obtainMessage(80048);
		mHandler.sendMessage(msg);

		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object retObj) {
		MtopTaobaoTaojieBatchLikeTagsResponseData data = null;
		// A reply of another type or with no data leaves data null, which still sends a message,
		// coded 80048 with a null object.
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieBatchLikeTagsResponse) {
			if (((MtopTaobaoTaojieBatchLikeTagsResponse) baseOutDo).getData() != null) {
				data = ((MtopTaobaoTaojieBatchLikeTagsResponse) baseOutDo).getData();
			}
		}

		int responseCode = data != null && data.success ? 80047 : 80048;
		Message msg = mHandler.obtainMessage(responseCode, data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}
