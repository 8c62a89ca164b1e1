package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One privilege or coupon, with its usage flags, its validity window and the points of interest
 * where it applies.
 */
public class PrivilegeItemInfo implements Keep,Serializable{
    public boolean needReceive;//是否需要领取
    public boolean basicPrivilege;//是否是基础资源
    public boolean mallPrivilege;//是否是商场权益
    public boolean coming;//是否即将到访权益
    public int total;//权益总额
    public boolean canUsed;//是否可用
    public String gmtCreate;//创建时间
    public String gmtModified;//修改时间
    public String note;//优惠券的备注内容
    public String effEndTime;//有限截止时间
    public String effStartTime;//优惠券开始时间
    public int status;//领取状态
    public String version;//券的版本号
    public long id;//优惠券id
    public int offerType;//优惠券类型
    public String pic;//券图片
    public String focusPic;//券focusPic
    public String title;//券名称
    public String priDesc;//券描述

    /**
     * Renaming this field changes its name under Java serialization, so the spelling stays as it
     * is.
     */
    public ArrayList<PrivilegeCycleInfo> awardRreqCycles;//奖励周期
    public ArrayList<ShopListPoiInfo> poiList;//poi列表

}
