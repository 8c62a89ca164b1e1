/*
 * Reports the after-payment rights-order query to the Handler. Errors and system errors both send
 * 80217 with a String payload. A reply whose data has a model sends 80219 with that model. Any
 * other reply sends 80218 with a null payload. Every callback clears mHandler after it sends.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.QueryRightsOrderAfterPaidInfo;
import com.evtemex.business.mtop.MtopTaobaoXlifeQueryRightsOrderAfterPaidResponse;
import com.evtemex.business.mtop.MtopTaobaoXlifeQueryRightsOrderAfterPaidResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryRightsOrderAfterPaidBusinessListener extends MTopBusinessListener {

	public QueryRightsOrderAfterPaidBusinessListener(Handler handler,
			Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse mtopResponse, Object requestContext) {
		// The empty-string default keeps the payload a non-null String when the reply has no
		// retMsg.
		String msgStr = new String();
		if (null != mtopResponse.getRetMsg()) {
			msgStr = mtopResponse.getRetMsg();
		}
		Message msg = mHandler.obtainMessage(80217, msgStr);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
	
	@Override
	public void onSystemError(int errorCode, MtopResponse mtopResponse, Object requestContext) {
		String msgStr = new String();
		if (null != mtopResponse.getRetMsg()) {
			// A system error replaces the server text with a fixed timeout message, but only when
			// retMsg is non-null. Otherwise the empty string is sent.
			msgStr = "网络超时，加载失败";
		}
		Message msg = mHandler.obtainMessage(80217, msgStr);
		mHandler.sendMessage(msg);
		mHandler = null;
		
	}

	@Override
	public void onSuccess(MtopResponse mtopResponse, BaseOutDo result, Object requestContext) {
		MtopTaobaoXlifeQueryRightsOrderAfterPaidResponse response = null;
		MtopTaobaoXlifeQueryRightsOrderAfterPaidResponseData data = null;
		QueryRightsOrderAfterPaidInfo info = null;
		int msgId = 80218;
		if (result != null && result instanceof MtopTaobaoXlifeQueryRightsOrderAfterPaidResponse) {
			response = (MtopTaobaoXlifeQueryRightsOrderAfterPaidResponse) result;
			if (response.getData() != null) {
				data = response.getData();
				// Only the model is forwarded, not the data wrapper, so receivers of 80219 get a
				// QueryRightsOrderAfterPaidInfo directly.
				if (data.model != null) {
					msgId = 80219;

					info = data.model;
				}
			}
		}
		Message msg = mHandler.obtainMessage(msgId, info);
		mHandler.sendMessage(msg);
		mHandler = null;

	}

}
