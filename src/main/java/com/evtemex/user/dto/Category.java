package com.evtemex.user.dto;

/**
 * Keys of the map getProfileForMe returns; callers pass a list of them.
 */
public enum Category {
    LoginInfo,
    BasicInfo,//基本信息
    Account,//账户信息
    BindInfo,//关联信息
    Asset,//资产
    OrderCount
}
