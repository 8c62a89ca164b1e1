/*
 * Turns the like reply into one handler message carrying the parsed data: 80030 on success, 80033
 * when the server says the feed does not exist, and 80031 for any other failure or error; the
 * handler is dropped after sending.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class LikeFeedBusinessListener extends MTopBusinessListener {

    public LikeFeedBusinessListener(Handler mHandler, Context context) {
        super(mHandler, context);
    }

    @Override
    public void onError(MtopResponse response, Object requestContext) {
        Message msg = mHandler.obtainMessage(80031);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo data, Object requestContext) {
        MtopTaobaoTaojieLikefeedResponseData responseData = null;
        MtopTaobaoTaojieLikefeedResponse response = null;
        if (data != null && data instanceof MtopTaobaoTaojieLikefeedResponse) {
            response = (MtopTaobaoTaojieLikefeedResponse) data;
            if (response.getData() != null) {
                responseData = response.getData();
            }
        }
        int whatCode = 80031;
        // feed not exist: 删除可以接受
        if (responseData != null && responseData.success) {
            whatCode = 80030;
        } else if (responseData != null && responseData.message != null && responseData.message.contains("feed not exist")) {
            whatCode = 80033;
        }
        Message msg = mHandler.obtainMessage(whatCode, responseData);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
