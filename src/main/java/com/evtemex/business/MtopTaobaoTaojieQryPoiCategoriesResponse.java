/*
 * Typed response for qryPoiCategories: it stores a MtopTaobaoTaojieQryPoiCategoriesResponseData
 * body and hands it back through the getData override of BaseOutDo.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop.taobao.taojie.qryPoiCategories
 * @data MtopTaobaoTaojieQryPoiCategoriesResponseData
 */
public class MtopTaobaoTaojieQryPoiCategoriesResponse extends BaseOutDo{

	private MtopTaobaoTaojieQryPoiCategoriesResponseData data;
	
	@Override
	public MtopTaobaoTaojieQryPoiCategoriesResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoTaojieQryPoiCategoriesResponseData data) {
		this.data = data;
	}
	
}
