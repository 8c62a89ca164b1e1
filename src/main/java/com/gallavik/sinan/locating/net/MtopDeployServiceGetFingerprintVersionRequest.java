/*
 * Request object for the remote fingerprint-version API. It carries the API name, version "1.0",
 * both NEED_ flags false, and the mall id to query, each exposed as a getter and setter pair.
 */
package com.gallavik.sinan.locating.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopDeployServiceGetFingerprintVersionRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.taobao.bullet.getFingerprintVersionByAppVersion";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
	/**
	 * Stays null until setMallId is called; GetFingerprintVersionBusiness sets it from the param's
	 * poiId.
	 */
	private String mallId = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

	public String getMallId() {
		return mallId;
	}

	public void setMallId(String mallId) {
		this.mallId = mallId;
	}
}
