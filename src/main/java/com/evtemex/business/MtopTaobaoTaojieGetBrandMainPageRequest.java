/*
 * Request for the brand main page call: the upper-case fields name the endpoint, version and
 * flags, and the four longs carry the parameters.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetBrandMainPageRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getBrandMainPage";
	public String VERSION = "2.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public long userId;
    public long outId;
    public long tagId;
    public long feedSize;
}
