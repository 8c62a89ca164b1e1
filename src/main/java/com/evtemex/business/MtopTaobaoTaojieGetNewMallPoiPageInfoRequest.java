/*
 * Same endpoint name, flags and fields as the version 8.0 mall POI page request, but asking for
 * version 9.0.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetNewMallPoiPageInfoRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getmallpoipageinfo";
	public String VERSION = "9.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;

    public long userId;
    public long mallId;
}
