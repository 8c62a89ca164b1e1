/*
 * Typed response for queue.scanEWCode: it keeps a MtopTaobaoTaojieQueueScanEWCodeResponseData body
 * and returns it from the getData override of BaseOutDo.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop.taobao.taojie.queue.scanEWCode
 * @data MtopTaobaoTaojieQueueScanEWCodeResponseData
 */
public class MtopTaobaoTaojieQueueScanEWCodeResponse extends BaseOutDo{

	private MtopTaobaoTaojieQueueScanEWCodeResponseData data;
	
	@Override
	public MtopTaobaoTaojieQueueScanEWCodeResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoTaojieQueueScanEWCodeResponseData data) {
		this.data = data;
	}
	
}
