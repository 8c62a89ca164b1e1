/*
 * Queries a user's point balance. queryPointBalance wraps its arguments in a GetPoints request and
 * passes it to QueryUtils.sendMtopRequest, together with the point-balance API, the caller's
 * callback, and GetPointsResponseData as the expected response type. The response type holds a
 * single string field named model.
 */
package com.evtemex.business.datatype;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;

import java.io.Serializable;

public class QueryUserPointsService {

    /**
     * The version argument is sent as the request's channel field.
     */
    public void queryPointBalance(String phone, Long userId, String accountId, String version, CallBack callBack) {
        GetPoints points = new GetPoints(phone, userId, accountId, version);
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_getpointbalancebyuserid, points, callBack, GetPointsResponseData.class);
    }

    public static class GetPointsResponseData implements Keep, Serializable {
        public String model;
    }


    //获取积分
    public static class GetPoints extends RequestParameter {
        public String phoneNo;
        public Long userId;
        public String accountId;
        public String channel;

        public GetPoints(String phoneNo, Long userId, String accountId, String channel) {
            this.phoneNo = phoneNo;
            this.userId = userId;
            this.accountId = accountId;
            this.channel = channel;
        }
    }

}
