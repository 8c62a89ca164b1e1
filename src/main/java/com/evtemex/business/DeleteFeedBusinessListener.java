/*
 * Posts the result of a feed deletion to the handler as one Message: 80050 with a DeleteFeedResult
 * when the response data's success flag is true, 80051 otherwise, and 80051 with no payload from
 * onError.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.DeleteFeedResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DeleteFeedBusinessListener extends MTopBusinessListener {

    public DeleteFeedBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object baseOut) {
        Message msg = mHandler.obtainMessage(80051);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOut, Object baseOut2) {
    	DeleteFeedResult result = new DeleteFeedResult();
        // Missing response data is treated as failure; for example, a response whose getData() is
        // null yields success false and status 80051.
        if (baseOut != null && baseOut instanceof MtopDeleteFeedResponse) {
        	MtopDeleteFeedResponse dataOutpu = (MtopDeleteFeedResponse) baseOut;
        	if(dataOutpu.getData() != null){
        		result.success = dataOutpu.getData().success;
        	}else{
        		result.success = false;
        	}
        }
        int status = 80051;
        if (result != null && result.success) {
            status = 80050;
        }
        Message msg = mHandler.obtainMessage(status, result);
        mHandler.sendMessage(msg);
        // Clearing the handler stops this listener from posting a second message.
        mHandler = null;
    }

}
