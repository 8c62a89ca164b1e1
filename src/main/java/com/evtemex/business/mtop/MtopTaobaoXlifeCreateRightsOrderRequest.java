/*
 * Version 1.0 order-creation request that requires ecode and session. snapshotId and num default
 * to 0. phoneNum, payChannel, cityName and cityCode stay null until set.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCreateRightsOrderRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.xlife.createRightsOrder";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long snapshotId = 0;
    public long num = 0;
    public String phoneNum;
    public String payChannel;
    public String cityName;
    public String cityCode;
}
