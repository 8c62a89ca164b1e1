/*
 * Gathers in one place the names of the server methods the client calls, along with the parameter
 * keys and version strings that go with them. Each METHOD_ value is a dotted module.action name
 * such as customer.addfav, except METHOD_SHOP_CART, which is a slash path. Both product. and
 * products. prefixes appear, so copy a value exactly rather than by pattern. METHOD_GET_CATEGORY
 * and METHOD_CATEGORY_LIST share one value, so a switch over these strings would clash on them.
 * CommonRequest and HomeCommonRequest set matching interfaceName literals instead of referencing
 * these constants, so a change here must be repeated there.
 */
package com.evtemex.constants;

/**
 * Constants declared static final with literal values are copied into calling classes at compile
 * time. After changing one, every class that uses it must be recompiled; KEY_METHOD, not being
 * final, is read at run time instead.
 */
public class RequestConstants {

    /**
     * 接口版本号
     */
    public static final String KEY_VER = "ver";

    /**
     * Not final, unlike its neighbours. Any code can reassign it while running, and every later
     * reader then sees the new key.
     */
    public static String KEY_METHOD = "method";

    /**
     * The name carries three parts but the value only two. HomeCommonRequest sends ver 1.0.0 as
     * its own literal, so that string is not this one.
     */
    public static final String VERSION_1_0_0 = "1.0";

    public static final String VERSION_2_0_0 = "2.0";

    public static final String VERSION_2_1_0 = "2.1";

    /**
     * As strings, 3.0 and 3.0.0 are not equal under equals, so use these constants rather than
     * retyping a version.
     */
    public static final String VERSION_3_0_0 = "3.0";

    // 公用接口系列
    /**
     * 获取公用接口地址
     */
    public static final String METHOD_SYS_PUBLIC_GETKEY = "sys.public.getkey";

    /**
     * 获取通用接口信息
     */
    public static final String METHOD__COMMON_SETTINGS = "system.getcommoninfo";

    /**
     * SYETEM 上传图片接口
     */
    public static final String METHOD_GET_SYSTEM_UPLOADIMG = "system.uploadimage";

    /**
     * Uses the short sys. prefix, shared only with METHOD_SYS_PUBLIC_GETKEY; the other system
     * calls use system.
     */
    public static final String METHOD_GET_UPDATEVERSION = "sys.version.get";

    // 用户系列接口
    /**
     * 登录
     */
    public static final String METHOD_GET_UNION_LOGIN = "customer.customerunionlogin";

    /**
     * Same value HomeCommonRequest puts in interfaceName. That bean uses its own literal, so
     * renaming this method on the server means changing both places.
     */
    public static final String METHOD_HOME_COMMON_SETTING = "system.homeloadcommon";

    /**
     * 详细列表
     */
    public static final String METHOD_PRODUCTLSIT_NORMAL = "products.getlist";

    /**
     * 添加收藏地址
     */
    public static final String METHOD_FAVORITY_ADD = "customer.addfav";
    /**
     * 删除收藏
     */
    public static final String METHOD_FAVORITY_DEL = "customer.delfav";

    /**
     * 提交订单
     */
    public static final String METHOD_ORDERSUBMIT = "sale.create";

    /**
     * 获取批发频道价格
     */
    public static final String METHOD_GET_CHANNEL_PRICE = "products.getchannelpricelist";

    /**
     * 优惠砍价列表
     */
    public static final String METHOD_GET_BARGAIN_TAG = "products.getbargainheader";

    /**
     * 获取商品详情
     */
    public static final String METHOD_GET_PRODUCT = "products.getproductdetail";

    /**
     * 限量抢购列表
     */
    public static final String METHOD_LIMIT_BUY = "products.limitbuy";

    /**
     * 获取关键字
     */
    public static final String METHOD_GET_SEARCH_MATCHING = "home.getautosearch";

    /**
     * 获取搜索结果
     */
    public static final String METHOD_GET_SEARCH_CONTENT = "home.getcmssearch";

    /**
     * 获取同品牌下其他商品列表
     */
    public static final String METHOD_GET_SAME_BRAND_LIST = "products.getbrandrecommandlist";

    /**
     * 积分兑换列表
     */
    public static final String METHOD_GET_POINT_ORDER_INFO = "products.getpointproductlist";

    /**
     * 支付信息
     */
    public static final String METHOD_GET_PAY_LIST = "sale.getpaymentlist";

    /**
     * 获取支付地址
     */
    public static final String METHOD_GET_PAY_URL = "order.getpayurl";

    /**
     * 订单列表
     */
    public static final String METHOD_GET_ORDER_LIST = "order.splitorderlist";

    /**
     * 修改支付密码
     */
    public static final String METHOD_UPDATE_PAY_PASSWORDS = "customer.uppaypwd";

    /**
     * 设置支付密码
     */
    public static final String METHOD_SET_PAY_PASSWORDS = "customer.setpaypwd";

    /**
     * 主页接口
     */
    public static final String METHOD_HOMEPAGE = "products.template.getpage";

    /**
     * 获取优惠码
     */
    public static final String METHOD_GET_PROMOTIONCODE = "sale.getpromotioncode";

    /**
     * 更新订单支付状态
     */
    public static final String METHOD_UPDATE_ORDER_PAY = "sale.updatepayment";

