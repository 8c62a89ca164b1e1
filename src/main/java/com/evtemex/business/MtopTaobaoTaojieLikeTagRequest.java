/*
 * Request for the likeTag API at version 1.0, both flags true, with flag, user_id and tag_id
 * fields all defaulting to zero.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieLikeTagRequest implements IMTOPDataObject {

    public String API_NAME ="mtop.taobao.taojie.likeTag";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;

    public boolean NEED_SESSION = true;

    // 序列化属性
    public long flag =0l;

    // 序列化属性
    public long user_id =0l;

    // 序列化属性
    public long tag_id =0l;

}
