/*
 * Records a user's fresh-view modes in the shared FreshViewManager singleton once the server
 * confirms a feed view count request. The user id and the mode set are captured at construction
 * and are the only state. Errors are ignored, and neither callback posts a handler message.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.model.FreshViewManager;

import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class FreshFeedViewBusinessListener extends MTopBusinessListener {
    private Set<FreshViewManager.FreshViewMode> freshViewModes;
    private String userId;

    public FreshFeedViewBusinessListener(Handler handler, Context context, String userId, Set<FreshViewManager.FreshViewMode> fm) {
        super(handler, context);
        this.userId = userId;
        this.freshViewModes = fm;
    }

    @Override
    public void onError(MtopResponse response, Object data) {
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object data) {
        // Stays false unless the response carries a data object whose success flag is true, so a
        // missing data object records nothing.
        boolean isSuccess = false;
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieIncFeedViewCountResponse) {
            MtopTaobaoTaojieIncFeedViewCountResponse returnObj = (MtopTaobaoTaojieIncFeedViewCountResponse) baseOutDo;
            if (returnObj.getData() != null) {
                MtopTaobaoTaojieIncFeedViewCountResponseData mData = returnObj.getData();
                isSuccess = mData.success;
            }
            // An empty or null mode set is skipped even when the server reports success.
            if (isSuccess && freshViewModes != null && freshViewModes.size() > 0) {
                FreshViewManager.getInstance().addViewModes(userId, freshViewModes);
            }
        }
    }

}
