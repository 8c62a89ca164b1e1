/*
 * Turns the fresh-things reply into one Handler message. It sends 90064 for a successful result
 * with a list, 90066 for success without a list, and 90065 for a failed result or a transport
 * error. Each callback sends one message and then clears the handler, so a second callback on the
 * same listener would find no handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.FreshThingsResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetFreshThingsBusinessListener extends MTopBusinessListener {

    public GetFreshThingsBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object object) {
        Message msg = mHandler.obtainMessage(90065);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object object) {

        // Starts as an empty result so the message always carries an object. If the reply is not
        // the expected response type, the empty result's own success field decides the outcome.
        FreshThingsResult result = new FreshThingsResult();
        if ((baseOutDo != null) && (baseOutDo instanceof MtopTaobaoTaojieGetFreshThingsResponse)) {
            MtopTaobaoTaojieGetFreshThingsResponse response = (MtopTaobaoTaojieGetFreshThingsResponse)baseOutDo;
            if (response.getData() != null) {
                result = response.getData();
            } else {
                // A reply without data is marked failed, so it ends as 90065 rather than 90066.
                result.success = false;
            }
        }

        int msgId;
        if (result.success) {
            if (result.freshThings != null) {
                msgId = 90064;
            } else {
                msgId = 90066;
            }
        } else {
            msgId = 90065;
        }

        // The result is sent as Message.obj even on failure, so receivers get the server's result
        // object whenever one came back.
        Message msg = mHandler.obtainMessage(msgId, result);
        mHandler.sendMessage(msg);

        mHandler = null;
    }

}
