/*
 * Request for mtop.taobao.taojie.requestSMSVerifiedCode version 1.0, needing ecode and session,
 * carrying the phone and userId.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieRequestSMSVerifiedCodeRequest implements
		IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.requestSMSVerifiedCode";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public String phone = null;
	public long userId = 0;
}
