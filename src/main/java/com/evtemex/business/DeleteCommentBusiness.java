/*
 * Sends a comment-deletion request: the constructor binds a DeleteCommentBusinessListener to the
 * given handler, and deleteComment copies the feed, comment and deleting-user ids into the request
 * before issuing it.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.datatype.DeleteCommentParam;

public class DeleteCommentBusiness extends MTopBusiness {
	public DeleteCommentBusiness(Handler handler, Context context) {
		super(false, true,
				new DeleteCommentBusinessListener(handler, context));
	}

	public void deleteComment(DeleteCommentParam param) {
		MtopDeleteCommentRequest rquest = new MtopDeleteCommentRequest();
		rquest.feed_id = param.feedId;
		rquest.comment_id = param.commentId;
		rquest.delete_user_id = param.deleteUserId;
		request(rquest, MtopDeleteCommentResponse.class);
	}
}
