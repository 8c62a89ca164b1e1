/*
 * Turns the single-merchant queue reply into one handler message and drops the handler afterwards.
 * It sends 11010 carrying the data whenever a body was parsed, 39312 with a null payload when none
 * was, and 11011 on error.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MerchantOneInfoBusinessListener extends
        MTopBusinessListener {

    public MerchantOneInfoBusinessListener(Handler mHandler,
                                           Context context) {
        super(mHandler, context);
    }

    @Override
    public void onError(MtopResponse response, Object requestContext) {
        Message msg = mHandler
                .obtainMessage(11011);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo data, Object requestContext) {
        MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponseData responseData = null;
        MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponse response = null;
        if (data != null
                && data instanceof MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponse) {
            response = (MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponse) data;
            if (response.getData() != null) {
                responseData = response
                        .getData();
                // The body's success flag is forced to true here, so any parsed body takes the
                // 11010 branch below.
                responseData.success = true;
            } else {
                responseData = null;
            }
        }
        int iType = 11011;
        if (responseData != null) {
            if (responseData.success) {
                iType = 11010;
            } else {
                iType = 11011;
            }
        } else {
            // Reached when the reply is not the expected type or has no data.
            iType = 39312;
        }
        Message msg = mHandler.obtainMessage(iType, responseData);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
