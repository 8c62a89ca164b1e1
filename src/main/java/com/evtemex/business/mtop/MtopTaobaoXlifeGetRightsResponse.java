/*
 * Typed response for the getRights call; the getData override returns the rights data class stored
 * by setData.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeGetRightsResponse extends BaseOutDo {
	private MtopTaobaoXlifeGetRightsResponseData data;

	@Override
	public MtopTaobaoXlifeGetRightsResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoXlifeGetRightsResponseData data) {
		this.data = data;
	}

}
