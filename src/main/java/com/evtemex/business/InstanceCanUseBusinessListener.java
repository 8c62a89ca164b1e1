/*
 * Turns the reply of an instance availability request into one Handler message: 90104 on error,
 * 90103 carrying the InstanceCanUseInfo model when the reply holds one, and 90105 with a null
 * payload otherwise. After sending, the handler reference is dropped, so each listener instance
 * reports a single outcome.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.InstanceCanUseInfo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class InstanceCanUseBusinessListener extends MTopBusinessListener {

    public InstanceCanUseBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object requestContext) {
        Message msg = mHandler.obtainMessage(90104);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object requestContext) {
        MtopTaobaoXlifeInstanceCanUseResponse responseData = null;
        MtopTaobaoXlifeInstanceCanUseResponseData dataObject = null;
        // Both the type check and the data check must pass; a reply of any other type leaves
        // dataObject null and falls through to 90105.
        if (data != null && data instanceof MtopTaobaoXlifeInstanceCanUseResponse) {
            responseData = (MtopTaobaoXlifeInstanceCanUseResponse) data;
            if (responseData != null && responseData.getData() != null) {
                dataObject = responseData.getData();
            }
        }
        InstanceCanUseInfo info = null;
        int whatCode = 90105;
        if (dataObject != null && dataObject.model != null) {
            info = dataObject.model;
            whatCode = 90103;
        }
        Message msg = mHandler.obtainMessage(whatCode, info);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
