/*
 * Typed response for the create-feed call, whose getData returns MtopCreateFeedResponseData
 * instead of a plain Object.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCreateFeedResponse extends BaseOutDo {
	private MtopCreateFeedResponseData data;

	@Override
	public MtopCreateFeedResponseData getData() {
		return this.data;
	}

	public void setData(MtopCreateFeedResponseData data) {
		this.data = data;
	}
}
