/*
 * Maps a shop-follow reply to Handler codes: 80012 with the data when the response data says
 * success, and 80013 otherwise or on error.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AttentionShopItemBusinessListener extends MTopBusinessListener {
	public AttentionShopItemBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object retObj) {
		Message msg = mHandler.obtainMessage(80013);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object retObj) {
		MtopTaobaoTaojieUserLikeShopResponseData data = null;
		// A null reply, one of another type or one with no data leaves data null and is still
		// reported, coded 80013 with a null object.
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieUserLikeShopResponse) {
			if (((MtopTaobaoTaojieUserLikeShopResponse) baseOutDo).getData() != null) {
				data = ((MtopTaobaoTaojieUserLikeShopResponse) baseOutDo).getData();
			}
		}

		int responseCode = (data != null && data.success) ? 80012 : 80013;
		Message msg = mHandler.obtainMessage(responseCode, data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}
