/*
 * Posts the result of saving a user's mall list: 80096 when the response data reports success, and
 * 80097 otherwise and on error.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 保存用户运营的商场列表的listener
 */
public class SaveUserConfigMallListBusinessListener extends MTopBusinessListener {
	public SaveUserConfigMallListBusinessListener(Handler mHandler, Context activity) {
		super(mHandler, activity);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onError(MtopResponse response, Object requestContext) {
		Message msg = this.mHandler.obtainMessage(80097);
		this.mHandler.sendMessage(msg);
		mHandler = null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
		// Starts with a fresh data object, so model is never null. When the response has no data,
		// that object's default success value decides the event, and the object is sent as obj.
		MtopTaobaoTaojieSaveUserConfigMallsResponseData model = new MtopTaobaoTaojieSaveUserConfigMallsResponseData();

		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieSaveUserConfigMallsResponse) {
			MtopTaobaoTaojieSaveUserConfigMallsResponse res = (MtopTaobaoTaojieSaveUserConfigMallsResponse) baseOutDo;
			if (res.getData() != null) {
				model = res.getData();
			}
		}

		int event;

		// No null check is needed because model was initialised above.
		if (model.success) {
			event = 80096;
		} else {
			event = 80097;
		}

		Message msg = this.mHandler.obtainMessage(event, model);
		this.mHandler.sendMessage(msg);
	}
}
