/*
 * Typed response for feed deletion, whose getData returns MtopDeleteFeedResponseData directly.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopDeleteFeedResponse extends BaseOutDo {
	private MtopDeleteFeedResponseData data;

	@Override
	public MtopDeleteFeedResponseData getData() {
		return this.data;
	}

	public void setData(MtopDeleteFeedResponseData data) {
		this.data = data;
	}
}
