/*
 * Reports the discount rule reply to the handler. An error posts 90048 with the server's return
 * message text, and a success with a non-null result posts 90047 with the response data. Anything
 * else posts 39312 with whatever data was read, which may be null.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetDiscountRuleByTypeBusinessListener extends MTopBusinessListener {

	public GetDiscountRuleByTypeBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object data) {
		// Falls back to an empty string so the message object is never null. The response itself
		// must be non-null, since getRetMsg is called on it.
		String errCode = new String();
		if (null != response.getRetMsg()) {
			errCode = response.getRetMsg();
		}
		
		Message msg = mHandler.obtainMessage(90048, errCode);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response,
			BaseOutDo baseOutDo, Object data) {
		int msgId;
		MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData res = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponse) {
			MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponse discountRuleByTypeResponse = (MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponse) baseOutDo;
			if (discountRuleByTypeResponse.getData()!= null) {
				res = discountRuleByTypeResponse.getData();
			}
		}
		
		if (res != null && res.result != null) {
			msgId = (res.result != null) ? 90047 : 90048;
		} else {
			msgId = 39312;
		}

		Message msg = mHandler.obtainMessage(msgId, res);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}
