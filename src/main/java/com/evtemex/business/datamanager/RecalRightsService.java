/*
 * Requests a recalculation of the rights selection for a trade: queryRecalRights passes a
 * RequestParameter, such as the RecalRightsRequest defined here, to QueryUtils.sendMtopRequest.
 * The reply is deserialized into RecalRightsData, which holds a Recal2RightsModelInfo.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.Recal2RightsModelInfo;

public class RecalRightsService {

    public void queryRecalRights(RequestParameter parameter, CallBack callBack) {
		// Takes the base RequestParameter type, so nothing here forces the caller to send a
		// RecalRightsRequest.
		QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_recalRightsSelection, parameter, callBack, RecalRightsData.class);
	}
    
    public static class RecalRightsRequest extends RequestParameter {
        public String tradeNo = null; 
        public long userId = 0;
        public long storeId = 0; 
        public String options = null;
        /**
         * Unlike the fields above, the two fee fields have no explicit initializer, but as long
         * fields they still default to 0.
         */
        public long totalFee;
        public long undiscountableFee;
        
        public RecalRightsRequest(String tradeNo, long userId,long storeId , String options, long totalFee, long undiscountableFee){
        	this.tradeNo = tradeNo;
        	this.userId = userId;
        	this.storeId = storeId;
        	this.options = options;
        	this.totalFee = totalFee;
        	this.undiscountableFee = undiscountableFee;
        	
        }
    }
    
    public static class RecalRightsData {
        public Recal2RightsModelInfo rightsModelInfo;
    }

}
