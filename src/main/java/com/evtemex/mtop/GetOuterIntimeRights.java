/*
 * Sends a rights query carrying an integer type through QueryUtils.sendMtopRequest and reports the
 * outcome to the listener given at construction. One callBack instance is shared by every call to
 * queryRights, so overlapping queries all report to the same listener. Results arrive either as
 * onSuccess with the whole response or as onFailed with a tag: -1 when the response has no data,
 * -2 on timeout, and -3 from the onSuccessData path.
 */
package com.evtemex.mtop;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @ClassName: GetOuterIntimeRights
 * @Description: 查询外部即时权益
 */
public class GetOuterIntimeRights {
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    /**
     * Every callback path calls this without a null check, so construction must pass a non-null
     * listener.
     */
    private GetOuterIntimeRightsIntr listener;

    public GetOuterIntimeRights(GetOuterIntimeRightsIntr listener) {
        this.listener = listener;
    }

    public void queryRights(int type) {

        // Each call builds a fresh request, so earlier queries keep their own type value.
        GetOuterIntimeRightsRequest rigRequset = new GetOuterIntimeRightsRequest();

        rigRequset.type = type;

        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_getouterintimerights, rigRequset, callBack,
                GetOuterIntimeRightsResponse.class);

    }

    private CallBack callBack = new CallBack(null) {

        @Override
        public void onResult(ResponseParameter responseParameter) {
            // The cast relies on the data being a GetOuterIntimeRightsResponse, the class passed
            // alongside the request in queryRights.
            GetOuterIntimeRightsResponse responseData = (GetOuterIntimeRightsResponse) responseParameter
                    .getMtopBaseReturn().getData();
            if (responseData != null) {
                listener.onSuccess(responseData);
            } else {
                listener.onFailed(responseParameter, -1);
            }
        }

        @Override
        public void onTimeout(ResponseParameter responseParameter) {
            // The superclass handling runs first, and then the listener is told with tag -2.
            super.onTimeout(responseParameter);
            listener.onFailed(responseParameter, -2);
        }

        @Override
        public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mbr) {
            // This path is also reported as a failure, with tag -3, after the superclass handling.
            super.onSuccessData(responseParameter, mbr);
            listener.onFailed(responseParameter, -3);
        }

    };

    /**
     * 
     * @ClassName: GetOuterIntimeRightsRequest
     * @Description: 权益请求参数
     */
    public static class GetOuterIntimeRightsRequest extends RequestParameter {
        public int type;
    }

    /**
     * 
     * @ClassName: GetOuterIntimeRightsResponse
     * @Description: 权益返回数据
     */
    public static class GetOuterIntimeRightsResponse {
        public ArrayList<GetOuterIntimeRightsData> rights;
        public int totalCount;
        public boolean hasMore;
        public int status;
    }

    public static class GetOuterIntimeRightsData implements Keep, Serializable {
        public String code;
        public ArrayList<String> mallNames;
        public String expireDate;
        public int status;
        public String title;
    }

    public interface GetOuterIntimeRightsIntr {
        public void onSuccess(GetOuterIntimeRightsResponse model);

        public void onFailed(ResponseParameter parameter, long tag);
    }

}
