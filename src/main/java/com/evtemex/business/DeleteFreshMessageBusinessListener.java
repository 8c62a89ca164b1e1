/*
 * Converts a fresh-message deletion reply into a Message: the response data object itself becomes
 * the payload, and success is derived from its result count rather than read from the server.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.DeleteFreshMessageResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DeleteFreshMessageBusinessListener extends MTopBusinessListener {

	public DeleteFreshMessageBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object requestContext) {
		Message msg = mHandler.obtainMessage(69024);
        mHandler.sendMessage(msg);
        mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo outDo, Object requestContext) {
		DeleteFreshMessageResult result = new DeleteFreshMessageResult();
		if (outDo != null && outDo instanceof MtopTaobaoTaojieFreshDeleteAllResponse) {
			MtopTaobaoTaojieFreshDeleteAllResponse dataOutpu = (MtopTaobaoTaojieFreshDeleteAllResponse)outDo;
			if(dataOutpu.getData() != null){
				// The freshly built result is replaced by the server's object, so its fields, not
				// defaults, reach the handler.
				result = dataOutpu.getData();
				// A positive count means something was deleted: result 2 gives status 69023, while
				// 0 or a negative value gives 69024.
				if(result.result > 0){
					result.success = true;
				}else {
					result.success = false;
				}
			}else {
				result.success = false;
			}
		}else {
			result.success = false;
		}
		int status = 69024;
		if (result.success) {
			status = 69023;
		}
		Message msg = mHandler.obtainMessage(status, result);
		mHandler.sendMessage(msg);
	}
}
