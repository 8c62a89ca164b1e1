/*
 * Typed response for the mtop.taobao.taojie.qryCityList call: it stores a
 * MtopTaobaoTaojieQryCityListResponseData body and returns it through the getData override of
 * BaseOutDo.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop.taobao.taojie.qryCityList
 * @data MtopTaobaoTaojieQryCityListResponseData
 */
public class MtopTaobaoTaojieQryCityListResponse extends BaseOutDo{

	private MtopTaobaoTaojieQryCityListResponseData data;
	
	@Override
	public MtopTaobaoTaojieQryCityListResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoTaojieQryCityListResponseData data) {
		this.data = data;
	}
	
}
