/*
 * Body of the queue-order response: the QueueOrderInfo list is private behind getData and setData,
 * and it stays null until setData is called.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.QueueOrderInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueueQryQueueOrderResponseData implements IMTOPDataObject{

	private ArrayList<QueueOrderInfo> data;
	public boolean success;
	public ArrayList<QueueOrderInfo> getData() {
		return data;
	}
	public void setData(ArrayList<QueueOrderInfo> data) {
		this.data = data;
	}
	
}
