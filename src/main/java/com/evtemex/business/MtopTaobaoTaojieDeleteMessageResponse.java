/*
 * Typed response for message deletion; getData returns MtopTaobaoTaojieDeleteMessageResponseData,
 * so callers can skip casting.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieDeleteMessageResponse extends BaseOutDo {
	private MtopTaobaoTaojieDeleteMessageResponseData data;

	@Override
	public MtopTaobaoTaojieDeleteMessageResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoTaojieDeleteMessageResponseData data) {
		this.data = data;
	}
}
