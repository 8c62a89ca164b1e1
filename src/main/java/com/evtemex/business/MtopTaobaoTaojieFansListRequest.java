/*
 * Request for a page of a user's fans: page_size, last_id, user_id and loginUserId, all 0 by
 * default, with both flags off.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieFansListRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.fansList";
	public String VERSION = "2.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public long page_size = 0;
	public long loginUserId = 0;
	public long last_id = 0;
	public long user_id = 0;
}
