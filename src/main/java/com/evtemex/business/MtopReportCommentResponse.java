/*
 * Typed response for the comment call; its payload type is ReportCommentResult rather than a
 * dedicated response data class.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.ReportCommentResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopReportCommentResponse extends BaseOutDo {
	private ReportCommentResult data;

	@Override
	public ReportCommentResult getData() {
		return this.data;
	}

	public void setData(ReportCommentResult data) {
		this.data = data;
	}
}
