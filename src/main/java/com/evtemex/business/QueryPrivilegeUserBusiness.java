/*
 * Builds the my-privilege query from a PrivilegeUserParam, copying city, position, mall, paging
 * window and user id into the request. QueryPrivilegeUserBusinessListener delivers the result.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.datatype.PrivilegeUserParam;
import com.evtemex.business.mtop.MtopTaobaoTaojieMyPrivilegeRequest;
import com.evtemex.business.mtop.MtopTaobaoTaojieMyPrivilegeResponse;

public class QueryPrivilegeUserBusiness extends MTopBusiness {

    public QueryPrivilegeUserBusiness(Handler mHandler,Context context) {
        super(new QueryPrivilegeUserBusinessListener(mHandler, context));
    }

    /**
     * param must be non-null. Each getter value is copied as is, so start and length pass through
     * with no range check.
     */
    public void queryPrivilegeUser(PrivilegeUserParam param) {
        MtopTaobaoTaojieMyPrivilegeRequest request = new MtopTaobaoTaojieMyPrivilegeRequest();
        request.cityCode = param.getCityCode();
        request.posX = param.getPosX();
        request.posY = param.getPosY();
        request.mallId = param.getMallId();
        request.start = param.getStart();
        request.length = param.getLength();
        request.userId = param.getUserId();
        request(request, MtopTaobaoTaojieMyPrivilegeResponse.class);
    }
}
