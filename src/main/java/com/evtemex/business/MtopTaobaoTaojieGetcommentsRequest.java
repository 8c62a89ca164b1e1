/*
 * Request for the getcomments API at version 2.0 with both flags false, carrying last_id,
 * sort_type and feed_id, each defaulting to zero.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetcommentsRequest implements IMTOPDataObject {

    public String API_NAME ="mtop.taobao.taojie.getcomments";

    public String VERSION = "2.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    // 序列化属性
    public long last_id =0l;

    // 序列化属性
    public long sort_type =0l;

    // 序列化属性
    public long feed_id =0l;

}
