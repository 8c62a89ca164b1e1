/*
 * Request for the incFeedViewCount API at version 1.0 with both flags false, sending a userId
 * defaulting to zero and a viewRecordString defaulting to null.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieIncFeedViewCountRequest implements IMTOPDataObject {

    public String API_NAME ="mtop.taobao.taojie.incFeedViewCount";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    // 序列化属性
    public long userId =0l;

    // 序列化属性
    public java.lang.String viewRecordString =null;

}
