/*
 * Typed response for readMessage: it stores a MtopTaobaoTaojieReadMessageResponseData body and
 * returns it through the getData override of BaseOutDo.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop.taobao.taojie.readMessage
 * @data MtopTaobaoTaojieReadMessageResponseData
 */
public class MtopTaobaoTaojieReadMessageResponse extends BaseOutDo{

	private MtopTaobaoTaojieReadMessageResponseData data;
	
	@Override
	public MtopTaobaoTaojieReadMessageResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoTaojieReadMessageResponseData data) {
		this.data = data;
	}
	
}
