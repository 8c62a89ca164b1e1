/*
 * Version 1.0 applicable-stores request that needs neither ecode nor session. It sends snapshotId
 * plus the current position as double lng and lat, all defaulting to 0.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetApplicableStoresRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.xlife.getApplicableStores";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public long snapshotId = 0;
    public double lng = 0;//当前经度
    public double lat = 0;//当前纬度
}
