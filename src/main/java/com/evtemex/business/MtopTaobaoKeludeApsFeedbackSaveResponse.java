/*
 * Typed response for the feedback save call; getData returns
 * MtopTaobaoKeludeApsFeedbackSaveResponseData, an empty class, instead of Object.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoKeludeApsFeedbackSaveResponse extends BaseOutDo {
	private MtopTaobaoKeludeApsFeedbackSaveResponseData data;

	@Override
	public MtopTaobaoKeludeApsFeedbackSaveResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoKeludeApsFeedbackSaveResponseData data) {
		this.data = data;
	}
}
