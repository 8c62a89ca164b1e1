/*
 * Request for the POI info call, sending a single long poiId, with both flags false.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetPoiInfoRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getPoiInfo";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public long poiId;
}
