/*
 * Body of the one-merchant queue-info response: the QueueInfo payload is private behind getData
 * and setData, while success is public.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.QueueInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponseData implements IMTOPDataObject{

	private QueueInfo data;
    public boolean success;

	public QueueInfo getData() {
		return data;
	}
	public void setData(QueueInfo data) {
		this.data = data;
	}
	
}
