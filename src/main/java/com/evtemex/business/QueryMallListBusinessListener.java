/*
 * Turns the mall-list reply into one Handler message and then caches each returned mall's floor
 * list in shared preferences as JSON. onError posts 61036 with no payload and clears the handler
 * reference. onSuccess posts 61035 or 61036 with the response data attached. It then walks the
 * four mall lists in order: my, near, other and retail malls.
 */
package com.evtemex.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.db.SharePreferenceHelper;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryMallListBusinessListener extends MTopBusinessListener {

    public QueryMallListBusinessListener(Handler mHandler, Context mContext) {
        super(mHandler,mContext);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object o) {
        Message msg = mHandler.obtainMessage(61036);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // Starts from a new, non-null data object so the later data.success and data.data reads
        // need no null check when the reply carries nothing usable.
        MtopTaobaoTaojieQryMallsByCityResponseData data = new MtopTaobaoTaojieQryMallsByCityResponseData();
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieQryMallsByCityResponse) {
            MtopTaobaoTaojieQryMallsByCityResponse response = (MtopTaobaoTaojieQryMallsByCityResponse) baseOutDo;
            if (response.getData() != null) {
                data = response.getData();
            }
        }

        // The code depends only on the server's success flag, and the message is posted before any
        // floor is cached.
        int what = data.success ? 61035 : 61036;
        Message msg = mHandler.obtainMessage(what, data);
        mHandler.sendMessage(msg);
        // cache the floors of every mall under its mall id
        if (data.data != null && data.data.myMalls != null) {
            // Keys are MALL_FLOOR_ plus the mall id, so id 42 gives MALL_FLOOR_42. A mall that
            // appears in more than one list is written again under the same key, so the retail
            // list, written last, wins.
            for (MallListInfo.MallItemInfo mallItemInfo : data.data.myMalls) {
                SharedPreferences.Editor editor = SharePreferenceHelper.getInstance().getEditor();
                editor.putString("MALL_FLOOR_" + String.valueOf(mallItemInfo.id), JSON.toJSONString(mallItemInfo.floors));
                // commit() writes synchronously once per mall, so a long list means as many
                // blocking writes on the calling thread.
                editor.commit();
            }
        }
        if (data.data != null && data.data.nearMalls != null) {
            for (MallListInfo.MallItemInfo mallItemInfo : data.data.nearMalls) {
                SharedPreferences.Editor editor = SharePreferenceHelper.getInstance().getEditor();
                editor.putString("MALL_FLOOR_" + String.valueOf(mallItemInfo.id), JSON.toJSONString(mallItemInfo.floors));
                editor.commit();
            }
        }
        if (data.data != null && data.data.otherMalls != null) {
            for (MallListInfo.MallItemInfo mallItemInfo : data.data.otherMalls) {
                SharedPreferences.Editor editor = SharePreferenceHelper.getInstance().getEditor();
                editor.putString("MALL_FLOOR_" + String.valueOf(mallItemInfo.id), JSON.toJSONString(mallItemInfo.floors));
                editor.commit();
            }
        }
        if (data.data != null && data.data.retailMalls != null) {
            for (MallListInfo.MallItemInfo mallItemInfo : data.data.retailMalls) {
                SharedPreferences.Editor editor = SharePreferenceHelper.getInstance().getEditor();
                editor.putString("MALL_FLOOR_" + String.valueOf(mallItemInfo.id), JSON.toJSONString(mallItemInfo.floors));
                editor.commit();
            }
        }


    }
}
