/*
 * Sends a feed-report request as an HTTP POST, carrying the subject, description, product and
 * source from ReportFeedParam; ReportFeedBusinessListener posts the outcome.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.datatype.ReportFeedParam;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 动态举报
 */
public class ReportFeedBusiness extends MTopBusiness
{
	public ReportFeedBusiness(Handler mHandler,Context activity)
	{
		super(MethodEnum.POST, new ReportFeedBusinessListener(mHandler,activity));
	}
	
	public void reportFeed( ReportFeedParam param )
	{
		MtopReportFeedRequest request = new MtopReportFeedRequest();
		request.subject = param.subject;
		request.description = param.description;
		request.productId = param.productId;
		request.productType = param.productType;
		request.source = param.source;
		// The plain MtopResponse class is passed as the output type, so the listener judges
		// success from the response's API status rather than from parsed data.
		this.request(request, MtopResponse.class);
	}
}
