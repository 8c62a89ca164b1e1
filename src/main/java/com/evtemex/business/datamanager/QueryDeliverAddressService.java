/*
 * Fetches the user's delivery addresses: queryDeliverAddress sends an empty
 * QueryDeliverAddressRequest through QueryUtils.sendMtopRequest, and the reply's model is a list
 * of LogisticsAddressinfo that stays null if nothing sets it.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.LogisticsAddressinfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class QueryDeliverAddressService {


    public static void queryDeliverAddress(CallBack back) {
        QueryDeliverAddressRequest request = new QueryDeliverAddressRequest();
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_querydeliveraddress, request,
                back, QueryDeliverAddressResponse.class);
    }

    /**
     * Has no fields, so only what RequestParameter itself holds is sent.
     */
    public static class QueryDeliverAddressRequest extends RequestParameter {

    }

    public static class QueryDeliverAddressResponse implements Keep, Serializable {
        public List<LogisticsAddressinfo> model;
    }
}
