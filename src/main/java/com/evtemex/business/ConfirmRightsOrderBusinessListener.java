/*
 * Unwraps a rights-order confirmation reply down to its ConfirmRightsOrderInfo model and posts it
 * to the handler. It sends 80214 with the model when present, 80215 with null when the response,
 * its data or the model is missing, and 80216 with the server's message text on error. Each
 * callback clears mHandler after sending.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.ConfirmRightsOrderInfo;
import com.evtemex.business.mtop.MtopTaobaoXlifeConfirmRightsOrderResponse;
import com.evtemex.business.mtop.MtopTaobaoXlifeConfirmRightsOrderResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ConfirmRightsOrderBusinessListener extends MTopBusinessListener {

    public ConfirmRightsOrderBusinessListener(Handler handler, Context
            context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object o) {
        String retMsg = new String();
        if (response.getRetMsg() != null) {
            retMsg = response.getRetMsg();
        }

        Message msg = mHandler.obtainMessage(80216, retMsg);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
        ConfirmRightsOrderInfo info = null;
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeConfirmRightsOrderResponse) {
            MtopTaobaoXlifeConfirmRightsOrderResponse mtopResponse = (MtopTaobaoXlifeConfirmRightsOrderResponse) baseOutDo;
            if (mtopResponse.getData() != null) {
                MtopTaobaoXlifeConfirmRightsOrderResponseData data = mtopResponse.getData();
                if (data.model != null) {
                    info = data.model;
                }
            }
        }

        // The message carries the model itself rather than the data wrapper, so the object sent is
        // a ConfirmRightsOrderInfo or null.
        int messageId = 80215;
        if (info != null) {
            messageId = 80214;
        }
        Message msg = mHandler.obtainMessage(messageId, info);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

}
