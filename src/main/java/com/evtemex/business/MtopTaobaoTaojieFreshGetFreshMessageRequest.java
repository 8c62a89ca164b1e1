/*
 * Request for a page of fresh messages, with pageNo, pageSize and hasRead as longs defaulting to
 * 0, and the session flag set.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieFreshGetFreshMessageRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.fresh.getmessage";
	public String VERSION = "2.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public long pageNo = 0;
	public long hasRead = 0;
	public long pageSize = 0;
}
