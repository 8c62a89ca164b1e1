/*
 * Converts the filtering reply into one Message whose payload is the returned id list, telling a
 * failure apart from a successful but empty result.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class FilterGdIdBusinessListener extends MTopBusinessListener {

	public FilterGdIdBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object requestContext) {
		// onError posts 65024 with no payload, unlike the 67024 used for an unsuccessful reply.
		Message msg = mHandler.obtainMessage(65024);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo outDo, Object requestContext) {
		boolean result = false;
		List<String> data = null;
		if(outDo != null && outDo instanceof MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdResponse) {
			MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdResponse dataOutput = 
					(MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdResponse)outDo;
			if(dataOutput.getData() != null) {
				result = dataOutput.getData().success;
				data = dataOutput.getData().data;
			} else {
				result = false;
			}
		}
		// Cases: success with ids ["x"] gives 67023, success with an empty or null list gives
		// 67025, and a false success flag gives 67024; the list, possibly null, is sent in every
		// case.
		int status = 67024;
		if (result) {
			if (data != null && data.size() > 0) {
				status = 67023;
			}else {
				// request succeeded but returned no ids
				status = 67025;
			}
		}
		Message msg = mHandler.obtainMessage(status, data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}
