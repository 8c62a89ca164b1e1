package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * Describe : 停车配置信息
 */
public class ParkingConfigV0Info implements Keep, Serializable {

    //是否支持车牌号查询
    public boolean supportParkingCarNo;

    //是否支持已办卡用户按卡号查询
    public boolean supportParkingCardId;

    //是否支持会员用户查询会员卡
    public boolean supportQueryMemberByCardId;

    //是否支持会员用户查询手机号
    public boolean supportQueryMemberByPhoneNumber;

    //是否支持非会员用户输入多个小票
    public boolean supportMulitShoppingCode;

    //是否支持会员、非会员同时输入购物小票
    public boolean supportBothMemberIdentifier;

    //是否支持小票折扣抵用
    public boolean supportShoppingCodeDiscount;

    //是否支持车位即时查询
    public boolean supportEmptySlotQuery;

    //是否支持空车位数查询
    public boolean supportEmptySlotCountQuery;

    //是否支持商场主页面的分楼层实时车位显示
    public boolean supportEmptySlotByFloor;

    //是否支持商场分区域显示实时车位
    public boolean supportEmptySlotBySection;
}
