/*
 * Request for mtop.taobao.xlife.receive at version 1.0, with ecode and session flags set.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeReceiveRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.xlife.receive";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;

	public long snapshotId = 0;
	public long num = 0;
	/**
	 * mallId defaults to 9, unlike the getRights request, where it defaults to 0.
	 */
	public long mallId = 9;
	public String authCode = "";

}