    /**
     * 获取购物车
     */
    public static final String METHOD_GET_SHOPCART = "shoppingcart.get";

    /**
     * 获取分类
     */
    public static final String METHOD_GET_CATEGORY = "products.category.getcategory";

    /**
     * 分类列表
     */
    public static final String METHOD_CATEGORY_LIST = "products.category.getcategory";

    /**
     * 获取订单详情
     */
    public static final String METHOD_GET_ORDER_DETAIL = "order.splitdetail";

    /**
     * 找回密码
     */
    public static final String METHOD_FIND_PASSWORD = "customer.findpwd";

    /**
     * 获取支付宝信息，发起支付
     */
    public static final String METHOD_PREPAREPAY_FOR_ALIPAY = "sale.paymenthistory";

    /**
     * 海淘支付宝支付
     */
    public static final String METHOD_PREPAREPAY_FOR_ALIPAY_HAITAO = "sale.htzfbpayment";

    /**
     * 支付宝支付
     */
    public static final String METHOD_PREPAREPAY_FOR_ALIPAY_NORMAL = "sale.zfbpayment";

    /**
     * 获取银联信息
     */
    public static final String METHOD_PREPAREPAY_FOR_UNPAY = "sale.gettnbyorderid";

    /**
     * 获取验证码
     */
    public static final String METHOD_GET_VERIFY_CODE = "customer.getverifycode";

    /**
     * 验证码
     */
    public static final String METHOD_ZHOU_SHAN_GET_VALIDATE_CODE = "customer.zhoushangetvalidatecode";

    /**
     * 验证验证码
     */
    public static final String METHOD_CHECK_VERIFY_CODE = "customer.checkverifycode";

    /**
     * 获取物流信息
     */
    public static final String METHOD_GET_LOGISTICS_INFO = "order.expressbywaybill";

    /**
     * 选择领券
     */
    public static final String METHOD_GET_SCOPELISTBYCODE = "promotion.getscopelistbycode";

    /**
     * 西部优惠券查询+领券
     */
    public static final String METHOD_GET_PROMOTIONLIST = "promotion.getpromotioncouponlist";

    /**
     * 西部激活优惠券
     */
    public static final String METHOD_ACTIVE_PROMOTIONSCODE = "sale.activepromotionscode";

    /**
     * 西部会员绑定
     */
    public static final String METHOD_BIND_CUSTOMER_ACCOUNT = "customer.bindcustomeraccount";

    /**
     * 绑定验证码
     */
    public static final String METHOD_GET_VALIDATE_CODE = "customer.getmodifypaycode";

    /**
     * 摇一摇
     */
    public static final String METHOD_GET_SHAKE = "shake.action";

    /**
     * 摇一摇页面
     */
    public static final String METHOD_GET_SHAKEPAGE = "shake.Info";

    /**
     * 摇一摇 选择页面
     */
    public static final String METHOD_GET_SHAKE_GOODS = "shake.ticketlist";

    // 专题系列接口

    /**
     * 获取专题商品列表
     */
    public static final String METHOD_GET_TOPICINFO = "product.gettopicinfo";

    /**
     * 自定义专题列表
     */
    public static final String METHOD_PRODUCTLIST_ZIDINGYI = "product.customtopiclist";

    /**
     * 促销活动商品列表
     */
    public static final String METHOD_PRODUCTLIST_CUXIAO = "products.getcustomactivityitemlist";

    /**
     * 分类系列接口
     */
    public static final String METHOD_GET_CHILDCATEGORY = "products.category.getchildcategory";

    /**
     * 退货系列接口
     */
    public static final String METHOD_GET_GOODSRETURNED_ADDRMA = "rma.addrma";

    /**
     * The shipping method list used by the return group sits under order., not rma.
     */
    public static final String METHOD_GET_GOODSRETURNED_SHIPVIALIST = "order.getshipvialist";

    public static final String METHOD_GET_GOODSRETURNED_GETRAMDETAIL = "rma.getrmadetail";

    public static final String METHOD_GET_GOODSRETURNED_RMAAPPLY = "rma.rmaapply";

    /**
     * Like the other return calls around it, this value sits under rma., but its wording
     * (setrmalogistics) differs from the constant name, so search by value when tracing server
     * calls.
     */
    public static final String METHOD_GET_GOODSRETURNED_FILLWAYBILL = "rma.setrmalogistics";

    /**
     * 获取分包裹列表
     */
    public static final String METHOD_GET_PACKAGElIST = "order.express";

    /**
     * 获取购物车的类型
     */
    public static final String METHOD_SHOP_CART = "/shoppingcart/Process";

    /**
     * 获取佣金列表接口
     */
    public static final String METHOD_RETURN_LIST = "rma.getcanapplyrclist";

    /**
     * 验证电子票码
     */
    public static final String METHOD_VALID_ELECTRONIC_TICKET = "order.iselectronicticket";

    /**
     * 将订单状态更新为已收货
     */
    public static final String METHOD_CONFIRM_RECEIPT = "order.confirmreceipt";

    /**
     * UA 推荐
     */
    public static final String METHOD_GET_RECOMMENDED_PRODUCTLIST = "products.getrecommendedproductlist";

    /**
     * 首页广告
     */
    public static final String METHOD_HOME_AD = "home.gethomeads";
}
