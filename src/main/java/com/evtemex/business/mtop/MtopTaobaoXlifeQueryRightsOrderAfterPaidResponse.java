/*
 * Typed response for the rights-order-after-paid query; the getData override narrows the BaseOutDo
 * payload to its data class, which setData stores.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeQueryRightsOrderAfterPaidResponse extends BaseOutDo {
	private MtopTaobaoXlifeQueryRightsOrderAfterPaidResponseData data;

	@Override
	public MtopTaobaoXlifeQueryRightsOrderAfterPaidResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoXlifeQueryRightsOrderAfterPaidResponseData data) {
		this.data = data;
	}

}
