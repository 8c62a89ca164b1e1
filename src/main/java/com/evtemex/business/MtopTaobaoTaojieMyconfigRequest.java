/*
 * Request for the myconfig API at version 1.0 with both flags false, sending login_user_id
 * (default zero) and a city_id string (default null).
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieMyconfigRequest implements IMTOPDataObject {

    public String API_NAME ="mtop.taobao.taojie.myconfig";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    // 序列化属性
    public long login_user_id =0l;

    // 序列化属性
    public String city_id;

}
