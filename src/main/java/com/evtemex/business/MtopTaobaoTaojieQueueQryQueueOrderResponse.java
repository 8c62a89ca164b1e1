/*
 * Typed response for queue.qryQueueOrder: it stores a
 * MtopTaobaoTaojieQueueQryQueueOrderResponseData body and returns it through the getData override
 * of BaseOutDo.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop.taobao.taojie.queue.qryQueueOrder
 * @data MtopTaobaoTaojieQueueQryQueueOrderResponseData
 */
public class MtopTaobaoTaojieQueueQryQueueOrderResponse extends BaseOutDo{

	private MtopTaobaoTaojieQueueQryQueueOrderResponseData data;
	
	@Override
	public MtopTaobaoTaojieQueueQryQueueOrderResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoTaojieQueueQryQueueOrderResponseData data) {
		this.data = data;
	}
	
}
