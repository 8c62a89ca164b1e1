/*
 * Typed response for the fresh message query; getData returns a FreshMessageResult, so callers
 * read it without casting.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.FreshMessageResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieFreshGetFreshMessageResponse extends BaseOutDo {
	private FreshMessageResult data;

	@Override
	public FreshMessageResult getData() {
		return this.data;
	}

	public void setData(FreshMessageResult data) {
		this.data = data;
	}
}
