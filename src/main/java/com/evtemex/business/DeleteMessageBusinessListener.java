/*
 * Reports a message deletion as a bare status Message with no payload, telling a server-declared
 * failure apart from a reply that carried no data.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DeleteMessageBusinessListener extends MTopBusinessListener {

	public DeleteMessageBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}
	
	@Override
	public void onError(MtopResponse response, Object requestContext) {
		Message msg = mHandler.obtainMessage(11073);
        mHandler.sendMessage(msg);
        mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo outDo, Object requestContext) {
		MtopTaobaoTaojieDeleteMessageResponseData data = null;
		// A response of another type is handled the same way as missing data.
		if (outDo != null && outDo instanceof MtopTaobaoTaojieDeleteMessageResponse) {
			MtopTaobaoTaojieDeleteMessageResponse dataOutpu = (MtopTaobaoTaojieDeleteMessageResponse)outDo;
			if(dataOutpu.getData() != null){
				data = dataOutpu.getData();
			}
		}
		// Three outcomes: data.success true gives 11072, false gives 11073 (the same code onError
		// sends), and no data at all gives 39312.
		int status = 0;
        if (data != null) {
        	if (data.success) {
        		status = 11072;
        	}else {
        		status = 11073;
			}
        }else {
			// no data in the response
			status = 39312;
		}
        
        // Only the status is sent, so callers receive no response object.
        Message msg = mHandler.obtainMessage(status);
        mHandler.sendMessage(msg);
        mHandler = null;
	}
}
