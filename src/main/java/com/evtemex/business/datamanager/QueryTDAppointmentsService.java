/*
 * Fetches delivery appointment time slots for a store: the static query method packs store id,
 * time type and buyer address into a request object and passes it to QueryUtils.sendMtopRequest
 * under the appointments API. It names QueryTDAppointmentsResponse as the target class, so the
 * reply is deserialized into an AppointmentDay model.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.AppointmentDay;
import com.evtemex.framework.Keep;

import java.io.Serializable;

public class QueryTDAppointmentsService {

	public static void queryTDAppointments(Long storeId, int timeType, String buyerDeliverAddress, CallBack callback){
        // The request's public fields carry the parameters; storeId is a boxed Long, so a null
        // store id is stored as is.
        QueryTDAppointmentsRequest queryTDAppointmentsRequest = new QueryTDAppointmentsRequest(storeId,timeType,buyerDeliverAddress);
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_goods_querytdappointments, queryTDAppointmentsRequest, callback, QueryTDAppointmentsResponse.class);
    }
	
	/*
	 * 送货时间
	 */
    public static class QueryTDAppointmentsResponse implements Keep,Serializable{
        public AppointmentDay model;
    }
    
    public static class QueryTDAppointmentsRequest extends RequestParameter{
        public Long storeId;
        public int timeType;
        public String buyerDeliverAddress;//用户地址

        public QueryTDAppointmentsRequest(Long storeId,int timeType,String buyerDeliverAddress){
            this.storeId = storeId;
            this.timeType = timeType;
            this.buyerDeliverAddress = buyerDeliverAddress;
        }
    }
}
