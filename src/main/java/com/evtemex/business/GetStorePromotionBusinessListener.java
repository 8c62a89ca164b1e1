/*
 * Builds a StorePromotionResult from the store-promotion reply and posts it to the Handler under
 * one of three ids chosen from its contents. onError posts 91071 with no object.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.StorePromotionResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetStorePromotionBusinessListener extends MTopBusinessListener {

    public GetStorePromotionBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object obj) {
        Message message = mHandler.obtainMessage(91071);
        mHandler.sendMessage(message);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
        // Sent on every onSuccess path, so receivers of 91071 and 91072 from here still get a
        // non-null result.
        StorePromotionResult storePromotionResult = new StorePromotionResult();
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieGetStorePromotionsResponse) {
            MtopTaobaoTaojieGetStorePromotionsResponseData data = ((MtopTaobaoTaojieGetStorePromotionsResponse) baseOutDo)
                    .getData();
            if (data != null) {
                // hasMore carries the reply's success flag and is the first test in the id choice
                // below.
                storePromotionResult.hasMore = data.success;
                if (data.data != null) {
                    storePromotionResult.promotions = data.data.promotions;
                    storePromotionResult.activities = data.data.activities;
                }
            } else {
                storePromotionResult.hasMore = false;
            }
        } else {
            storePromotionResult.hasMore = false;
        }
        // Example: hasMore true with two promotions and null activities gives 91070. hasMore true
        // with both lists empty or null gives 91072. hasMore false gives 91071, whatever the lists
        // hold.
        int idMessage = storePromotionResult.hasMore ? (storePromotionResult.promotions != null && storePromotionResult.promotions
                .size() != 0)
                || (storePromotionResult.activities != null && storePromotionResult.activities.size() != 0) ? 91070
                : 91072
                : 91071;

        Message message = mHandler.obtainMessage(idMessage, storePromotionResult);
        mHandler.sendMessage(message);
        mHandler = null;
    }
}
