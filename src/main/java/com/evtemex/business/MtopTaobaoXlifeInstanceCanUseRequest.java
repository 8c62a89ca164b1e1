/*
 * Request that asks whether one instance can be used, keyed by instanceId, which defaults to 0.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeInstanceCanUseRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.xlife.instanceCanUse";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    //实例id
    public long instanceId = 0;
}
