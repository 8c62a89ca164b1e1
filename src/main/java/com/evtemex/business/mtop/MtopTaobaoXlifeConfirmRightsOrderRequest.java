/*
 * Version 1.0 order-confirmation request that requires ecode and session. snapshotId, default 0,
 * is its only parameter.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeConfirmRightsOrderRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.xlife.confirmRightsOrder";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long snapshotId = 0;

}
