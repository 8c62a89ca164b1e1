/*
 * Typed response for removeGdFIdIfNotExistStoreId: it holds a
 * MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdResponseData body and returns it from the getData
 * override of BaseOutDo, typed to that body class.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop.taobao.taojie.removeGdFIdIfNotExistStoreId
 * @data MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdResponseData
 */
public class MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdResponse extends BaseOutDo{

	private MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdResponseData data;
	
	@Override
	public MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdResponseData data) {
		this.data = data;
	}
	
}
