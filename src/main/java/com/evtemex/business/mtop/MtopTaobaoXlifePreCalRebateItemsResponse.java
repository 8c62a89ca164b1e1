/*
 * Typed response for the preCalRebateItems call; the getData override returns the rebate data
 * class that setData stores.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifePreCalRebateItemsResponse extends BaseOutDo {
	private MtopTaobaoXlifePreCalRebateItemsResponseData data;

	@Override
	public MtopTaobaoXlifePreCalRebateItemsResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoXlifePreCalRebateItemsResponseData data) {
		this.data = data;
	}

}
