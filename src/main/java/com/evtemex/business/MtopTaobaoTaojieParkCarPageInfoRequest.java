/*
 * Request for the parkCarPageInfo API at version 1.0, both flags true, carrying one mall_id
 * defaulting to zero.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkCarPageInfoRequest implements IMTOPDataObject {

    public String API_NAME ="mtop.taobao.taojie.parkCarPageInfo";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;

    public boolean NEED_SESSION = true;

    // 序列化属性
    public long mall_id =0l;

}
