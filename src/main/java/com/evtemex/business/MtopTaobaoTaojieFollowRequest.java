/*
 * Request for the follow call between two users: to_user_id, from_user_id and a numeric flag, all
 * 0 by default.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieFollowRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.follow";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public long to_user_id = 0;
	public long from_user_id = 0;
	public long flag = 0;
}
