/*
 * Maps the feedback save reply to handler message 80100 or 80101, then drops the handler so only
 * one message goes out.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class KeludeFeedbackBusinessListener extends
        MTopBusinessListener {

    public KeludeFeedbackBusinessListener(Handler mHandler, Context context) {
        super(mHandler, context);
    }

    @Override
    public void onError(MtopResponse response, Object requestContext) {
        Message msg = mHandler
                .obtainMessage(80101);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo data, Object requestContext) {
        MtopTaobaoKeludeApsFeedbackSaveResponseData responseData = null;
        MtopTaobaoKeludeApsFeedbackSaveResponse response = null;
        // A reply of any other type leaves responseData null, which forces the failure code.
        if (data != null
                && data instanceof MtopTaobaoKeludeApsFeedbackSaveResponse) {
            response = (MtopTaobaoKeludeApsFeedbackSaveResponse) data;
            responseData = response.getData();
        }
        int iType = 80101;
        // Success needs both a parsed body and an API-level success flag; for example, a parsed
        // body with a failed API status still sends 80101, but with that body attached as the
        // payload.
        if (responseData != null && mtopResponse.isApiSuccess()) {
            iType = 80100;
        }
        Message msg = mHandler.obtainMessage(iType, responseData);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

}
