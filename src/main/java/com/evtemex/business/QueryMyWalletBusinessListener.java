/*
 * Posts the wallet result to the caller's Handler as one message and then drops the handler
 * reference. 80209 means a reply with a non-null model came back. Every other outcome, including
 * onError, posts 80210.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.mtop.ComTaobaoXlifeShowMyWalletResponse;
import com.evtemex.business.mtop.ComTaobaoXlifeShowMyWalletResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryMyWalletBusinessListener extends MTopBusinessListener {

    public QueryMyWalletBusinessListener(Handler mHandler, Context mContext) {
        super(mHandler,mContext);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object o) {
        Message msg = mHandler.obtainMessage(80210) ;
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // Defaults to 80210, so a missing, differently typed or model-less reply falls through to
        // it. For example, data present but model null still posts 80210, with that data attached.
        int what = 80210;
        ComTaobaoXlifeShowMyWalletResponseData data = null;
        if(baseOutDo != null && baseOutDo instanceof ComTaobaoXlifeShowMyWalletResponse)
        {
            ComTaobaoXlifeShowMyWalletResponse response = ((ComTaobaoXlifeShowMyWalletResponse) baseOutDo);
            data = response.getData();
            if(data != null && data.model!=null){
                what = 80209;
            }
        }
        Message msg = mHandler.obtainMessage(what,data) ;
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
