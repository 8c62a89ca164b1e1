package com.evtemex.jump.bean;

/**
 * 跳转枚举类型
 */
public enum JumpType {
    /**
     * Incoming jump names are matched to these constant names with valueOf. Renaming one,
     * including spellings such as OrderDetial, stops that name from resolving.
     */
    MyPromotionTicket,//优惠券
    MyOrderList,//我的订单
    OrderDetial,//订单详情
    MessageCenter,//消息列表
    MessageDetial,//消息详情
    MyFavorite,//我的收藏
    MyEvtemex,//个人中心
    LogisticsView,//物流查询
    Login,//登录
    SecKillDetial,//秒杀
    GeneralProductDetial,//普通商品详情
    HomePage,//主页
    SecKillChannel,//秒杀频道
    SpecialSell,//优品特卖
    Category,//分类
    ShopCart,//购物车
    SearchPage,//搜索
    Shake,//摇一摇
    Scan,//扫一扫
    Electronic,//进入电子小票
    OutLinkH5,//外链h5
    InnerH5,//内部h5
    CustomProductList,//自定义商品集合
    PromotionProductList,//促销搭配
    AutoProductList,//推荐商品列表
    SearchResult,//搜索结果
    LimitBuyProductList,//限购
    OrderSubmitInfo,//订单提交信息
    YTAbout,//关于
    AddressList,//地址列表
    AddAddress,//添加地址
    ViewBigPicture,//查看大图
    BindPhoneNo,//绑定手机号码
    ViewBindPhoneNo,//查看绑定手机号码
    FeedBack,//意见反馈
    InputGuideCode,//输入导购号
    ChoosePayType,//选择支付方式
    SetPayPwd,//设置支付密码
    BrowsingHistory,//浏览记录
    Register,//注册
    ForgetPwd,//忘记密码
    //消息类跳转
    Msg_GetPromotionTicket,//领取优惠券
    Msg_FavoriteProduct,//收藏商品
    Msg_AddToShopCart,// 加入购物车
    Msg_BuyNowGeniral,//普通立即购买
    Msg_BuyNowSecKill,//秒杀立即购买
    Msg_BuyNowHaitao,//海淘立即购买
    Msg_Share,//分享
    Msg_3PartyLoginResult,//第3方登录结果

    ShopCarCount,//购物车数量

    SetTitleBar,//设置标题
    ShieldTopBottom,//是否屏蔽顶部和底部
    ShowDialog,//显示窗口
    PayNow,//立即付款
}
