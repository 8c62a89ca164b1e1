/*
 * Typed response for queue.cancelQueue: it keeps a MtopTaobaoTaojieQueueCancelQueueResponseData
 * body and returns it from the getData override of BaseOutDo.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop.taobao.taojie.queue.cancelQueue
 * @data MtopTaobaoTaojieQueueCancelQueueResponseData
 */
public class MtopTaobaoTaojieQueueCancelQueueResponse extends BaseOutDo{

	private MtopTaobaoTaojieQueueCancelQueueResponseData data;
	
	@Override
	public MtopTaobaoTaojieQueueCancelQueueResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoTaojieQueueCancelQueueResponseData data) {
		this.data = data;
	}
	
}
