/*
 * Turns the messages reply into one handler message and drops the handler afterwards. It sends
 * 11052 when the body reports success, 11053 when the body reports failure or the call errors, and
 * 39312 when no body could be parsed.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MessagesBusinessListener extends MTopBusinessListener {

    public MessagesBusinessListener(Handler mHandler, Context context) {
        super(mHandler, context);
    }

    @Override
    public void onError(MtopResponse response, Object requestContext) {
        Message msg = mHandler.obtainMessage(11053);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo data, Object requestContext) {
        MtopTaobaoTaojieMessagesResponseData responseData = null;
        MtopTaobaoTaojieMessagesResponse response = null;
        if (data != null && data instanceof MtopTaobaoTaojieMessagesResponse) {
            response = (MtopTaobaoTaojieMessagesResponse) data;
            if (response.getData() != null) {
                responseData = response.getData();
            }
        }
        // 39312 is the default, so a reply of the wrong type or without data goes out with a null
        // payload; a parsed body is attached whatever its success flag.
        int whatCode = 39312;
        if (responseData != null) {
            if (responseData.success) {
                whatCode = 11052;
            } else {
                whatCode = 11053;
            }
        }
        Message msg = mHandler.obtainMessage(whatCode, responseData);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
