/*
 * Copies a create-feed reply into a fresh CreateFeedResult and posts it: 80024 when success is
 * true, 80025 otherwise. onError also sends 80025 but with no object, so an 80025 message may
 * carry a result or nothing. mHandler is cleared after each send.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.CreateFeedResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CreateFeedBusinessListener extends MTopBusinessListener {

    public CreateFeedBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object o) {
        Message msg = mHandler.obtainMessage(80025);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
        // result is created up front and never reassigned, so the message always carries a
        // non-null object and the null check below always passes.
        CreateFeedResult result = new CreateFeedResult();
        if (baseOutDo != null && baseOutDo instanceof MtopCreateFeedResponse) {
            MtopCreateFeedResponse mtopCreateFeedResponse = (MtopCreateFeedResponse) baseOutDo;
            if (mtopCreateFeedResponse.getData() != null) {
                MtopCreateFeedResponseData data = mtopCreateFeedResponse.getData();

                result.errorCode = data.errorCode;
                result.success = data.success;
                result.feedId = data.feedId;
                result.message = data.message;
                result.freshThing = data.freshThing;
            } else {
                result.success = false;
            }
        }
        int msgId = 80025;
        if (result != null && result.success) {
            msgId = 80024;
        }
        Message msg = mHandler.obtainMessage(msgId, result);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

}
