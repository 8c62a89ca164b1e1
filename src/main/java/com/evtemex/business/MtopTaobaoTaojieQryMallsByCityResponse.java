/*
 * Typed response for qryMallsByCity that holds a MtopTaobaoTaojieQryMallsByCityResponseData body
 * and returns it from the getData override of BaseOutDo.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop.taobao.taojie.qryMallsByCity
 * @data MtopTaobaoTaojieQryMallsByCityResponseData
 */
public class MtopTaobaoTaojieQryMallsByCityResponse extends BaseOutDo{

	private MtopTaobaoTaojieQryMallsByCityResponseData data;
	
	@Override
	public MtopTaobaoTaojieQryMallsByCityResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoTaojieQryMallsByCityResponseData data) {
		this.data = data;
	}
	
}
