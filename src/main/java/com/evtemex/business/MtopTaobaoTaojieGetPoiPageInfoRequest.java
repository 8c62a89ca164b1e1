/*
 * Request for the POI page info call under the getPoiPageInfoEx name at version 5.0, with session
 * but not ecode set; gdPoiId is a String while the other ids are longs.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetPoiPageInfoRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getPoiPageInfoEx";
	public String VERSION = "5.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = true;

	public String gdPoiId;
    public long shopId;
    public long userId;
    public long mallId;
    public long feedSize;
}
