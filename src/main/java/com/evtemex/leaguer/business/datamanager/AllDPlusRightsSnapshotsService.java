package com.evtemex.leaguer.business.datamanager;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;
import com.evtemex.leaguer.Api;

import java.io.Serializable;
import java.util.List;

/**
 * 查询所有加 + 权益信息
 */
public class AllDPlusRightsSnapshotsService {

    /**
     * Sends to the Api class in com.evtemex.leaguer, not the datamanager one the other services
     * use. The response class should be the type the caller will read the result as, normally
     * AllDPlusRightsSnapshotsData.
     */
    public static void queryAllDPlusRights(RequestParameter request, final Class response, CallBack callback) {
        QueryUtils.sendMtopRequestByName(Api.ALL_DPLUS_RIGHTS_SNAPSHOTS, request, callback,response);
    }

    /**
     * Zero means the caller has not set the field. pageNo and pageSize must be set before sending.
     */
    public static class AllDPlusRightsSnapshotsRequest extends RequestParameter {
        public long mallId = 0;
        public int pageNo = 0;
        public int pageSize = 0;//每页数量
    }

    public static class AllDPlusRightsSnapshotsData implements Keep, Serializable {
        public AllDPlusRightsSnapshotsModel model;
    }

    /**
     * Both lists reuse RightsByCategoryService.DPlusRights, so changing that class also changes
     * this reply.
     */
    public static class AllDPlusRightsSnapshotsModel implements Keep, Serializable {
        /**
         * 当前
         */
        public List<RightsByCategoryService.DPlusRights> current;

        /**
         * 历史
         */
        public List<RightsByCategoryService.DPlusRights> history;
    }

}
