/*
 * Request object for writing a comment on a feed. It carries feed and owner ids, sender and target
 * user ids, the comment text, an is_reply int and an attached comment id.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopReportCommentRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.writecomment";
	public String VERSION = "3.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = false;
	public long feed_id;
	public long feed_owner_user_id;
	public long from_user_id;
	public String comment;
	public long to_user_id;
	public int is_reply;
	public long attach_comment_id;
	/**
	 * Stays null unless the caller sets it.
	 */
	public String at_info = null;
}
