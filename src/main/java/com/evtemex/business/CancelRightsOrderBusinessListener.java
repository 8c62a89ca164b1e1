/*
 * Turns the result of a rights-order cancel call into one message on the caller's handler. onError
 * forwards the server's message text under 80228. onSuccess sends the response data under 80226 or
 * 80227, or under 39312 when no data came back. Either callback clears mHandler afterwards, so one
 * listener instance reports a single request.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CancelRightsOrderBusinessListener extends MTopBusinessListener {

    public CancelRightsOrderBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object o) {
        // Starts from an empty string so the message object is never null, even when the response
        // has no retMsg.
        String retMsg = new String();
        if (response.getRetMsg() != null) {
            retMsg = response.getRetMsg();
        }

        Message msg = mHandler.obtainMessage(80228, retMsg);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
        MtopTaobaoXlifeCancelRightsOrderResponseData info = null;
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeCancelRightsOrderResponse) {
            MtopTaobaoXlifeCancelRightsOrderResponse mtopResponse =
                    (MtopTaobaoXlifeCancelRightsOrderResponse) baseOutDo;
            if (mtopResponse.getData() != null) {
                info = mtopResponse.getData();
                info.success = true;
            }
        }
        int messageId = 39312;
        if (info != null) {
            boolean isCancelSuccess = info.success;
            // success was forced to true above for any non-null data, so isCancelSuccess is always
            // true here. The choice between 80226 and 80227 therefore rests on the model being
            // present and on its own success flag.
            if (isCancelSuccess && info.getModel() != null && info.getModel().success) {
                messageId = 80226;
            } else {
                messageId = 80227;
            }
        }
        Message msg = mHandler.obtainMessage(messageId, info);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

}
