/*
 * Posts the POI query outcome to the Handler as a ShopListPoiInfoResult. onSuccess sends it as
 * 20000, and onError sends 20001 with no object.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.ShopListPoiInfoResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetPoiInfoBusinessListener extends MTopBusinessListener {

    public GetPoiInfoBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object obj) {
        Message message = mHandler.obtainMessage(20001);
        mHandler.sendMessage(message);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
        // Starts as a fresh object and is replaced only by non-null data, so it is never null
        // below. A missing payload is signalled by success=false, and a reply of another type
        // sends the default object as it stands.
        ShopListPoiInfoResult resultData = new ShopListPoiInfoResult();
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieGetPoiInfoResponse) {
            MtopTaobaoTaojieGetPoiInfoResponse realresp = (MtopTaobaoTaojieGetPoiInfoResponse) baseOutDo;
            if (realresp.getData() != null) {
                resultData = realresp.getData();
            } else {
                resultData.success = false;
            }
        }
        int idMessage = resultData != null ? 20000
                : 20001;

        // The result travels in message.obj. Receivers must read its success flag rather than rely
        // on the message id alone.
        Message message = mHandler.obtainMessage(idMessage);
        message.obj = resultData;
        mHandler.sendMessage(message);
    }
}
