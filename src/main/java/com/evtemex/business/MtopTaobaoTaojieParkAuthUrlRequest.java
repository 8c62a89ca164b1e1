/*
 * Request for the parkAuthUrl API at version 1.0, both flags true, sending mall_id and type, both
 * longs defaulting to zero.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkAuthUrlRequest implements IMTOPDataObject {

    public String API_NAME ="mtop.taobao.taojie.parkAuthUrl";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;

    public boolean NEED_SESSION = true;

    // 序列化属性
    public long mall_id =0l;

    // 序列化属性
    public long type =0l;

}
