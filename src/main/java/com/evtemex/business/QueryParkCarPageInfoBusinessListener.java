/*
 * Turns the parking page reply into a Handler message. It posts 11064 with data, 39312 when no
 * data came back, and 11065 on a transport error. The handler reference is cleared after each
 * post.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryParkCarPageInfoBusinessListener extends MTopBusinessListener {

    public QueryParkCarPageInfoBusinessListener(Handler mHandler, Context context) {
        super(mHandler,context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object o) {
        Message msg = mHandler.obtainMessage(11065) ;
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        MtopTaobaoTaojieParkCarPageInfoResponseData data = null;
        if(baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieParkCarPageInfoResponse)
        {
            MtopTaobaoTaojieParkCarPageInfoResponse response  = ((MtopTaobaoTaojieParkCarPageInfoResponse) baseOutDo);
            if(response.getData() != null)
            {
                data = response.getData();
                data.success = true;
            }
        }
        // success was set true above for any non-null data. So a reply without data yields 39312
        // with a null payload, and 11065 comes only from onError.
        int what = data!=null?((data.success==true)?11064: 11065):39312;
        Message msg = mHandler.obtainMessage(what,data);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
