/*
 * Request for topics by user role at version 1.0, with the session flag set, sending only a
 * mallId.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetTopicsRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getTopicsByUserRole";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = true;

	public long mallId;
}
