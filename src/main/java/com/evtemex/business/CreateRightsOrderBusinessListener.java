/*
 * Unwraps a create-rights-order reply to its CreateRightsInfo model and posts it to the handler.
 * It sends 80211 with the model when present, 80212 with null when the response, data or model is
 * absent, and 80213 with the server's message text on error.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.CreateRightsInfo;
import com.evtemex.business.mtop.MtopTaobaoXlifeCreateRightsOrderResponse;
import com.evtemex.business.mtop.MtopTaobaoXlifeCreateRightsOrderResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CreateRightsOrderBusinessListener extends MTopBusinessListener {

    public CreateRightsOrderBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }


    @Override
    public void onError(MtopResponse response, Object o) {
        // An empty string is used when retMsg is null, so the error message object is never null.
        String retMsg = new String();
        if (response.getRetMsg() != null) {
            retMsg = response.getRetMsg();
        }

        Message msg = mHandler.obtainMessage(80213, retMsg);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
        CreateRightsInfo info = null;
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeCreateRightsOrderResponse) {
            MtopTaobaoXlifeCreateRightsOrderResponse mtopResponse = (MtopTaobaoXlifeCreateRightsOrderResponse) baseOutDo;
            if (mtopResponse.getData() != null) {
                MtopTaobaoXlifeCreateRightsOrderResponseData data = mtopResponse.getData();
                if (data.model != null) {
                    info = data.model;
                }
            }
        }

        // The id defaults to failure and changes only when a model was found, so an 80211 message
        // always carries a non-null CreateRightsInfo.
        int messageId = 80212;
        if (info != null) {
            messageId = 80211;
        }
        Message msg = mHandler.obtainMessage(messageId, info);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
