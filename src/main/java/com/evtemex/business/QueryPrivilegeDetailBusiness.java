/*
 * Requests the details of one privilege by id, with QueryPrivilegeDetailBusinessListener posting
 * the result to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.mtop.MtopPrivilegeDetailRequest;
import com.evtemex.business.mtop.MtopPrivilegeDetailResponse;

public class QueryPrivilegeDetailBusiness extends MTopBusiness{

    public QueryPrivilegeDetailBusiness(Handler mHandler, Context context) {
        super(false, true, new QueryPrivilegeDetailBusinessListener(mHandler,context));
    }

    public void queryPrivilegeDetail(long privilegeId) {
        MtopPrivilegeDetailRequest request = new MtopPrivilegeDetailRequest();
        // The privilege id is the only field set on the request.
        request.id = privilegeId;
        request(request, MtopPrivilegeDetailResponse.class);
    }
}
