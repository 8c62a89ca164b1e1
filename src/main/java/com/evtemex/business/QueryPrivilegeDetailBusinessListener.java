/*
 * Posts the privilege detail result to the caller's Handler, with the privilege item itself as
 * payload rather than the whole response data. 80060 means a privilege came back, 80062 means any
 * other success reply, and 80061 means a transport error. The handler reference is cleared
 * afterward.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.PrivilegeItemInfo;
import com.evtemex.business.mtop.MtopPrivilegeDetailResponse;
import com.evtemex.business.mtop.MtopPrivilegeDetailResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryPrivilegeDetailBusinessListener extends MTopBusinessListener {

    public QueryPrivilegeDetailBusinessListener(Handler mHandler, Context mContext) {
        super(mHandler,mContext);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object o) {
        Message msg = mHandler.obtainMessage(80061);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        PrivilegeItemInfo privilegeItemInfo = null;
        // Starts at 80062 and moves to 80060 only once a non-null privilege is found. So a reply
        // with data but no privilege posts 80062 with a null payload.
        int what = 80062;
        if(baseOutDo != null && baseOutDo instanceof MtopPrivilegeDetailResponse)
        {
            MtopPrivilegeDetailResponse response = (MtopPrivilegeDetailResponse) baseOutDo;
            if(response.getData() != null)
            {
                MtopPrivilegeDetailResponseData data = response.getData();
                if (data.privilege != null) {
                    privilegeItemInfo = data.privilege;
                    what = 80060;
                }
            }
        }
        Message msg = mHandler.obtainMessage(what, privilegeItemInfo);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
