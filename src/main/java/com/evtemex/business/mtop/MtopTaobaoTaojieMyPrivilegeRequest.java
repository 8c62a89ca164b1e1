/*
 * Version 2.0 my-privilege request that needs neither ecode nor session. Position is sent as
 * String latitude posY and longitude posX. start and length page the base list, and both default
 * to 0.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieMyPrivilegeRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.myPrivilege";
    public String VERSION = "2.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public String posY = null;//纬度
    public long start = 0;//主动翻：0&&被动翻页：上一页基本权益列表返回的start
    public String posX = null;//经度
    public long userId = 0;//登录用户的ID
    public long length = 0;//展示基本权益的条数
    public String cityCode = null;//城市code
    public long mallId = 0;//商场id
}
