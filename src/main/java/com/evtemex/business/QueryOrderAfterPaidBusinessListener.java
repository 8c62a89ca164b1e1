/*
 * Converts the after-paid order reply into a Handler message. 80111 carries the server's error
 * text, 80113 carries data that has a model, and 80112 covers any other success reply. The handler
 * reference is cleared after each post.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryOrderAfterPaidBusinessListener extends MTopBusinessListener {

    public QueryOrderAfterPaidBusinessListener(Handler mHandler, Context mContext) {
        super(mHandler,mContext);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object o) {
        // Takes the return message when present and otherwise keeps an empty string, so the
        // payload is never null.
        String strError = new String();
        if (mtopResponse.getRetMsg() != null) {
            strError = mtopResponse.getRetMsg();
        }
        Message msg = mHandler.obtainMessage(80111, strError);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        MtopTaobaoXlifeQueryOrderAfterPaidResponseData data = null;
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeQueryOrderAfterPaidResponse) {
            MtopTaobaoXlifeQueryOrderAfterPaidResponse response = (MtopTaobaoXlifeQueryOrderAfterPaidResponse) baseOutDo;
            if (response.getData() != null) {
                data = response.getData();
                data.success = true;
            }
        }
        // success is set true whenever data exists, so the outcome rests on data and its model. A
        // non-null model gives 80113, and null data or a null model gives 80112.
        int what = (data != null && data.getModel() != null) && data.success == true ? 80113 : 80112;
        Message msg = mHandler.obtainMessage(what, data);

        mHandler.sendMessage(msg);

        mHandler = null;
    }
}
