/*
 * Request for the likefeed API at version 1.0, both flags true, sending flag, user_id, feed_id and
 * feed_owner_userId, each a long defaulting to zero.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieLikefeedRequest implements IMTOPDataObject {

    public String API_NAME ="mtop.taobao.taojie.likefeed";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;

    public boolean NEED_SESSION = true;

    // 序列化属性
    public long flag =0l;

    // 序列化属性
    public long user_id =0l;

    // 序列化属性
    public long feed_id =0l;

    // 序列化属性
    public long feed_owner_userId =0l;

}
