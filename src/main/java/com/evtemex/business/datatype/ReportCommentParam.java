/*
 * Comment values: feed, sender, feed owner and recipient ids, an attached comment id, an integer
 * reply flag, mention info and the text.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ReportCommentParam implements Keep, Serializable {
	public long feedId;
	public long fromUserId;
	public long feedOwnerUserId;
	public long toUserId;
	public long attach_comment_id;
	public int isReply;
	public String atInfo;
	public String comment;
}
