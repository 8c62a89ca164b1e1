/*
 * Version 2.0 in-time rights request that needs neither ecode nor session. Its only parameter,
 * mallId, defaults to 0.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetInTimeRightsRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.xlife.getintimerights";
    public String VERSION = "2.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public long mallId = 0;//商场ID

}
