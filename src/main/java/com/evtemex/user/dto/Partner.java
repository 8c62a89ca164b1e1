package com.evtemex.user.dto;

/**
 * Constant names are identifiers, so a name starting with a digit needs a leading underscore, as
 * in _360.
 */
public enum Partner {
    Normal,//登录
    Ali,//支付宝
    Sina,//新浪
    FanLiWang,//返利网
    EGouWang,
    ChenGuoWang,
    _360,//360
    Ifeng,//凤凰网
    QQCaiBei,
    QQ,//QQ
    EGou,
    KuaiDian,
    DongHang,//东航
    ShouJiZhiFu,
    ZhongGuoYiDong,//中国移动
    GuiMiQuan,
    GroupMember,/**集团会员登录*/
    WeiXin //微信

}
