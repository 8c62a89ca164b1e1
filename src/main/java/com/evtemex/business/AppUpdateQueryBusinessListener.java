/*
 * Turns the update-query reply into a Handler message carrying an UpdateResultInfo: 11060 when the
 * parsed result reports success, 11061 otherwise and on error.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.UpdateResultInfo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AppUpdateQueryBusinessListener extends MTopBusinessListener {
	public AppUpdateQueryBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object retObj) {
		Message msg = mHandler.obtainMessage(11061);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object retObj) {
		UpdateResultInfo.UpdateResult result = new UpdateResultInfo.UpdateResult();
		// With typed data, the raw JSON is parsed into the result; without it, only the server's
		// message is kept as a prompt. A reply of any other type leaves the result at its
		// defaults, and its isSuccess then picks the code.
		if (baseOutDo != null && baseOutDo instanceof MtopAtlasGetBaseUpdateListResponse) {
			if (((MtopAtlasGetBaseUpdateListResponse) baseOutDo).getData() != null) {
				result.parseData(response.getDataJsonObject());
			} else {
				result.setPrompt(response.getRetMsg());
			}
		}
		int responseCode = result.isSuccess() ? 11060 : 11061;
		Message msg = mHandler.obtainMessage(responseCode, result.mUpdateResultInfo);
		mHandler.sendMessage(msg);
	}
}
