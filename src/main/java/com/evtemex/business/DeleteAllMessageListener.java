/*
 * Reports the result of a delete-all request. The response data replaces a fresh
 * DeleteFreshMessageResult, and success is derived from its result count. The handler gets 68023
 * on success and 68024 otherwise, while onError sends 68024 with no object.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.DeleteFreshMessageResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DeleteAllMessageListener extends MTopBusinessListener {

	public DeleteAllMessageListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse mtopResponse, Object element) {
		Message msg = mHandler.obtainMessage(68024);
        mHandler.sendMessage(msg);
        mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object element) {
		DeleteFreshMessageResult result = new DeleteFreshMessageResult();
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieFreshDeleteAllResponse) {
			MtopTaobaoTaojieFreshDeleteAllResponse mtopDeleteAllResponse = (MtopTaobaoTaojieFreshDeleteAllResponse) baseOutDo;
			if (mtopDeleteAllResponse.getData() != null) {
				result = mtopDeleteAllResponse.getData();
				// A result of 1 or more counts as success; 0 or a negative value is failure.
				if (result.result > 0) {
					result.success = true;
				} else {
					result.success = false;
				}
			} else {
				result.success = false;
			}
		} else {
			result.success = false;
		}
		int msgId = 68024;
		if (result.success) {
			msgId = 68023;
		}
		// Every failure path in onSuccess still sends the result object with success false, so a
		// 68024 message can arrive with or without an object.
		Message msg = mHandler.obtainMessage(msgId, result);
		mHandler.sendMessage(msg);
	}

}
