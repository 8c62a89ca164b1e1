/*
 * Posts a fresh message page to the handler as a FreshMessageResult whose success flag the
 * listener sets itself. A success callback always sends a non-null result object: 67023 when data
 * arrived, and 67024 with an empty result otherwise. Errors post 67024 with null.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.FreshMessageResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetFreshMessageBusinessListener extends MTopBusinessListener {

	public GetFreshMessageBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object data) {
		Message msg = mHandler.obtainMessage(67024, null);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object data) {
		FreshMessageResult freshMessageResult = new FreshMessageResult();
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieFreshGetFreshMessageResponse) {
			MtopTaobaoTaojieFreshGetFreshMessageResponse freshMessageResponse = (MtopTaobaoTaojieFreshGetFreshMessageResponse) baseOutDo;
			if (freshMessageResponse.getData() != null) {
				// The server's data object replaces the empty one, and its success field is
				// overwritten to true whatever it held.
				freshMessageResult = freshMessageResponse.getData();
				freshMessageResult.success = true;
			} else {
				freshMessageResult.success = false;
			}
		}else {
			freshMessageResult.success = false;
		}
		
		int msgId = freshMessageResult.success ? 67023 : 67024;
		Message msg = mHandler.obtainMessage(msgId, freshMessageResult);

		mHandler.sendMessage(msg);
	}

}
