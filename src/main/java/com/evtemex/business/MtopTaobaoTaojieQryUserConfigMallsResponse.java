/*
 * Typed response for qryUserConfigMalls: it keeps a MtopTaobaoTaojieQryUserConfigMallsResponseData
 * body and returns it from the getData override of BaseOutDo.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop.taobao.taojie.qryUserConfigMalls
 * @data MtopTaobaoTaojieQryUserConfigMallsResponseData
 */
public class MtopTaobaoTaojieQryUserConfigMallsResponse extends BaseOutDo{

	private MtopTaobaoTaojieQryUserConfigMallsResponseData data;
	
	@Override
	public MtopTaobaoTaojieQryUserConfigMallsResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoTaojieQryUserConfigMallsResponseData data) {
		this.data = data;
	}
	
}
