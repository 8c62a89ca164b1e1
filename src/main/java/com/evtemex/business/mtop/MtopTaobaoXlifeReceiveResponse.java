/*
 * Typed response for the receive call; the getData override returns the receive data class stored
 * by setData.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeReceiveResponse extends BaseOutDo {
	private MtopTaobaoXlifeReceiveResponseData data;

	@Override
	public MtopTaobaoXlifeReceiveResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoXlifeReceiveResponseData data) {
		this.data = data;
	}

}
