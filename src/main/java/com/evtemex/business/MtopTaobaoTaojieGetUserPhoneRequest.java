/*
 * Request object for the getUserPhone API at version 1.0, with both flags true and one userId
 * field defaulting to zero.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetUserPhoneRequest implements IMTOPDataObject {

    public String API_NAME ="mtop.taobao.taojie.getUserPhone";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;

    public boolean NEED_SESSION = true;

    // 序列化属性
    public long userId =0l;

}
