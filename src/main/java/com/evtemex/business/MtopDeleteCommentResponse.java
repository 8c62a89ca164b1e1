/*
 * Typed response for comment deletion; getData returns the specific payload class rather than a
 * plain Object.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopDeleteCommentResponse extends BaseOutDo {
	private MtopDeleteCommentResponseData data;

	@Override
	public MtopDeleteCommentResponseData getData() {
		return this.data;
	}

	public void setData(MtopDeleteCommentResponseData data) {
		this.data = data;
	}
}
