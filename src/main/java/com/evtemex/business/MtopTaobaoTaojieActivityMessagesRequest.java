/*
 * Request for a page of activity messages, with pageSize and lastId both starting at 0 and the
 * session flag set.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieActivityMessagesRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.activitymessage";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public int pageSize = 0;
	public long lastId = 0;
}
