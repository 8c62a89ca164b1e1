/*
 * Body of the get-queue-number response: the RequestQueueMessageInfo payload sits behind getData
 * and setData, and success is a public field that is false unless set.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.RequestQueueMessageInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueueGetQueueNumberResponseData implements IMTOPDataObject{

	private RequestQueueMessageInfo data;
    public boolean success;
	public RequestQueueMessageInfo getData() {
		return data;
	}
	public void setData(RequestQueueMessageInfo data) {
		this.data = data;
	}
	
}
