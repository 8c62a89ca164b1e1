/*
 * Typed response for requestSMSVerifiedCode: it keeps a
 * MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData body and returns it from the getData override
 * of BaseOutDo, typed to that class.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop.taobao.taojie.requestSMSVerifiedCode
 * @data MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData
 */
public class MtopTaobaoTaojieRequestSMSVerifiedCodeResponse extends BaseOutDo{

	private MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData data;
	
	@Override
	public MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData getData() {
		return this.data;
	}

	public void setData(
			MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData data) {
		this.data = data;
	}
	
}
