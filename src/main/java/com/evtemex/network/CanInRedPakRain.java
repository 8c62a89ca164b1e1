/*
 * Sends one mtop request carrying a venue id, an activity id and a position, and reports the
 * outcome to the listener passed to the constructor. queryCanInRedPakRain builds the request and
 * has the response decoded as QueryResponse. The shared callback then turns each outcome into
 * either onSuccess with the QueryModel or onFailed with a negative code that tells which path
 * ended it.
 */
package com.evtemex.network;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.framework.Keep;

import java.io.Serializable;

public class CanInRedPakRain {

    /**
     * Must be non-null, because every callback path calls it without a check.
     */
    private CanInRedPakRainIntr listener;

    private CallBack callback = new CallBack(null) {
        @Override
		public void onResult(ResponseParameter responseParameter) {
                // Reports success only when the decoded response carries a model; a null response
                // or a null model reports -1.
                QueryResponse response = (QueryResponse) responseParameter.getMtopBaseReturn().getData();
                if (response != null && response.model != null) {
                	listener.onSuccess(response.model);
                } else {
                	listener.onFailed(responseParameter, -1L);
                }
        }
        @Override
        public void onTimeout(ResponseParameter response) {
            super.onTimeout(response);
            // -2 marks a timeout and is sent after the base class handling runs.
            listener.onFailed(response, -2L);
        }
        @Override
        public void onSuccessData(ResponseParameter response, MtopBaseReturn mtopBaseReturn) {
            super.onSuccessData(response, mtopBaseReturn);
            // onSuccessData is reported as failure -3 after the base handling; only onResult
            // delivers a model.
            listener.onFailed(response, -3L);
        }
    };

    public CanInRedPakRain(CanInRedPakRainIntr listener) {
        super();
        this.listener = listener;
    }
    
    public void queryCanInRedPakRain(long venueId, long activityId, double posX, double posY){
        QueryParameter parameter = new QueryParameter();
        parameter.activityId = activityId;
        parameter.venueId = venueId;
        parameter.posX = posX;
        parameter.posY = posY;
        QueryUtils.sendMtopRequest(Api.mtop_taobao_taojie_caninredpakrain, parameter, callback ,
                QueryResponse.class);
    }
    
    public static class QueryModel implements Keep, Serializable {
        public boolean canInActivityOfRedPakRain;
        public String cause;
        public long causeCode;
    }
    
    public static class QueryResponse {
        public QueryModel model;
    }
    
    public static class QueryParameter extends RequestParameter {
        public long activityId;
        public long venueId;
        public double posX;
        public double posY;
    }
    
    public interface CanInRedPakRainIntr {
        public void onSuccess(QueryModel model);
        public void onFailed(ResponseParameter response, long errorCode);
    }
}
