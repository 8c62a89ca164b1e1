/*
 * Request for mtop.taobao.xlife.getRights at version 1.0, with ecode and session flags set.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetRightsRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.xlife.getRights";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;

	/**
	 * Every parameter defaults to zero or an empty string; the coordinates are sent as strings.
	 */
	public long snapshotId = 0;
	public long mallId = 0;
	public String lat = "";
	public String lng = "";

}
