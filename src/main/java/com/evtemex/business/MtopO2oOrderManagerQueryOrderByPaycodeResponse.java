/*
 * Typed response for the pay-code order lookup; overriding getData lets callers read the payload
 * as its concrete class without a cast.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopO2oOrderManagerQueryOrderByPaycodeResponse extends BaseOutDo {
	private MtopO2oOrderManagerQueryOrderByPaycodeResponseData data;

	@Override
	public MtopO2oOrderManagerQueryOrderByPaycodeResponseData getData() {
		return this.data;
	}

	public void setData(MtopO2oOrderManagerQueryOrderByPaycodeResponseData data) {
		this.data = data;
	}
}
