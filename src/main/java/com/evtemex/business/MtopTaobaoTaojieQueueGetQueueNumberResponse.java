/*
 * Typed response for queue.getQueueNumber: it stores a
 * MtopTaobaoTaojieQueueGetQueueNumberResponseData body and hands it back through the getData
 * override of BaseOutDo.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop.taobao.taojie.queue.getQueueNumber
 * @data MtopTaobaoTaojieQueueGetQueueNumberResponseData
 */
public class MtopTaobaoTaojieQueueGetQueueNumberResponse extends BaseOutDo{

	private MtopTaobaoTaojieQueueGetQueueNumberResponseData data;
	
	@Override
	public MtopTaobaoTaojieQueueGetQueueNumberResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoTaojieQueueGetQueueNumberResponseData data) {
		this.data = data;
	}
	
}
