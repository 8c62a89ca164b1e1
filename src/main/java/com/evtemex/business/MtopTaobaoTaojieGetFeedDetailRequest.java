/*
 * Request for the feed detail call; the three snake_case longs identify the feed, its owner and a
 * user, each 0 if unset.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetFeedDetailRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getFeedDetail";
	public String VERSION = "2.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public long feed_owner_user_id;
	public long user_id;
	public long feed_id;
}
