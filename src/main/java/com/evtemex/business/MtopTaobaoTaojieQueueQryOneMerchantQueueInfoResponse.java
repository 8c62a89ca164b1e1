/*
 * Typed response for queue.qryOneMerchantQueueInfo: it holds a
 * MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponseData body and returns it from the getData
 * override of BaseOutDo, typed to that class.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop.taobao.taojie.queue.qryOneMerchantQueueInfo
 * @data MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponseData
 */
public class MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponse extends BaseOutDo{

	private MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponseData data;
	
	@Override
	public MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponseData data) {
		this.data = data;
	}
	
}
