/*
 * Posts the park locus result to the caller's Handler. It sends 70006 with the data when a reply
 * of the expected type carries data, and 70007 otherwise.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryParkLocusBusinessListener extends MTopBusinessListener {

    public QueryParkLocusBusinessListener(Handler mHandler,Context mContext) {
        super(mHandler,mContext);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object o) {
        // No payload is attached on error, so the receiver gets only the code.
        Message msg = mHandler.obtainMessage(70007);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        MtopTaobaoTaojieQueryParkLocusResponseData data = null;
        if(baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieQueryParkLocusResponse)
        {
            MtopTaobaoTaojieQueryParkLocusResponse response = (MtopTaobaoTaojieQueryParkLocusResponse) baseOutDo;
            if (response.getData() != null) {
                data = response.getData();
            }
        }

        // Only the presence of data decides the code, and its contents are not inspected before
        // 70006 is posted.
        int what = data != null ? 70006 : 70007;

        Message msg = mHandler.obtainMessage(what, data);
        mHandler.sendMessage(msg);
    }
}
