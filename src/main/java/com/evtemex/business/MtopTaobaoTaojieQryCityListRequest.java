/*
 * Request for the city list call, which carries no query parameters. Unlike the other requests, it
 * keeps the API name, version and the ecode and session flags in private fields. Each of these
 * fields is read and written only through a getter and setter pair, and both flags start false.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryCityListRequest implements IMTOPDataObject {

	// API name
	private String API_NAME = "mtop.taobao.taojie.qryCityList";
	// 版本
	private String VERSION = "1.0";
	// 是否需要ecode
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;

	/**
	 * Every setter below overwrites only this instance's copy, so changing the API name or a flag
	 * on one request leaves others untouched.
	 */
	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

}
