/*
 * Reports a consumption pay-confirmation reply as one handler message. It sends 80235 with the
 * data when the data has a model, 80236 otherwise, and 80237 with the server text on error. The
 * handler reference is dropped after sending, so the listener answers a single request.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ConfirmPayConsumptionBusinessListener extends MTopBusinessListener {

    public ConfirmPayConsumptionBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object o) {
        String retMsg = new String();
        if (response.getRetMsg() != null) {
            retMsg = response.getRetMsg();
        }

        Message msg = mHandler.obtainMessage(80237, retMsg);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
        MtopTaobaoXlifeConfirmPayForConsumptionResponseData info = null;
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeConfirmPayForConsumptionResponse) {
            MtopTaobaoXlifeConfirmPayForConsumptionResponse mtopResponse =
                    (MtopTaobaoXlifeConfirmPayForConsumptionResponse) baseOutDo;
            if (mtopResponse.getData() != null) {
                info = mtopResponse.getData();
                info.success = true;
            }
        }
        // Defaults to 80236, so a missing response, missing data or a null model all land there.
        // success is set true above for any data, which leaves the model check as the deciding
        // test.
        int messageId = 80236;
        if (info != null && info.getModel() != null &&
                info.success) {
            messageId = 80235;
        }
        Message msg = mHandler.obtainMessage(messageId, info);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
