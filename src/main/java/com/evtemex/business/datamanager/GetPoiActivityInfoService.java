/*
 * Fetches activity info for one mall and user. getPoiActivityInfo sends userId and mallId and
 * reads the reply as GetPoiActivityInfoResponse. The reply is nested: model holds a list of
 * PoiActivity entries, one per store, and each entry holds its own list of Discount texts, so a
 * reader walks model.items and then popDiscountVOS.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class GetPoiActivityInfoService {

    public static void getPoiActivityInfo(long userId, long mallId, CallBack callBack) {
        GetPoiActivityInfoRequest request = new GetPoiActivityInfoRequest(userId, mallId);
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_activity_getPoiActivityInfo, request, callBack, GetPoiActivityInfoResponse.class);
    }

    public static class GetPoiActivityInfoRequest extends RequestParameter {
        public long userId;
        public long mallId;

        public GetPoiActivityInfoRequest(long userId, long mallId) {
            this.userId = userId;
            this.mallId = mallId;
        }
    }

    public static class GetPoiActivityInfoResponse implements Keep, Serializable {
        public GetPoiActivityInfoResponseData model;
    }

    public static class GetPoiActivityInfoResponseData implements Keep, Serializable {
        public String requestId;
        public List<PoiActivity> items;
        public String bucketId;
    }

    public static class PoiActivity implements Keep, Serializable {
        /**
         * Start and end times arrive as strings and are not parsed here.
         */
        public String endTime;
        public List<Discount> popDiscountVOS;
        public long popId;
        public String startTime;
        public long storeId;
        public String storeLogo;
        public String storeName;
    }

    public static class Discount implements Keep, Serializable {
        public String combinedContent;
        public String scopeDesc;
    }
}
