/*
 * Typed response for the fans list call, whose getData returns the specific payload class.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieFansListResponse extends BaseOutDo {
	private MtopTaobaoTaojieFansListResponseData data;

	@Override
	public MtopTaobaoTaojieFansListResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoTaojieFansListResponseData data) {
		this.data = data;
	}
}
