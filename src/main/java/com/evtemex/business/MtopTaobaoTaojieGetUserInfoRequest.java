/*
 * Request for the user info call at version 3.0, carrying loginUserId and userId as longs that
 * default to 0.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetUserInfoRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getUserInfo";
	public String VERSION = "3.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

    public long loginUserId;
    public long userId;
}
