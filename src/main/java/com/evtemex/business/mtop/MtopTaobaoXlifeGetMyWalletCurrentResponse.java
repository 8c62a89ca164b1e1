/*
 * Typed response for the current-wallet call: the getData override narrows the BaseOutDo payload
 * to the wallet data class, which setData stores.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeGetMyWalletCurrentResponse extends BaseOutDo {
	private MtopTaobaoXlifeGetMyWalletCurrentResponseData data;

	@Override
	public MtopTaobaoXlifeGetMyWalletCurrentResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoXlifeGetMyWalletCurrentResponseData data) {
		this.data = data;
	}

}
