/*
 * Reports the outcome of the hongbao request as a Handler message with no payload. It sends 11066
 * when the server data says success, 11067 when the data says failure or the call errored, and
 * 39312 when no usable data came back.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 得到红包.
 */
public class GetHongbaoBusinessListener extends MTopBusinessListener {

    public GetHongbaoBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object object) {
        Message getMallListMsg = mHandler.obtainMessage(11067);
        mHandler.sendMessage(getMallListMsg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object object) {
        // Stays null unless the reply is the expected response type and carries data. That keeps
        // "nothing usable" (39312) apart from an explicit failure (11067).
        MtopTaobaoTaojieGotHongbaoResponseData data = null;

        if ((baseOutDo != null) && (baseOutDo instanceof MtopTaobaoTaojieGotHongbaoResponse)) {
            MtopTaobaoTaojieGotHongbaoResponse response = (MtopTaobaoTaojieGotHongbaoResponse)baseOutDo;
            if (response.getData() != null) {
                data = response.getData();
            }
        }

        int msgId;
        if (data == null) {
            msgId = 39312;
        } else if (data.success) {
            msgId = 11066;
        } else {
            msgId = 11067;
        }

        Message msg = mHandler.obtainMessage(msgId);
        mHandler.sendMessage(msg);
        // Clearing the handler after the single send means this listener serves one reply only.
        mHandler = null;
    }
}
