/*
 * Request for the life-cycle info call, carrying two ids, loginUserId and userId, which stay 0
 * when unset.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetLifeCycleInfoRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getLifeCycleInfo";
	public String VERSION = "2.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public long loginUserId;
	public long userId;
}
