/*
 * Version 1.0 instance request that requires ecode and session. instanceId defaults to 0, and lat
 * and lng are Strings here rather than doubles.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetInstanceRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.xlife.getInstance";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long instanceId = 0;
    public String lat = "";
    public String lng = "";
}
