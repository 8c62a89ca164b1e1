/*
 * Maps the my-info reply to one Handler message. A transport error posts 11071. On success, the
 * listener posts 11070 with the data, or 39312 when no usable data came back. The handler
 * reference is cleared after each post.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryMyInfoBusinessListener extends MTopBusinessListener {

    public QueryMyInfoBusinessListener(Handler mHandler, Context mContext) {
        super(mHandler, mContext);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object o) {
        Message msg = mHandler.obtainMessage(11071);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        MtopTaobaoTaojieGetMyInfoResponseData data = null;
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieGetMyInfoResponse) {
            MtopTaobaoTaojieGetMyInfoResponse response = (MtopTaobaoTaojieGetMyInfoResponse) baseOutDo;
            if (response.getData() != null) {
                data = response.getData();
                // success is set true whenever data exists, so the code below comes out as 11070
                // for any non-null data and 39312 for null data.
                data.success = true;
            }
        }

        int what = ((data != null && data.success == true) ? (data.success ? 11070 : 11071) : 39312);

        Message msg = mHandler.obtainMessage(what, data);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
