/*
 * Typed response for the fresh deleteAll call, whose payload is a DeleteFreshMessageResult
 * returned directly by getData.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.DeleteFreshMessageResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieFreshDeleteAllResponse extends BaseOutDo {
	private DeleteFreshMessageResult data;

	@Override
	public DeleteFreshMessageResult getData() {
		return this.data;
	}

	public void setData(DeleteFreshMessageResult data) {
		this.data = data;
	}
}
