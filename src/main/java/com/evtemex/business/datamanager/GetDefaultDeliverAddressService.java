/*
 * Fetches the default delivery address. The instance method sends the request it is given, such as
 * the field-less GetDefaultDeliverAddressRequest, and reads the reply as
 * GetDefaultDeliverAddressData carrying a LogisticsAddressinfo.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.LogisticsAddressinfo;

public class GetDefaultDeliverAddressService {
    public void getDefaultDeliverAddress(RequestParameter getDefaultDeliverAddressRequest, CallBack callBack) {
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_getdefault_deliveraddress, getDefaultDeliverAddressRequest, callBack, GetDefaultDeliverAddressData.class);
    }

    //request
    public static class GetDefaultDeliverAddressRequest extends RequestParameter {
    }

    //response
    public static class GetDefaultDeliverAddressData {
        public LogisticsAddressinfo address;
    }
}
