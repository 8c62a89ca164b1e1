/*
 * Posts the result of the retail-item search to the caller's Handler. An error posts 80239 with no
 * payload. A reply posts its decoded data as 80238 unless the data's failed flag is set, in which
 * case it is posted as 80239.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryGoodsByConditionsBusinessListener extends MTopBusinessListener {

	public QueryGoodsByConditionsBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object handler) {
		Message msg = mHandler.obtainMessage(80239);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object handler) {
		// When the response is absent or of another type, this fresh object's own failed flag
		// decides which message is sent.
		MtopTaobaoXlifeGetRetailItemsResponseData data = new MtopTaobaoXlifeGetRetailItemsResponseData();
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeGetRetailItemsResponse) {
			MtopTaobaoXlifeGetRetailItemsResponse mtopResult = (MtopTaobaoXlifeGetRetailItemsResponse) baseOutDo;
			if (mtopResult.getData() != null) {
				data = mtopResult.getData();
			}
		}
		int messageID = 80239;
		if (!data.failed) {
			messageID = 80238;
		}
		
		Message msg = mHandler.obtainMessage(messageID, data);
		mHandler.sendMessage(msg);
	}
}
