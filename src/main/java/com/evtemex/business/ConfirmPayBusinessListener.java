/*
 * Posts the pay-confirmation outcome to the handler. On error it wraps the server's message and
 * code in an MtopResponseInfo and sends 80099. On success it sends the response data under 800101
 * when a model is present and under 800100 otherwise, including the case where no data arrived and
 * the object is null.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evtemex.business.datatype.MtopResponseInfo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ConfirmPayBusinessListener extends MTopBusinessListener {

    public ConfirmPayBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object o) {
        MtopResponseInfo mtopResponseInfo = new MtopResponseInfo();
        // Empty or null text is skipped, so the MtopResponseInfo keeps whatever values it starts
        // with for those fields.
        if(!TextUtils.isEmpty(response.getRetMsg()))
        mtopResponseInfo.setRetMsg(response.getRetMsg());
        if (!TextUtils.isEmpty(response.getRetCode())) {
            mtopResponseInfo.setRetCode(response.getRetCode());
        }

        Message msg = mHandler.obtainMessage(80099, mtopResponseInfo);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
        MtopTaobaoXlifeConfirmPayResponseData info = null;
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeConfirmPayResponse) {
            MtopTaobaoXlifeConfirmPayResponse mtopResponse = (MtopTaobaoXlifeConfirmPayResponse) baseOutDo;
            if (mtopResponse.getData() != null) {
                info = mtopResponse.getData();
                info.success = true;
            }
        }
        Message msg = null;
        // success was just forced to true for any non-null data, so only the presence of a model
        // decides between the two ids.
        if (info != null && info.getModel() != null && info.success) {
            msg = mHandler.obtainMessage(800101, info);
        } else {
            msg = mHandler.obtainMessage(800100, info);
        }
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
