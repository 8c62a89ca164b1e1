/*
 * Public-field request to delete one comment on a feed, naming the feed, the comment and the
 * deleting user.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class DeleteCommentParam implements Keep,Serializable {
	
	public long feedId;
	
	public long commentId;
	
	public long deleteUserId;
}
