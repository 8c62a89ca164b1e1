/*
 * Maps a mall-follow reply to Handler codes: 80009 when the response data says success, 80010 when
 * data is missing or unsuccessful or the call fails.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AttentionMallItemBusinessListener extends MTopBusinessListener {
	
	public AttentionMallItemBusinessListener(Handler handler, Context context){
		super(handler,context);
	}
	
	@Override
	public void onError(MtopResponse response, Object retObj) {
		Message msg = mHandler.obtainMessage(80010);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object retObj) {
		// Here the message is sent only inside this check, so a null reply or one of another type
		// sends no message and leaves the handler set.
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieUserLikeMallResponse) {
			MtopTaobaoTaojieUserLikeMallResponseData data = null;

			if (((MtopTaobaoTaojieUserLikeMallResponse) baseOutDo).getData() != null) {
				data = ((MtopTaobaoTaojieUserLikeMallResponse) baseOutDo).getData();
			}
			int responseCode = (data != null) && data.success ? 80009 : 80010;
			Message msg = mHandler.obtainMessage(responseCode, data);
			mHandler.sendMessage(msg);
			mHandler = null;
		}
	}
}
