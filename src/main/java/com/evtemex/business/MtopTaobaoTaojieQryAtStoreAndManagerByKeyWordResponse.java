package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response for the keyword store-and-manager search, with its payload stored privately and
 * reached through getData and setData.
 */
public class MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponse extends BaseOutDo {

	private MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponseData data;

	/**
	 * Overrides the base getData with the concrete payload type and returns null before setData is
	 * called.
	 */
	@Override
	public MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponseData getData() {
        return this.data;  
    }

    public void setData(MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponseData data) {
        this.data = data;
    }
}
