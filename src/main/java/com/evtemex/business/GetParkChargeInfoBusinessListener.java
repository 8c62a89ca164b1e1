/*
 * Posts the parking charge reply to the Handler with the response data as the payload. It sends
 * 90022 when the data holds a model, 90024 when data came back without one, and 90023 when no data
 * arrived. Errors also use 90023, carrying the server's return message or an empty string instead.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetParkChargeInfoBusinessListener extends MTopBusinessListener {
    public GetParkChargeInfoBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object object) {
        String resultStr = new String();
        if (mtopResponse.getRetMsg() != null) {
            resultStr = mtopResponse.getRetMsg();
        }

        Message message = mHandler.obtainMessage(90023, resultStr);
        mHandler.sendMessage(message);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object object) {

        MtopTaobaoTaojieParkingGetUserParkChargeInfoResponseData data = null;
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieParkingGetUserParkChargeInfoResponse) {
            MtopTaobaoTaojieParkingGetUserParkChargeInfoResponse response = (MtopTaobaoTaojieParkingGetUserParkChargeInfoResponse)baseOutDo;
            if (response.getData() != null) {
                data = response.getData();
            }
        }
        int messageId;
        // 90023 is shared with onError, so receivers must allow Message.obj to be either a String
        // or null.
        if (data == null) {
            messageId = 90023;
        } else if (data.model != null) {

            messageId = 90022;

        } else {
            messageId = 90024;
        }
        Message message = mHandler.obtainMessage(messageId, data);
        mHandler.sendMessage(message);
        mHandler = null;
    }
}
