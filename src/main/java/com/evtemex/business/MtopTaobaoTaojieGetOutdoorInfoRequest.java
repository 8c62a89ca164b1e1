/*
 * Request for the outdoor info call, sending user, mall and store ids, each a long that defaults
 * to 0.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetOutdoorInfoRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getOutdoorInfo";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

    public long userId;
    public long mallId;
    public long storeId;
}
