/*
 * Typed response for the base update list call; getData narrows BaseOutDo's return type so callers
 * read the payload without a cast.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAtlasGetBaseUpdateListResponse extends BaseOutDo {
	private MtopAtlasGetBaseUpdateListResponseData data;

	@Override
	public MtopAtlasGetBaseUpdateListResponseData getData() {
		return this.data;
	}

	public void setData(MtopAtlasGetBaseUpdateListResponseData data) {
		this.data = data;
	}
}
