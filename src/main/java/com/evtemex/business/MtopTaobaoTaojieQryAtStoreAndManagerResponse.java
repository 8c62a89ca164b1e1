package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response for the store-and-manager listing, keeping its payload privately behind getData
 * and setData.
 */
public class MtopTaobaoTaojieQryAtStoreAndManagerResponse extends BaseOutDo {

	private MtopTaobaoTaojieQryAtStoreAndManagerResponseData data;

	/**
	 * Returns the listing payload as its concrete type, or null until setData has stored one.
	 */
	@Override
	public MtopTaobaoTaojieQryAtStoreAndManagerResponseData getData() {
        return this.data;  
    }

    public void setData(MtopTaobaoTaojieQryAtStoreAndManagerResponseData data) {
        this.data = data;
    }
}
