/*
 * Reports a parking check reply to the handler as one message. It sends 90045 with the response
 * data when that data carries a model, 39312 with the data or null otherwise, and 90046 with the
 * server's message text on error. mHandler is cleared after sending, so the listener serves one
 * request.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CheckParkingBusinessListener extends MTopBusinessListener {
    public CheckParkingBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object o) {
        String retMsg = new String();
        if (response.getRetMsg() != null) {
            retMsg = response.getRetMsg();
        }

        Message msg = mHandler.obtainMessage(90046, retMsg);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
        MtopTaobaoTaojieParkingCheckParkingResponseData result = null;
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieParkingCheckParkingResponse) {
            MtopTaobaoTaojieParkingCheckParkingResponse mtopResponse = (MtopTaobaoTaojieParkingCheckParkingResponse) baseOutDo;
            if (mtopResponse.getData() != null) {
                result = mtopResponse.getData();
            }
        }

        Message msg = null;
        // Data without a model still goes out under 39312, so a 39312 message may carry a non-null
        // object whose model is null.
        if ((result != null) && (result.model != null)) {
            msg = mHandler.obtainMessage(90045,
                    result);
        } else {
            msg = mHandler.obtainMessage(39312, result);
        }
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
