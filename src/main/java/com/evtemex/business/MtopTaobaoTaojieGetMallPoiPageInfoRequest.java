/*
 * Request for the mall POI page endpoint at version 8.0, with ecode and session flags both true,
 * sending user and mall ids.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetMallPoiPageInfoRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getmallpoipageinfo";
	public String VERSION = "8.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;

    public long userId;
    public long mallId;
}
