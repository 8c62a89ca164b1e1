/*
 * Typed response for the wallet-history call: the getData override narrows the BaseOutDo payload
 * to the history data class, which setData stores.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeGetMyWalletHistoryResponse extends BaseOutDo {
	private MtopTaobaoXlifeGetMyWalletHistoryResponseData data;

	@Override
	public MtopTaobaoXlifeGetMyWalletHistoryResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoXlifeGetMyWalletHistoryResponseData data) {
		this.data = data;
	}

}
