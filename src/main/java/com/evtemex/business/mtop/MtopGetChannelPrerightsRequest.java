/*
 * Version 1.0 channel pre-rights request that sets neither ecode nor session. mallId defaults to 0
 * and channel defaults to null.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopGetChannelPrerightsRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.xlife.getchannelprerights";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public long mallId = 0;//商场ID
    public String channel = null;//渠道
}
