/*
 * Typed response for the follow call; getData returns MtopTaobaoTaojieFollowResponseData rather
 * than Object.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieFollowResponse extends BaseOutDo {
	private MtopTaobaoTaojieFollowResponseData data;

	@Override
	public MtopTaobaoTaojieFollowResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoTaojieFollowResponseData data) {
		this.data = data;
	}
}
