/*
 * Fetches an item description. The boxed item id is unboxed into GetItemDescRequest's long field,
 * and the reply is read as GetItemDescResponse, which carries a failed flag, an error code and the
 * description text in data.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;

import java.io.Serializable;

public class AnniversaryGetItemDescService {
    public static void getItemDesc(Long itemId, CallBack callBack) {
    	// A null itemId throws NullPointerException here, because the constructor takes a
    	// primitive long.
    	GetItemDescRequest request = new GetItemDescRequest(itemId);
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_getmjitemdesc, request, callBack, GetItemDescResponse.class);    
    }
    
    //request
    public static class GetItemDescRequest extends RequestParameter {
    	public long itemId;
        public GetItemDescRequest(long itemId) {
        	this.itemId = itemId;
        }
    }

	//response
    public static class GetItemDescResponse implements Keep, Serializable{
    	public boolean failed;
        public int errCode;
        public String data;
    }
}
