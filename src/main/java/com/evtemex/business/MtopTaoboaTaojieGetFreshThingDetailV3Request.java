/*
 * Request for a fresh thing detail call that needs neither encoding nor a session; the feed, owner
 * and user ids all default to zero until set.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaoboaTaojieGetFreshThingDetailV3Request implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.getFreshThingDetailV3";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public long feedId = 0;
    public long ownerId = 0;
    public long userId = 0;
    
}
