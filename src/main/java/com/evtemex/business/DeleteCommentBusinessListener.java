/*
 * Turns the outcome of a comment deletion into one Message on the caller's handler: 80041 with a
 * DeleteCommentResult when the response data reports success, 80042 otherwise, and 80042 with no
 * payload from onError.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.DeleteCommentResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DeleteCommentBusinessListener extends MTopBusinessListener {

	public DeleteCommentBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object requestContext) {
	    Message msg = mHandler.obtainMessage(80042);
        mHandler.sendMessage(msg);
        // Drops the handler after posting, so a second callback on this listener would find it
        // null.
        mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo outDo, Object requestContext) {
	    DeleteCommentResult result = new DeleteCommentResult();
		// A missing data block counts as failure, while a response of another type leaves result
		// as freshly constructed.
		if (outDo != null && outDo instanceof MtopDeleteCommentResponse) {
			MtopDeleteCommentResponse dataOutpu = (MtopDeleteCommentResponse)outDo;
			if(dataOutpu.getData() != null){
				result.success = dataOutpu.getData().success;
			}else {
				result.success = false;
			}
		}
		int status = 80042;
        if (result != null && result.success) {
            status = 80041;
        }
        Message msg = mHandler.obtainMessage(status, result);
        mHandler.sendMessage(msg);
        mHandler = null;
	}
}
