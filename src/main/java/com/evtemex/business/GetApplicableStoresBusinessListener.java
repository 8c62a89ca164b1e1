/*
 * Turns the applicable-stores reply into a single handler message. It posts 90094 with the model
 * when one is present and 39312 with null when the response type or payload does not match. An
 * error posts 90095 with null. The handler reference is cleared after sending, so one instance
 * reports a single result.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.GetApplicableStoresModelInfo;
import com.evtemex.business.mtop.MtopTaobaoXlifeGetApplicableStoresResponse;
import com.evtemex.business.mtop.MtopTaobaoXlifeGetApplicableStoresResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetApplicableStoresBusinessListener extends MTopBusinessListener {

	public GetApplicableStoresBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object data) {
		Message msg = mHandler.obtainMessage(90095, null);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response,
			BaseOutDo baseOutDo, Object data) {
		// Starts at the fallback id, so any mismatch below still reaches the handler, with a null
		// object.
		int msgId = 39312;
		GetApplicableStoresModelInfo modelInfo= null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeGetApplicableStoresResponse) {
			MtopTaobaoXlifeGetApplicableStoresResponse applicableStoresResponse = (MtopTaobaoXlifeGetApplicableStoresResponse) baseOutDo;
			if (applicableStoresResponse.getData() != null && applicableStoresResponse.getData().model != null) {
				modelInfo = applicableStoresResponse.getData().model;
				msgId = 90094;
			}
		}
		Message msg = mHandler.obtainMessage(msgId, modelInfo);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}
