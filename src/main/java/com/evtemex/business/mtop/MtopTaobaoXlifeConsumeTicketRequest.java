/*
 * Version 1.0 ticket-consume request that requires ecode and session. instanceId, default 0, is
 * its only parameter.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeConsumeTicketRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.xlife.consumeTicket";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long instanceId = 0;
}
