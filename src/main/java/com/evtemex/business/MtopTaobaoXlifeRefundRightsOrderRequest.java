/*
 * Request for a refund call carrying a fixed API name and version, encode and session flags, and a
 * trade number that starts as null.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeRefundRightsOrderRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.taobao.xlife.refundRightsOrder";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String tradeNo = null;

}
