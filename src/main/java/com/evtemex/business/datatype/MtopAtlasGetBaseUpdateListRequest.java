/*
 * Request data object for the mtopsdk IMTOPDataObject interface. The uppercase fields name the
 * remote API and its version and leave both the session and ecode flags false. The remaining
 * fields carry device, user and locale details with the request.
 */
package com.evtemex.business.datatype;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAtlasGetBaseUpdateListRequest implements IMTOPDataObject {

    /**
     * Plain public mutable fields, so each instance can be changed before it is sent.
     */
    public String API_NAME = "mtop.atlas.getBaseUpdateList";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    // 手机型号
    public String model = null;

    // android版本
    public String androidVersion = null;

    //  网络状态
    public long netStatus;
    
    // 系统当前语言
    public String locale = null;

    // 用户ID
    public String userId;

    // 用户名称
    public String name = null;

    // 请求单个BaseBundle md5值
    public String md5 = null;

    // 品牌
    public String brand = null;

    // 组别：测试/正式
    public String group = null;

    // 城市
    public String city = null;

    // 版本
    public String version = null;
}
