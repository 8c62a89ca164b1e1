/*
 * Typed response for qryWhoLikeThisFeed: it stores a
 * MtopTaobaoTaojieQryWhoLikeThisFeedResponseData body and returns it through the getData override
 * of BaseOutDo.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop.taobao.taojie.qryWhoLikeThisFeed
 * @data MtopTaobaoTaojieQryWhoLikeThisFeedResponseData
 */
public class MtopTaobaoTaojieQryWhoLikeThisFeedResponse extends BaseOutDo{

	private MtopTaobaoTaojieQryWhoLikeThisFeedResponseData data;
	
	@Override
	public MtopTaobaoTaojieQryWhoLikeThisFeedResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoTaojieQryWhoLikeThisFeedResponseData data) {
		this.data = data;
	}
	
}
