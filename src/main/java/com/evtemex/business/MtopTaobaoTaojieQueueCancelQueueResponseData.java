/*
 * Body of the cancel-queue response: the QueueCancelInfo payload is private behind getData and
 * setData, while success is a public field.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.QueueCancelInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueueCancelQueueResponseData implements IMTOPDataObject{

	private QueueCancelInfo data;
    public boolean success;
	public QueueCancelInfo getData() {
		return data;
	}
	public void setData(QueueCancelInfo data) {
		this.data = data;
	}
	
}
