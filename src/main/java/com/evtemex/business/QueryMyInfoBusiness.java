/*
 * Sends a request for user info, taking the user id from PersonalModel at call time.
 * QueryMyInfoBusinessListener posts the outcome to the given Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.model.PersonalModel;

public class QueryMyInfoBusiness extends MTopBusiness {

    public QueryMyInfoBusiness(Handler mHandler, Context mContext) {
        super(new QueryMyInfoBusinessListener(mHandler, mContext));
    }

    public void cancelRemote() {
        MtopTaobaoTaojieGetMyInfoRequest request = new MtopTaobaoTaojieGetMyInfoRequest();
        request.userId = PersonalModel.getInstance().getCurrentUserId();
        request(request, MtopTaobaoTaojieGetMyInfoResponse.class);
    }

}
