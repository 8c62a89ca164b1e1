/*
 * Typed response for the batch like tags call; getData returns its dedicated payload class in
 * place of Object.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieBatchLikeTagsResponse extends BaseOutDo {
	private MtopTaobaoTaojieBatchLikeTagsResponseData data;

	@Override
	public MtopTaobaoTaojieBatchLikeTagsResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoTaojieBatchLikeTagsResponseData data) {
		this.data = data;
	}
}
