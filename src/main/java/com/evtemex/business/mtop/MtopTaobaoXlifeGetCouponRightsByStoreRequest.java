/*
 * Version 1.0 request that needs a session but no ecode. storeId defaults to 0, and
 * excludeSnapshotIds, a single String, defaults to null.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetCouponRightsByStoreRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.xlife.getCouponRightsByStore";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public long storeId = 0;//店铺ID
    public String excludeSnapshotIds = null;//排除的商品合集id
}
