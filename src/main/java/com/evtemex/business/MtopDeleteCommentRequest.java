/*
 * Request object for deleting a comment; it names the API and version and carries the feed id,
 * comment id and deleting user id.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopDeleteCommentRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.deletecomment";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = false;

	public long feed_id;
	public long comment_id;
	public long delete_user_id;
}
