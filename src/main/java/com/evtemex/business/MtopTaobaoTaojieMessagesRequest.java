/*
 * The API string here is systemMessages at version 2.0 with both flags true; page_size (an int),
 * last_id and user_id all default to zero.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieMessagesRequest implements IMTOPDataObject {

    public String API_NAME ="mtop.taobao.taojie.systemMessages";

    public String VERSION = "2.0";

    public boolean NEED_ECODE = true;

    public boolean NEED_SESSION = true;

    // 序列化属性
    public int page_size =0;

    // 序列化属性
    public long last_id =0l;

    // 序列化属性
    public long user_id =0l;

}
