/*
 * Maps the pay-code order reply to a Handler message. It posts 11076 only when data came back with
 * a non-empty results list, and 11077 for errors and for empty or missing results. The handler
 * reference is cleared after posting.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryOrderByPaycodeBusinessListener extends MTopBusinessListener {

    public QueryOrderByPaycodeBusinessListener(Handler mHandler, Context mContext) {
        super(mHandler,mContext);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object o) {
        Message msg = mHandler.obtainMessage(11077);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        MtopO2oOrderManagerQueryOrderByPaycodeResponseData data = null;
        if(baseOutDo != null && baseOutDo instanceof MtopO2oOrderManagerQueryOrderByPaycodeResponse)
        {
            MtopO2oOrderManagerQueryOrderByPaycodeResponse response = (MtopO2oOrderManagerQueryOrderByPaycodeResponse) baseOutDo;
            if(response.getData() != null)
            {
                data = response.getData();
                data.success = true;
            }
        }
        // An empty list counts as failure. For example, data with zero results posts 11077 but
        // still attaches data, while onError attaches nothing.
        int what = 11077;
        if(data!=null && data.success && data.results != null && data.results.size()>0 ){
            what = 11076;
        }
        Message msg = mHandler.obtainMessage(what, data);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
