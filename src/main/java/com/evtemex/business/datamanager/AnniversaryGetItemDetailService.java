/*
 * Fetches item detail by id, sending GetItemDetailRequest through QueryUtils.sendMtopRequest and
 * reading the reply as GetItemDetailResponse, whose data field holds a GetItemDetailResponseData.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.GetItemDetailResponseData;
import com.evtemex.framework.Keep;

import java.io.Serializable;

public class AnniversaryGetItemDetailService {
    public static void getItemDetail(Long itemId, CallBack callBack) {
    	GetItemDetailRequest request = new GetItemDetailRequest(itemId);
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_getmjitemdetail, request, callBack, GetItemDetailResponse.class);    
    }
    
    //request
    public static class GetItemDetailRequest extends RequestParameter {
    	/**
    	 * Kept as a boxed Long, so a null id is stored as null here rather than failing at
    	 * construction as the description request does.
    	 */
    	public Long itemId;
        public GetItemDetailRequest(Long itemId) {
        	this.itemId = itemId;
        }
    }

	public static class GetItemDetailResponse   implements Keep, Serializable{
		public GetItemDetailResponseData data;
	}
}
