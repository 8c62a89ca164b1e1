/*
 * Builds a comment-report request from a ReportCommentParam and sends it;
 * ReportCommentBusinessListener posts the outcome to the given handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.datatype.ReportCommentParam;

/**
 * 评论举报
 */
public class ReportCommentBusiness extends MTopBusiness
{
	public ReportCommentBusiness(Handler mHandler, Context activity)
	{
		super(false, true, new ReportCommentBusinessListener (mHandler,activity));
	}

	public void reportComment( ReportCommentParam param )
	{
		// Each param field is copied one-to-one into the request's snake_case fields. param must
		// be non-null, or the first read throws NullPointerException.
		MtopReportCommentRequest request = new MtopReportCommentRequest();
		request.from_user_id = param.fromUserId;
        request.feed_id = param.feedId;
        request.feed_owner_user_id = param.feedOwnerUserId;
        request.comment = param.comment;
        request.is_reply = param.isReply;
        request.to_user_id = param.toUserId;
        request.at_info = param.atInfo;
        request.attach_comment_id = param.attach_comment_id;
        
		this.request(request,MtopReportCommentResponse.class);
	}
}
