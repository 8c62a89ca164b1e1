/*
 * Request for the flash-pay rights of a user at a store, with NEED_ECODE off and a session
 * required.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeQueryFlashPayRightsRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.xlife.queryFlashPayRights";
    public String VERSION = "2.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    //用户id
    public long userId =0;
    //店铺id
    public long storeId = 0;
}
