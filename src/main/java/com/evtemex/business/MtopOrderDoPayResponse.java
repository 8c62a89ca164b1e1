/*
 * Typed response for the pay call; getData returns MtopOrderDoPayResponseData instead of Object.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopOrderDoPayResponse extends BaseOutDo {
	private MtopOrderDoPayResponseData data;

	@Override
	public MtopOrderDoPayResponseData getData() {
		return this.data;
	}

	public void setData(MtopOrderDoPayResponseData data) {
		this.data = data;
	}
}
