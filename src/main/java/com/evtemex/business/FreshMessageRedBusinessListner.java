/*
 * Receives the reply to the mark-as-read request. Neither callback posts to the handler or changes
 * shared state, so callers get no notice of the outcome.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class FreshMessageRedBusinessListner extends MTopBusinessListener {

	public FreshMessageRedBusinessListner(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object data) {
		
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object data) {
		// Other response types and a null data object fall through without any effect.
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieFreshSetReadResponse) {
			MtopTaobaoTaojieFreshSetReadResponse setResponse = (MtopTaobaoTaojieFreshSetReadResponse) baseOutDo;
			if (setResponse.getData() != null) {
				int result = setResponse.getData().result;
			}
		}
	}

}
