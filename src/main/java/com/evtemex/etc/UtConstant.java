/*
 * Defines one holder class of string constants whose values serve as event names and parameter
 * keys; several of the grouping comments describe them as tracking points. Each field is public,
 * static, final and set from a string literal, so each is a compile-time constant that the
 * compiler copies into any class that reads it. The class has no methods and no mutable state, and
 * nothing here ties an event name to its parameters or fixes any call order. Several fields share
 * one value under different names, and a few values differ from each other only in letter case.
 */
package com.evtemex.etc;

/**
 * Each value is inlined into callers at compile time, so a changed literal reaches other classes
 * only when they are recompiled. Callers pass on the string value, not the field name: renaming a
 * field changes only source code, while changing a value changes the text callers use.
 */
public class UtConstant {

    /**
     * This first group uses lower-case words joined by underscores, while many later groups use
     * capitalised words such as ShopEnter. Case is part of the value, so equals treats
     * attention_guide_add_item and an upper-case spelling as different strings.
     */
    public static final String attentionGuideDeleteItem = "attention_guide_delete_item"; //删除关注的条目
	public static final String attentionGuideClickItem = "attention_guide_click_item"; //进入关注引导页-选择某个关注条目
	public static final String attentionGuideAddItem = "attention_guide_add_item"; //增加关注的条目

	public static final String attentionGuideItemId = "attention_guide_item_id"; //关注条目的ID
	/**
	 * The field holds only the key text. The codes 0 to 3 listed beside it are not encoded in this
	 * class, so nothing here enforces that range on the value sent with the key.
	 */
	public static final String attentionGuideItemType = "attention_guide_item_type"; //关注条目的类型，传入->1:品牌, 2:商圈, 3:明星, 当使用“我的关注”入口时为0
	/**
	 * Together with the type key above, a star item would carry type 3 and flag 1, while the
	 * my-attention entry carries 0 for both. Neither pairing is checked by this class.
	 */
	public static final String attentionGuideItemIsStar = "attention_guide_item_is_star"; //该关注条目是否为明星，1:是，0:否, 当使用“我的关注”入口时为0
	public static final String attentionGuideConfirmClicked = "attention_guide_confirm_clicked"; //点击关注引导页确认按钮

	/**
	 * The added and deleted sum keys match the add and delete item events above. A visit that adds
	 * three items and removes one would put 3 under this key and 1 under the deleted key.
	 */
	public static final String attentionGuideAddedSum = "attention_guide_added_sum"; //进入关注引导页时，增加关注的条目，传入条目的个数
	public static final String attentionGuideDeletedSum = "attention_guide_deleted_sum"; //进入关注引导页时，删除关注的条目，传入条目的个数

    /**
     * This value is a class-style name rather than a lower-case phrase, so no single casing rule
     * turns the field names in this block into their values.
     */
    public static final String attentionFragment = "AttentionFragment"; //AttentionFragment create点击

	public static final String attentionFeedsClicked = "attention_feeds_clicked"; //AttentionFragment 关注的动态
	public static final String attentionAddClicked = "attention_add_clicked"; //AttentionEmptyPageView 增加关注
	public static final String attentionTakePhoto = "attention_take_photo"; //PostAttentionFragment 拍摄相片
	public static final String attentionSeleImage = "attention_sele_image"; //PostAttentionFragment 选择相片


	/**
	 * Its value, feedOwner, differs from feedOwnerAlt's FeedOwner only in the case of the first
	 * letter. equals tells them apart, but equalsIgnoreCase would not.
	 */
	public static final String feedOwner = "feedOwner"; //点击feed拥有者头像或名字，0为普通用户，1为明星

	/**
	 * The key text is quan_type, and the seven codes 0 through 6 travel as a separate value that
	 * this class never checks.
	 */
	public static final String quanType = "quan_type"; //商圈类型 0、全部，1、附近，2、品牌，3、好店，4、我的关注,5:online,6:未读

	/**
	 * quan_id and the later mallId carry the same comment but are different strings, so a value
	 * filed under one key is not found under the other.
	 */
	public static final String quanId = "quan_id"; //商圈id

	/**
	 * tagIdAlt holds the identical text tagId, so the two are interchangeable in any comparison.
	 * circleTagId's circle_tag_id never matches either of them.
	 */
	public static final String tagId = "tagId"; //圈子标签id

	/**
	 * 标签类型：2,品牌标签 3,商场标签 4,商铺标签
	 */
	public final static String tagType = "tagType";
	/**
	 * 标签名
	 */
	public final static String tagName = "tagName";

	/**
	 * The feed events from here to feedDetailClicked all begin with feed_, but
	 * quanUserLogoClicked, quanDetailClicked and tagDetailClicked do not. A prefix test on feed_
	 * therefore misses those three.
	 */
	public static final String feedCreated = "feed_created"; //购物圈--创建动态

	public static final String feedShareClicked = "feed_share_clicked"; //购物圈--详情列表--动态--分享

	public static final String feedCommentAdded = "feed_comment_added"; //购物圈--详情列表--动态--评论--增加

	public static final String feedLikeAdded = "feed_like_added"; //购物圈--详情列表--动态--喜欢--增加

	public static final String feedLikeDeleted = "feed_like_deleted"; //购物圈--详情列表--动态--喜欢--删除

	public static final String feedUserLogoClicked = "feed_user_logo_clicked"; //购物圈--详情列表--动态--点击用户头像

	public static final String feedLikerLogoClicked = "feed_liker_logo_clicked"; //购物圈--详情列表--动态--点击喜欢列表头像

	public static final String feedCommentLogoClicked = "feed_comment_logo_clicked"; //购物圈--详情列表--动态--点击评论列表头像

	public static final String feedCommentClicked = "feed_comment_clicked"; //购物圈--详情列表--动态--点击评论按钮

	public static final String feedDetailClicked = "feed_detail_clicked"; //购物圈--详情列表--动态--点击进入动态详情

	public static final String quanUserLogoClicked = "quan_user_logo_clicked"; //购物圈--详情列表--用户--关注用户头像

	public static final String quanDetailClicked = "quan_detail_clicked"; //购物圈--详情列表--用户--点击进入用户详情

	public static final String tagDetailClicked = "tag_detail_clicked"; //购物圈--动态--点击标签进入详情

	/**
	 * mallId is camel case while quan_id is snake case. String comparison in Java is exact, so
	 * these two keys never match each other.
	 */
	public static final String mallId = "mallId"; //商圈id

	public static final String userChargeRuleClicked = "user_charge_rule_clicked"; //个人中心--余额--充值规则点击

	public static final String userChargeRecordClicked = "user_charge_record_clicked"; //个人中心--余额--交易记录点击

	public static final String userLikeFeedId = "user_like_feed_id"; //个人中心--我喜欢的--点击进入详情动态id

	public static final String userCreateFeedClicked = "user_create_feed_clicked"; //个人中心--点击我创建的动态

	public static final String userCreateFeedId = "user_create_feed_id"; //个人中心--我创建的--点击进入详情动态id

	public static final String userFansDetailClicked = "user_fans_detail_clicked"; //个人中心--点击粉丝列表进入详情

	public static final String userAttentionFansClicked = "user_attention_fans_clicked"; //个人中心--我关注--关注粉丝

	public static final String userUnattentionFansClicked = "user_unattention_fans_clicked"; //个人中心--我粉丝--取消关注粉丝

	public static final String userFansHomepageId = "user_fans_homepage_id"; //个人中心--点击进入粉丝主页id

	/**
	 * MsgEnter and MsgDelete reappear as msgEnterAlt and msgDeleteAlt. Java interns equal string
	 * literals, so msgEnter == msgEnterAlt is true, and a switch using both as case labels would
	 * not compile because of a duplicate label.
	 */
	public static final String msgEnter = "MsgEnter";

	public static final String msgDelete = "MsgDelete";

	/**
	 * msgId and the later messageId are different keys, so data stored under one is not found by
	 * the other.
	 */
	public static final String msgId = "msgId"; //消息id

	/**
	 * The brand, mall and store groups, and the person group near the end, each follow the same
	 * four-part value pattern: attention clicked, detail id, unattention clicked and detail
	 * clicked.
	 */
	public static final String userBrandAttentionClicked = "user_brand_attention_clicked"; //个人中心--关注品牌

	public static final String userBrandDetailId = "user_brand_detail_id"; //个人中心--进入品牌详情id

	public static final String userBrandUnattentionClicked = "user_brand_unattention_clicked"; //个人中心--取消关注品牌

	public static final String userBrandDetailClicked = "user_brand_detail_clicked"; //个人中心--品牌进入详情

	public static final String userMallAttentionClicked = "user_mall_attention_clicked"; //个人中心--关注商圈

	public static final String userMallDetailId = "user_mall_detail_id"; //个人中心--商圈进入详情id

	public static final String userMallUnattentionClicked = "user_mall_unattention_clicked"; //个人中心--取消关注商圈

	public static final String userMallDetailClicked = "user_mall_detail_clicked"; //个人中心--连桂坊进入商圈详情

	public static final String userStoreAttentionClicked = "user_store_attention_clicked"; //个人中心--关注门店

	public static final String userStoreDetailId = "user_store_detail_id"; //个人中心--门店详情id

	public static final String userStoreUnattentionClicked = "user_store_unattention_clicked"; //个人中心--取消关注门店

	public static final String userStoreDetailClicked = "user_store_detail_clicked"; //个人中心--门店进入详情

	/**
	 * privilegeId is camel case, while privilegeCouponCode uses privilege_coupon_code, so the
	 * privilege keys do not share one naming style.
	 */
	public static final String privilegeId = "privilegeId"; //特权id

	/**
	 * gaodePoiId, gaodeMallId and gaodeShopId are three separate keys, and none of them equals
	 * another.
	 */
	public static final String gaodePoiId = "gaodePoiId"; //高德地图中的商店ID

	public static final String userObjId = "user_obj_id"; //个人中心--对象id

	/**
	 * The object-type codes 1 to 4, which userFollowDeleted reuses, appear only in the comment.
	 * The field holds just the event name.
	 */
	public static final String userFollowAdded = "user_follow_added"; //个人中心--添加关注--对象类型：1为用户，2为品牌，3为商圈，4门店

	public static final String userFollowDeleted = "user_follow_deleted"; //个人中心--删除关注--对应类型同上

	public static final String userEditorClicked = "user_editor_clicked"; //个人中心--点击编辑

	public static final String userLogoClicked = "user_logo_clicked"; //个人中心--点击用户头像

	public static final String userLikeFeedClicked = "user_like_feed_clicked"; //个人中心--点击我喜欢的

	public static final String userFollowedClicked = "user_followed_clicked"; //个人中心--点击我关注的

	public static final String userFansClicked = "user_fans_clicked"; //个人中心--点击粉丝


    //设置
    public static final String myParkFeeRecords = "MyParkFeeRecords"; //缴费记录点击

    /**
     * Settings values from MyParkFeeRecords to MapCacheClear are capitalised words with no
     * separators. userFeedbackClicked, right after them, goes back to the lower-case underscore
     * style.
     */
    public static final String myParkRecords = "MyParkRecords"; //停车记录点击

    public static final String myQueueRecords = "MyQueueRecords"; //排队记录点击

    public static final String about = "About"; //关于，公共

    public static final String logout = "Logout"; //登出

    public static final String updateCheck = "UpdateCheck"; //检查更新

    public static final String mallRecruit = "MallRecruit"; //商场招商

    public static final String systemCacheClear = "SystemCacheClear"; //清理缓存

    public static final String mapCacheClear = "MapCacheClear"; //清理地图缓存
	/**
	 * These two are snake case, while queueRedo and queueCancel on the next lines use capitals.
	 * Each value must be matched exactly as written.
	 */
	public final static String userFeedbackClicked="user_feedback_clicked";
	public final static String userQueueClicked="user_queue_clicked";
	public final static String queueRedo="QueueRedo";
	public final static String queueCancel="QueueCancel";
	/**
	 * wifi_success and wifi_fail are not equal to the later WifiConnectSucceed and
	 * WifiConnectFail. All four are separate values.
	 */
	public static final String wifiSuccess="wifi_success";
	public static final String wifiFail="wifi_fail";
	public static final String userTakePhotoClicked="user_take_photo_clicked";//拍照
	public static final String userSelectPhotoClicked="user_select_photo_clicked";//选照片
	public static final String userInfoSaveClicked="user_info_save_clicked";//保存用户信息

	/*****************gaode埋点*****************/
	public static final String gaodeMallId = "gaodeMallId"; //高德地图中的商场ID
	/**
	 * Three fields hold ShopEnter: shopEnter, shopEnterAlt and shopEnterAltTwo. All three refer to
	 * one interned String.
	 */
	public static final String shopEnter = "ShopEnter"; //商铺详情进入
	/**
	 * shopSearch and shopSearchAlt share ShopSearch. ShopSearchCategory begins with the later
	 * ShopSearchCate, so startsWith on ShopSearchCate is true for both, and only equals separates
	 * them.
	 */
	public static final String shopSearch = "ShopSearch"; //专柜导航-商铺搜索点击
	public static final String shopSearchName = "ShopSearchName"; //专柜导航-按商铺名称搜索

	public static final String facilityNavSearch = "FacilityNavSearch"; //设施导航-进入
	public static final String shopSearchCategory = "ShopSearchCategory"; //专柜导航-按类别搜索

	/**
	 * cateId, cateName and floorId start with a lower-case letter, like the other id and name
	 * keys. floorNo, floorName, floorIdStart and floorIdEnd are each different strings from
	 * floorId.
	 */
	public static final String cateId = "cateId"; //类别ID
	public static final String cateName = "cateName"; //类别名称
	public static final String floorId = "floorId"; //楼层ID

	public static final String carFind = "CarFind"; //返回停车位置，进入专柜-点车寻回

	public static final String carRecord = "CarRecord"; //点车寻回-点击我的停车记录

	/**
	 * ParkFee is also the value of parkFeeAlt, while parkFeeV3 and parkFeePay hold other text. A
	 * comparison against ParkFee cannot tell parkFee from parkFeeAlt.
	 */
	public static final String parkFee = "ParkFee"; //点车寻回-缴费
	public static final String carRepark = "CarRepark"; //点车寻找-点击重新停车
	public static final String carLocateSuccess = "CarLocateSuccess"; //返回停车位置，进入专柜-车位定位成功

	/**
	 * parkId and parkName differ from parkCardId, feePark and parkFeeId further on; all five
	 * strings are unequal.
	 */
	public static final String parkId = "parkId"; //停车场ID
	public static final String parkName = "parkName"; //停车场名称
	/**
	 * As the comment notes, network and GPS readings use the same key text, so the key by itself
	 * does not show the positioning source.
	 */
	public static final String lat = "lat";  //网络定位：纬度； GPS定位：纬度
	public static final String lng = "lng";  //网络定位：经度； GPS定位：经度

	/**
	 * 路径规划相关
	 */
	public final static String latStart = "latStart";  //起点纬度
	/**
	 * The start and end keys pair up as latStart with lngStart and latEnd with lngEnd. Declaration
	 * order has no effect here because constant variables are fixed at compile time.
	 */
	public final static String latEnd = "latEnd";  //终点纬度
	public final static String lngStart = "lngStart";  //起点经度
	public final static String lngEnd = "lngEnd";  //终点经度
	public static final String floorIdStart = "floorIdStart"; //起点楼层ID
	public static final String floorIdEnd = "floorIdEnd"; //终点楼层ID

	/**
	 * The 2 and 3 from the comment are not stored here; the field holds only the word mode.
	 * ViewModeSwitch names the change itself.
	 */
	public static final String mode = "mode"; //2D/3D - 2/3
	public static final String viewModeSwitch = "ViewModeSwitch"; //切换 2D/3D

	/**
	 * IssueReportSubmit, further on, begins with this value, so startsWith on IssueReport matches
	 * both and only equals tells them apart.
	 */
	public static final String issueReport = "IssueReport"; //异常上报入口（常规，其他）
	public static final String privilegeCouponCode = "privilege_coupon_code"; //特权码

	/**
	 * PrivilegeBasicEnter and PrivilegeMallEnter are capitalised, while privilege_mall_opening and
	 * privilege_show_coupon_code are snake case, so the privilege events come in two styles.
	 */
	public final static String privilegeBasicEnter = "PrivilegeBasicEnter";//基础特权入口
	public final static String privilegeMallEnter = "PrivilegeMallEnter";//商圈特权入口
	public final static String privilegeMallOpening = "privilege_mall_opening";//商圈特权--打开

	/**
	 * ShopNav is shared by shopNav, shopNavAlt and shopNavAltTwo, and ShopCall by shopCall and
	 * shopCallAlt. Each set resolves to one interned String.
	 */
	public final static String shopNav = "ShopNav";//商铺导航
	public final static String shopCall = "ShopCall";//致电品牌
	public final static String privilegeShowCouponCode = "privilege_show_coupon_code";//显示特权码

    //页面进入   1
    public static final String alipayAction = "alipay_action";  //停车缴费--点击支付入口

    public static final String payScan = "PayScan";  //扫码

    public static final String paySelf = "PaySelf";  //自助输入缴费

    /**
     * payBarCodeAlt later holds exactly PayBarCode, so both names yield the same string.
     */
    public static final String payBarCode = "PayBarCode";  //条形码点击

    //App
    public static final String backgroundToForeground = "background_to_foreground";

    public static final String relocate = "Relocate";

    public static final String mapLoading = "MapLoading";

    public static final String floorSwitch = "FloorSwitch";

    public static final String gaodeShopId = "gaodeShopId";

    /**
     * These two keys only name the slots for a count and a position. Nothing here requires the
     * current segment to stay within the total.
     */
    public static final String totalSegment = "totalSegment";  //总路段数

    public static final String curSegment = "curSegment";  //当前路段

    /**
     * Routing, RoutingGuide, RoutingGuideNav and RoutingOut are four exact values. startsWith on
     * Routing matches all four, while equals matches only one.
     */
    public static final String routing = "Routing";

    public static final String routingGuide = "RoutingGuide";

    public static final String routingGuideNav = "RoutingGuideNav";

    public static final String routingOut = "RoutingOut";

    public static final String navigationInterfaceRequest = "NavigationInterfaceRequest"; //请求导航接口

    /**
     * The value is POISelect with three capital letters, so a comparison against PoiSelect fails.
     */
    public static final String poiSelect = "POISelect"; //点击对应搜索结果进行导航点

    public static final String shopNavAlt = "ShopNav";  //开始导航

    public static final String shopNavEnter = "ShopNavEnter";  //商店导航入口

    /**
     * shopId, sid and gaodeShopId are three unequal keys.
     */
    public static final String shopId = "shopId";  //A商店编号

	/**
	 * 工具类
	 */
	public final static String mallToolIndoorNav = "mall_tool_indoor_nav"; //商圈-工具-室内导航
	/**
	 * All seven tool values here, plus mallToolIndoorNav above and mallToolFreeWifi later, begin
	 * with mall_tool_, so a prefix check on mall_tool_ covers nine fields.
	 */
	public final static String mallToolMovie = "mall_tool_movie"; //商圈-工具-电影
	public final static String mallToolPark = "mall_tool_park"; //商圈-工具-停车
	public final static String mallToolParkAndFind = "mall_tool_park_and_find"; //商圈-工具-点车寻回
	public final static String mallToolQueue = "mall_tool_queue"; //商圈-工具-排队
	public final static String mallToolSearchStore = "mall_tool_search_store"; //商圈-工具-搜索专柜
	public final static String mallToolPay = "mall_tool_pay"; //商圈-工具-停车缴费
	public final static String mallToolSelfPay = "mall_tool_self_pay"; //商圈-工具-自助缴费

	//设置导航
	public static final String on = "ON"; //会话Session开始

    //搜索
    public static final String search = "Search";  //首页-搜索入口

    /**
     * CitySwitch, the CitySelect value of citySelect, and the later PopCitySwitch are three
     * distinct strings.
     */
    public static final String citySwitch = "CitySwitch";

    //扫一扫
    public static final String scan = "Scan";  //首页-扫一扫

    //摇一摇
    public static final String shake = "Shake";  //首页-摇一摇

    //专柜导航
    public static final String packageClose = "package_close"; //关闭商圈列表

    /**
     * package_close and mall_select_package are snake case, unlike the capitalised values around
     * them, and are matched as written.
     */
    public static final String mallSelectPackage = "mall_select_package"; //专柜中商圈选择--选择一个商圈

    //商圈详情
    public static final String mallEnter = "MallEnter";  //首页--关注商圈进入

    public static final String shopInfo = "ShopInfo"; //商铺信息，对品牌导航

    public static final String shopIntro = "ShopIntro"; //商铺介绍checkbox，对品牌导航

    public static final String shopPic = "ShopPic"; //商铺图片，对品牌导航

    //支付
    public static final String payEnter = "PayEnter";  //支付入口

    //首页
    public static final String mallsAdd = "MallsAdd"; //所有商圈--点击关注某商圈

    /**
     * MallsAdd and MallsAdded differ only by two trailing letters. startsWith on MallsAdd is true
     * for both, so only equals keeps them apart.
     */
    public static final String mallsAdded = "MallsAdded"; //所有商圈--点击取消关注某商圈

    /**
     * The key names a single value holding the whole comma-separated list, so the four ids in the
     * comment's example travel as one string, not under four keys.
     */
    public static final String mallIds = "mallIds"; //本商圈列表（字符串形式，如)：mallIds 345,654,32,12

    //时尚连桂坊
    public static final String fashionEnter = "FashionEnter"; //首页--本月推荐连桂坊进入

    /**
     * FashionAll has no twin, while FashionEnter is held twice, by fashionEnter and
     * fashionEnterAlt.
     */
    public static final String fashionAll = "FashionAll"; //更多，fashion所有活动

    //招商
    public static final String adClick = "AdClick"; //首页--广告中图片点击

    public static final String issueReportSubmit = "IssueReportSubmit"; //首页--问题上报提交

    //导航
    public static final String arriveAtTargetFloor = "ArriveAtTargetFloor"; //到达目的地，同楼层

    /**
     * ArriveAtTargetFloor and ArriveAtTargetNearby share the ArriveAtTarget prefix and differ only
     * in the last word.
     */
    public static final String arriveAtTargetNearby = "ArriveAtTargetNearby"; //到达目的地，同商圈临近

    public static final String pathPlan = "PathPlan"; //路徑規劃

    /**
     * PathPlanRedo begins with PathPlan, so startsWith cannot separate the two, but equals can.
     */
    public static final String pathPlanRedo = "PathPlanRedo"; //重新规划

    //互动推荐
    public static final String floorNo = "floorNo"; //楼层编号

    /**
     * sortName is a key distinct from the Sort event and from the later orderName key.
     */
    public static final String sortName = "sortName"; //排序项名称-停车场数据来自停车结果

    //停车场导航
    public static final String shopsShow = "ShopsShow"; //（进入搜索后，页面展现）

    /**
     * ShopsShow and ShopsHide, like the later ShopsEnter, use the plural Shops and never equal the
     * ShopEnter values.
     */
    public static final String shopsHide = "ShopsHide"; //（从搜索页面中返回）

	//我
    public static final String categoryEnter = "CategoryEnter"; //（分类选择），商铺筛选（可包括分类，排序等）

    /**
     * ShopFilterShow and ShopFilterSubmit share ShopFilter as their start.
     */
    public static final String shopFilterShow = "ShopFilterShow"; //（进入筛选后，页面展现）

    public static final String shopFilterSubmit = "ShopFilterSubmit"; //（提交筛选要求）

    //活动链接
    public static final String searchClick = "SearchClick"; //品牌搜索框点左侧搜索图标，启动搜索

    public static final String brandWallEnter = "BrandWallEnter"; //（品牌墙模块点击）

	//新版本
	public final static String mallFollow="mall_follow";//商圈主页-点击关注按钮
	/**
	 * Values in this block are snake case except shopName, whose camel-case text follows the other
	 * name keys such as parkName and cateName.
	 */
	public final static String mallHeader="mall_header";//商圈主页-点击商圈头图
	public final static String mallShakeButton="mall_shake_button";//商圈主页-点击摇一摇按钮
	public final static String mallScanButton="mall_scan_button";//商圈主页-点击扫一扫按钮
	public final static String mallCircle="mall_circle";//商圈主页-点击购物圈标签
	public final static String mallFeed="mall_feed";//商圈主页-点击购物圈动态
	public final static String poiBannerUrl="poi_banner_url";//商圈主页-点击商圈banner主页
	public final static String poiActivityUrl="poi_activity_url";//商圈主页-点击商圈活动主页
	/**
	 * The Top and Bottom variants differ only in the final word. The numbers in their comments are
	 * not part of the values.
	 */
	public final static String mallTicketMoreTop="mall_ticket_more_top";//新版商圈主页-点击商圈优惠更多（44）
	public final static String mallTicketMoreBottom="mall_ticket_more_bottom";//新版商圈主页-点击商圈优惠更多（45）
	public final static String mallTicket="mall_ticket";//新版商圈主页-点击商圈优惠卷
	public final static String mallToolFreeWifi="mall_tool_free_wifi";//新版商圈主页-点商圈免费WIFI工具图标
	public final static String shopName="shopName";//商铺名称

	/**
	 * The Alt suffix does not guarantee the same text. parkFeeAlt repeats ParkFee, but
	 * feedOwnerAlt, mallFollowAlt and payStatusAlt differ from feedOwner, mallFollow and
	 * payStatus, and itemEnterAlt comes before the itemEnter field it matches.
	 */
	public final static String parkFeeAlt = "ParkFee";  //缴费
	public final static String parkFeeV3 = "ParkFeeV3"; //付款
	public final static String shopSearchAlt = "ShopSearch";  //搜索

	public final static String movieSeat = "MovieSeat";  //选座

    //首页部分
    public static final String header = "Header"; //普通资讯图轮播广告位置

    /**
     * CouponMore, CouponMore2, CouponMoreTop and CouponMoreBottom are four values. startsWith on
     * CouponMore matches all of them.
     */
    public static final String couponMore = "CouponMore"; //首页更多商铺优惠（优惠端口）,siteId:39

    public static final String couponMore2 = "CouponMore2"; //39的tid对应的前缀，首页更多商铺优惠（Deal站内位置）,siteId:40

    public static final String goodLifeEnter = "GoodLifeEnter";  //精彩生活百宝箱模块入口

    public static final String fashionEnterAlt = "FashionEnter"; //本月推荐连桂坊入口

    public static final String shopSearchNameAlt = "ShopSearchName"; //搜索结果（首页搜索-按商铺名称）

    public static final String shopSearchCate = "ShopSearchCate";  //分类入口

    public static final String rollBannerEnter = "RollBannerEnter";  //滚动banner位置

    /**
     * Calorie begins every later calorie value, such as CalorieShare and CaloriePurchaseSuccess. A
     * prefix test on Calorie matches them all, while equals matches only this field.
     */
    public static final String calorie = "Calorie";  //卡路里入口

    /**
     * FreshNewsPicClick and FreshNewsPicSlide differ only in their final word and share the
     * FreshNews start with more than twenty later values.
     */
    public static final String freshNewsPicClick = "FreshNewsPicClick"; //现在大家在看 图片点击量

    public static final String freshNewsPicSlide = "FreshNewsPicSlide"; //现在大家在看 滑动量

    public static final String couponMoreTop = "CouponMoreTop"; //"更多优惠券"点击量:首页更多商铺优惠按钮(点击量算在3热卖商品)

    public static final String couponMoreBottom = "CouponMoreBottom"; //"更多优惠券"点击量:首页列表底部更多商铺优惠(点击量算在38更多商铺优惠)

    /**
     * shakeAlt and scanAlt repeat Shake and Scan exactly, so either name can be used.
     */
    public static final String shakeAlt = "Shake"; //摇一摇
    public static final String scanAlt = "Scan"; //扫一扫

    //商铺详情
    public final static String mallIntro="MallIntro";//(品牌介绍translate)
    /**
     * FeedLike and likeCnt recur as feedLikeAlt and likeCntAlt. FeedLikeFromUser and
     * FeedLikeFromUsers are different values that also begin with FeedLike.
     */
    public final static String feedLike="FeedLike";//喜欢
    public final static String likeCnt="likeCnt";//喜欢数
    /**
     * cardId, cardNo and parkCardId are separate keys; a value stored under one is not found by
     * the others.
     */
    public final static String cardId="cardId";
    public final static String activityId="activityId";
    /**
     * The Wifi prefix here differs in case from the wifi field's value, WIFI, so case-sensitive
     * checks treat them differently.
     */
    public final static String wifiConnectSucceed="WifiConnectSucceed";//Wifi登陆
    public final static String wifiConnectFail="WifiConnectFail";//Wifi登陆失败
    public final static String myIntro="MyIntro";//个人介绍
    public final static String settings="Settings";//设置
    public final static String myMsgs="MyMsgs";//我的消息
    public final static String followsSubmit="FollowsSubmit";//关注提交
    /**
     * tagIds and tagTypes are plural keys that never equal the singular tagId and tagType.
     */
    public final static String tagIds="tagIds";
    public final static String tagTypes="tagTypes";
    public final static String slideForFresh="SlideForFresh";
    /**
     * Notification, CouponNotification and is_quan_notification are three unequal values; only the
     * first two share a letter style.
     */
    public final static String notification="Notification";
    public final static String followed="followed";
    public final static String couponId="couponId";//优惠券id
    /**
     * url is defined three times, as url, urlAlt and urlAltTwo, while content_url is a different
     * key.
     */
    public final static String url="url";//通知链接
    public final static String notificationedText="notificationed ";
    public final static String couponNotification="CouponNotification";//优惠券通知成功
    public final static String couponEnter="CouponEnter";//通知优惠券
    /**
     * ItemEnter is also the value of itemEnter in the hybrid block, so both names refer to the
     * same interned string.
     */
    public final static String itemEnterAlt="ItemEnter";//通知进入
    /**
     * CardEnter and ActivityEnter reappear as cardEnterAlt and activityEnterAlt. McardEnter,
     * MCardEnter and MbrCardEnter are all different from CardEnter.
     */
    public final static String cardEnter="CardEnter";//会员卡入口
    public final static String activityEnter="ActivityEnter";//活动入口
    public final static String tagEnter="TagEnter";//标签入口
    public final static String moreButton="MoreButton";//更多按钮
    public final static String urlAlt="url";//链接

    public final static String promotion="Promotion";//促销
    public final static String yuanBao="YuanBao";//元宝
    public final static String wifi="WIFI";//wifi
    public final static String indoorNav="IndoorNav";//室内导航
    public final static String outdoorNav="OutdoorNav";//室外导航
    public final static String park="Park";//停车
    public final static String shopDetail="ShopDetail";//商铺详情
    public final static String citySelect="CitySelect";//城市切换
    public final static String toTop="ToTop";//去顶
    public final static String followMine="FollowMine";//关注我的
    /**
     * rss_add and rss_cancel are lower case, while the later RSS_ values are upper case, so the
     * two groups never compare equal.
     */
    public final static String rssCancel="rss_cancel";//rss取消关注
    public final static String rssAdd="rss_add";//rss关注
    /**
     * This value mixes capitalised and lower-case parts joined by underscores, as do
     * Page_SearchShopsResult and Page_SearchFeedsResult. It must match exactly.
     */
    public final static String pageMyLifeCircleGotoRss="Page_MyLifeCircle_goto_rss";//rss进入

    public final static  String orderId="orderId";
    public final static String tagIdAlt="tagId";//标签id
    public final static String tagNameAlt="tagName";//标签name
    public final static String tagTypeAlt="tagType";//标签类型
    /**
     * The field named seven holds the one-character string 7, not an int. Comparing it with the
     * number 7 needs a conversion; Integer.parseInt on it returns 7.
     */
    public final static String seven="7";//7标签类型
    public final static String followedAlt="followed";//关注状态
    /**
     * TagFollow differs from the five TabFollow values at the third letter, g versus b.
     */
    public final static String tagFollow="TagFollow";//关注个人标签
    public final static String tabFollowMalls="TabFollowMalls";//关注商圈
    public final static String tabFollowShops="TabFollowShops";//关注店铺
    public final static String tabFollowCates="TabFollowCates";//关注品类
    public final static String tabFollowBrands="TabFollowBrands";//关注品牌
    public final static String tabFollowSelects="TabFollowSelects";//关注明星
    public final static String myFeedsLike="MyFeedsLike";//喜欢的动态列表
    public final static String myFollows="MyFollows";//我关注的
    public final static String myFans="MyFans";//我的粉丝
    public final static String myFeedsCreate="MyFeedsCreate";//我创建的动态列表
    /**
     * feedCnt, feedCreateCnt, fansCnt and followCnt are separate count keys; feedCnt is repeated
     * by feedCntAlt.
     */
    public final static String feedCnt="feedCnt";//动态数量
    public final static String feedCreateCnt="feedCreateCnt";//我创建的数目
    public final static String fansCnt="fansCnt";//粉丝数量
    public final static String followCnt="followCnt";//关注数量
    /**
     * More than twenty values across the class begin with Tab, including TabSwitch and
     * TabSwitchUnfold, so a prefix test on Tab is very broad.
     */
    public final static String tabMall="TabMall";
    public final static String tabMiaoBu="TabMiaoBu";
    public final static String tabMTalks="TabMTalks";
    public final static String tabShoppingCart="TabShoppingCart";
    public final static String tabMine="TabMine";
    /**
     * RightMore and RightMore2, like ItemMore and ItemMore2, differ only by a trailing 2.
     */
    public final static String rightMore="RightMore";//优惠更多
    public final static String rightMore2="RightMore2";//优惠券更多
    public final static String itemMore="ItemMore";//商铺优惠信息更多
    public final static String itemMore2="ItemMore2";//他发布的商铺优惠信息更多
    public final static String feedEnter="FeedEnter";//进入动态
    public final static String payBarCodeAlt="PayBarCode";//条形码
    /**
     * FeedComment differs from feed_comment_added and feed_comment_clicked in case and separators,
     * and it is a prefix of the later FeedCommentDeleted.
     */
    public final static String feedComment="FeedComment";//动态评论
    public final static String feedTag="FeedTag";//动态标签
    public final static String followAdd="FollowAdd";//关注
    public final static String feedPicture="FeedPicture";//选择照片
    public final static String photoAdd="PhotoAdd";//动态照片
    public final static String tagAdd="TagAdd";//动态标签添加
    /**
     * FeedSend, FeedCancel, FeedCreateDone and FeedCreateCancel are four distinct values.
     */
    public final static String feedSend="FeedSend";//发送动态
    public final static String feedCancel="FeedCancel";//取消发动态
    public final static String selectedFeedEnter="SelectedFeedEnter";//精选---动态入口
    public final static String selectedFeedMore="SelectedFeedMore";//精选---动态更多
    public final static String cardEnterAlt="CardEnter";//会员卡入口
    /**
     * MTalkToOwner begins with MTalk, the value of the later mTalk field, as does MTalkEnter.
     */
    public final static String mTalkToOwner="MTalkToOwner";//聊天给品牌
    /**
     * Queue is a prefix of QueueGo, QueueGet, QueueRedo and QueueCancel, so only equals picks out
     * this one.
     */
    public final static String queue="Queue";//排队
    public final static String queueGo="QueueGo";//排队导航
    public final static String queueGet="QueueGet";//排队取票
    public final static String circleTagId="circle_tag_id";//圈子标签id
    public final static String shopFollow="ShopFollow";//关注店铺
    public final static String brandFollow="BrandFollow";//关注品牌
    public final static String selectFollow="SelectFollow";//关注明星
    public final static String activityEnterAlt="ActivityEnter";//活动

    public final static String activityLoad="ActivityLoad";
    public final static String feedFlip="FeedFlip";
    public final static String feedFirstShow="FeedFirstShow";
    public final static String feedMsgEnter="FeedMsgEnter";
    public final static String darenRecruit="DarenRecruit";
    /**
     * Both readDeep page values end in _readDeep, which contains the text of the readDeep key
     * below.
     */
    public final static String lifeCircleFeedsViewReadDeep="LifeCircleFeedsView_readDeep";
    public final static String lifeCircleTagFeedsViewReadDeep="LifeCircleTagFeedsView_readDeep";//详情

    /**
     * These keys are camel case except parktime, which is all lower case, so parktime and parkTime
     * would not compare equal.
     */
    public final static String carId="carId";
    public final static String isCarMarked="isCarMarked";
    public final static String parkCardId="parkCardId";
    public final static String fee="fee";
    public final static String carParkingState="carParkingState";
    public final static String feePark="feePark";
    public final static String feeActual="feeActual";
    public final static String parktime="parktime";
    public final static String payStatus="payStatus";
    /**
     * ParkFeePay begins with ParkFee, as do many later values such as ParkFeeGo, so only equals
     * picks it out.
     */
    public final static String parkFeePay="ParkFeePay";
    public final static String goBackMall="GoBackMall";

    /**
     * needMobilePhone, needMemberCard and bothMemberIdentifier sit beside MemberCardCheck. The
     * later MemberCardAdd and MemberCardCancel are other values.
     */
    public final static String  needMobilePhone="needMobilePhone";
    public final static String  needMemberCard="needMemberCard";
    public final static String  bothMemberIdentifier="bothMemberIdentifier";
    public final static String  memberCardCheck="MemberCardCheck";

    public final static String readDeep="readDeep";
    public final static String pageName="pageName";

    /**
     * 新的关注逻辑（埋点）
     */
    public final static String rssMallClicked="RSS_MALL_CLICKED";
    /**
     * These five RSS_ values are upper case with underscores, a style no other value in the class
     * uses.
     */
    public final static String rssShopClicked="RSS_SHOP_CLICKED";
    public final static String rssBrandClicked="RSS_BRAND_CLICKED";
    public final static String rssInterestClicked="RSS_INTEREST_CLICKED";
    public final static String rssOthersClicked="RSS_OTHERS_CLICKED";

    //-------------------新加需求
    public static final String userPersonAttentionClicked = "user_person_attention_clicked"; //个人中心--关注个人

    /**
     * This group mirrors the brand, mall and store groups, each value carrying the user_person_
     * prefix.
     */
    public static final String userPersonDetailId = "user_person_detail_id"; //个人中心--进入个人详情id

    public static final String userPersonUnattentionClicked = "user_person_unattention_clicked"; //个人中心--取消关注个人

    public static final String userPersonDetailClicked = "user_person_detail_clicked"; //个人中心--个人进入详情
    /**
     * 跟个人页相关
     */
    public final static String userId="userId";
    /**
     * UserFeedsCreate and MyFeedsCreate, UserFollows and MyFollows, and UserFans and MyFans differ
     * only in their first word, so they never compare equal.
     */
    public final static String userFeedsCreate="UserFeedsCreate";
    public final static String userFollow="UserFollow";
    public final static String userFeedsLike="UserFeedsLike";
    public final static String userFollows="UserFollows";
    public final static String userFans="UserFans";
    public final static String feedLikeAlt="FeedLike";
    public final static String feedTagAlt="FeedTag";//更多标签
    public final static String feedEnterAlt="FeedEnter";
    public final static String likeCntAlt="likeCnt";
    public final static String liked="liked";
    public final static String mTalk="MTalk";
    /**
     * FeedOwner here and feedOwner near the top differ only in the case of F.
     */
    public final static String feedOwnerAlt="FeedOwner";
    public final static String feedId="feedId";
    /**
     * MallFollow here and mall_follow earlier differ in both case and separator.
     */
    public final static String mallFollowAlt="MallFollow";
    /**
     * GoBack is also the value of goBackAlt, while GoBackMall is a longer, different value.
     */
    public final static String goBack="GoBack";
    public final static String pageShare="PageShare";
    public final static String pageShareDone="PageShareDone";
    public final static String feedShare="FeedShare";
    public final static String feedShareDone="FeedShareDone";
    public final static String pyq="pyq";
    public final static String wx="wx";
    public final static String qq="qq";
    public final static String qzone="qzone";
    public final static String sinawb="sinawb";
    public final static String tencent="tencent";
    public final static String flush="Flush";
    public final static String directEnter="DirectEnter";
    public final static String urlAltTwo="url";
    /**
     * total and pos recur as totalAlt and posAlt; each pair is one interned string.
     */
    public final static String total = "total";
    public final static String pos = "pos";

    /**
     * The ParkFeePage and ParkFeePayment values start with ParkFee, like parkFee itself, so
     * startsWith on ParkFee matches all of them.
     */
    public static final String parkFeePageOnload="ParkFeePageOnload";
    public final static String title="title";
    public static final String parkFeePageFinished="ParkFeePageFinished";
    public static final String parkFeePaymentFinished="ParkFeePaymentFinished";
    public static final String parkFeePaymentStart="ParkFeePaymentStart";
    /**
     * FeedOwnerFollow, FeedShopEnter, FeedReport, FeedReportDone and FeedDelete all start with
     * Feed. FeedReport is a prefix of FeedReportDone.
     */
    public final static String feedOwnerFollow="FeedOwnerFollow";
    public final static String feedShopEnter="FeedShopEnter";
    public final static String feedReport="FeedReport";
    public final static String feedReportDone="FeedReportDone";
    public final static String feedDelete="FeedDelete";
    /**
     * receiptNum and receiptId are distinct keys, beside the ReceiptAdd, ReceiptCancel,
     * ReceiptDelete and ReceiptAddFinish events.
     */
    public final static String receiptNum="receiptNum";
    public final static String parkFeeRecordEnter="ParkFeeRecordEnter";
    public final static String parkFeeId="parkFeeId";
    public final static String spotId="spotId";
    /**
     * CarMark and CarMarkCancel differ from the isCarMarked key, and CarMarkCancel starts with
     * CarMark.
     */
    public final static String carMark="CarMark";
    public final static String carMarkCancel="CarMarkCancel";
    public final static String spotsView="SpotsView";
    public final static String feeOtherCar="FeeOtherCar";
    public final static String parkFeeRule="ParkFeeRule";
    /**
     * Four values start with ParkFeeGo: ParkFeeGo, ParkFeeGoCarId, ParkFeeGoTypeSelect and
     * ParkFeeGoParkCardId.
     */
    public final static String parkFeeGoCarId="ParkFeeGoCarId";
    public final static String parkFeeGoTypeSelect="ParkFeeGoTypeSelect";
    public final static String parkFeeGo="ParkFeeGo";
    public final static String tabCarId="TabCarId";
    public final static String tabParkCardId="TabParkCardId";
    public final static String parkFeeGoParkCardId="ParkFeeGoParkCardId";
    public final static String memberCardAdd="MemberCardAdd";
    public final static String receiptAdd="ReceiptAdd";
    public final static String memberCardCancel="MemberCardCancel";
    public final static String receiptCancel="ReceiptCancel";
    public final static String receiptId="receiptId";
    public final static String receiptDelete="ReceiptDelete";
    public final static String receiptAddFinish="ReceiptAddFinish";
    /**
     * CarFindClick, CarFindOther and CarFindFromDialog all begin with CarFind, the value of
     * carFind.
     */
    public final static String carFindClick="CarFindClick";
    public final static String carFindOther="CarFindOther";
    public final static String carFindFromDialog="CarFindFromDialog";
    public final static String carVipInfo="CarVIPInfo";
    public final static String isQuanNotification="is_quan_notification";
    public final static String feedsEnter="FeedsEnter";

    /**
     * Search is held by both search and searchAlt. SearchClick, SearchEnter and SearchHotEnter are
     * longer values that start with it.
     */
    public final static String searchAlt="Search";
    public final static String pageSearchShopsResult="Page_SearchShopsResult";
    public final static String pageSearchFeedsResult="Page_SearchFeedsResult";
    /**
     * SwitchFloor differs from the earlier FloorSwitch only in word order, so the two never match.
     */
    public final static String switchFloor="SwitchFloor";
    public final static String switchCate="SwitchCate";
    public final static String switchType="SwitchType";
    public final static String switchOrder="SwitchOrder";
    public final static String floorName="floorName";
    public final static String typeId="typeId";
    public final static String typeName="typeName";
    public final static String orderName="orderName";
    /**
     * FeedCreateCancel and FeedCreateDone start with FeedCreate, the value of the later feedCreate
     * field.
     */
    public final static String feedCreateCancel="FeedCreateCancel";
    public final static String feedCreateDone="FeedCreateDone";
    /**
     * ShopSelect is a prefix of ShopSelectDone and ShopSelectCancel, and RightSelect of
     * RightSelectDone.
     */
    public final static String shopSelect="ShopSelect";
    public final static String shopSelectDone="ShopSelectDone";
    public final static String shopSelectCancel="ShopSelectCancel";
    public final static String rightSelect="RightSelect";
    public final static String rightSelectDone="RightSelectDone";
    public final static String promotionType="promotionType";
    public final static String promotionId="promotionId";
    /**
     * CheckIn is a prefix of CheckInSuccess.
     */
    public final static String checkIn="CheckIn";
    public final static String checkInSuccess="CheckInSuccess";
    public final static String calorieEnergeRankSwitch="CalorieEnergeRankSwitch";
    public final static String caloriePrev="CaloriePrev";
    public final static String calorieOption="CalorieOption";
    public final static String feedDeleteDone="FeedDeleteDone";
    public final static String feedCommentDeleted="FeedCommentDeleted";
    /**
     * FreshNewsFeedCreate is a prefix of FreshNewsFeedCreateNew, FreshNewsFeedCreateMine and
     * FreshNewsFeedCreateCancel, so only equals separates those four.
     */
    public final static String tabFreshNews="TabFreshNews";
    public final static String freshNewsTabLatest="FreshNewsTabLatest";
    public final static String freshNewsTabHotest="FreshNewsTabHotest";
    public final static String freshNewsTabWatch="FreshNewsTabWatch";
    public final static String freshNewsTabOthers="FreshNewsTabOthers";
    public final static String freshNewsFeedOwner="FreshNewsFeedOwner";
    public final static String freshNewsFeedShopEnter="FreshNewsFeedShopEnter";
    public final static String freshNewsFeedLike="FreshNewsFeedLike";
    public final static String freshNewsFeedComments="FreshNewsFeedComments";
    public final static String freshNewsFeedEnter="FreshNewsFeedEnter";
    public final static String freshNewsFeedCreate="FreshNewsFeedCreate";
    public final static String freshNewsFeedCreateNew="FreshNewsFeedCreateNew";
    public final static String freshNewsFeedCreateMine="FreshNewsFeedCreateMine";
    public final static String freshNewsFeedCreateCancel="FreshNewsFeedCreateCancel";
    /**
     * FreshNewsMsg is a prefix of the later FreshNewsMsgsEnter.
     */
    public final static String freshNewsGo="FreshNewsGo";
    public final static String freshNewsMsg="FreshNewsMsg";
    public final static String freshNewsShow="FreshNewsShow";
    public final static String freshNewsFetch="FreshNewsFetch";
    /**
     * tagNameAltTwo and feedCntAlt repeat tagName and feedCnt exactly.
     */
    public final static String tagNameAltTwo="tagName";
    public final static String feedCntAlt="feedCnt";
    /**
     * SearchHistoryClear and SearchHistoryEnter share the SearchHistory prefix.
     */
    public final static String searchHotEnter="SearchHotEnter";
    public final static String searchHistoryClear="SearchHistoryClear";
    public final static String searchHistoryEnter="SearchHistoryEnter";
    public final static String shopsEnter="ShopsEnter";
    public static final String contentUrl = "content_url"; //消息中的链接，传入url
    /**
     * MsgMute is a prefix of MsgMuteCancel and MsgMuteConfirm, and msgMuteCancelAlt repeats
     * MsgMuteCancel.
     */
    public final static String muteCancelClick="MuteCancelClick";
    public final static String msgMuteCancel="MsgMuteCancel";
    public final static String msgMute="MsgMute";
    public final static String msgMuteConfirm="MsgMuteConfirm";
    public final static String msgMuteCancelAlt="MsgMuteCancel";
    public final static String mutesManage="MutesManage";//全局 管理我的屏蔽
    public final static String userEnter="UserEnter";
    /**
     * MsgsDelete, with an s, differs from MsgDelete and is matched as a separate value.
     */
    public final static String msgsDelete="MsgsDelete";//删除按钮点击
    public final static String msgsDeleteConfirm="MsgsDeleteConfirm";//确定删除
    public final static String payConfirm="PayConfirm";
    public final static String orderIdAlt="orderId";
    /**
     * ZeroOrderInfo ends with OrderInfo but does not start with it, so startsWith on OrderInfo
     * misses it, while endsWith matches both.
     */
    public final static String zeroOrderInfo="ZeroOrderInfo";//0元购--订单确认
    public final static String rightsInfo="RightsInfo";//权益详情
    /**
     * The ids come in from/to pairs: rightId with toRightId, instanceId with toInstanceId, and
     * snapshotId with toSnapshotId.
     */
    public final static String rightId="rightId";
    public final static String instanceId="instanceId";
    public final static String snapshotId="snapshotId";
    public final static String toInstanceId="toInstanceId";
    public final static String toSnapshotId="toSnapshotId";
    public final static String toRightId="toRightId";
    public final static String cnt="cnt";
    public final static String status="status";
    public final static String orderInfo="OrderInfo";//，订单详情（无论是付款单/权益单）
    public final static String rightsOthers="RightsOthers";//，转赠其他客户
    public final static String rightsMine="RightsMine";//，权益将转入我的权益
    public final static String tabPayOrders="TabPayOrders";
    public final static String tabRightOrders="TabRightOrders";
    /**
     * CalorieShare and CalorieShare2 differ only by the trailing 2.
     */
    public final static String calorieShare="CalorieShare";//卡路里分享
    public final static String calorieShare2="CalorieShare2";
    public final static String calorieHelp="CalorieHelp";//卡路里规则点击
    public final static String caloriePurchase="CaloriePurchase";//购买
    public final static String caloriePurchaseSuccess="CaloriePurchaseSuccess";
    public final static String errCode="errCode";// 支付结果
    public final static String userIdAlt="userId";
    public final static String opntionText="opntionText";
    public final static String optionUrl="optionUrl";

    public final static String clean="Clean";
    public final static String msgDeleteAlt="MsgDelete";
    public final static String msgEnterAlt="MsgEnter";
    public final static String feedCreate="FeedCreate";//创建点击
    public final static String manage="Manage";//管理点击
    public final static String freshNewsMsgsEnter="FreshNewsMsgsEnter";
    public final static String systemMsgsEnter="SystemMsgsEnter";
    /**
     * newMsgCnt is repeated by newMsgCntAlt, while hasNew and latestNewMsgTime are separate keys.
     */
    public final static String newMsgCnt="newMsgCnt";
    public final static String hasNew="hasNew";//是否有新动态未读
    public final static String mTalkEnter="MTalkEnter";
    public final static String userNick="userNick";
    public final static String newMsgCntAlt="newMsgCnt";
    public final static String latestNewMsgTime="latestNewMsgTime";//获取时间
    public final static String shopEnterAlt="ShopEnter";
    /**
     * sid, shopId and gaodeShopId are three different keys.
     */
    public final static String sid="sid";//店铺id
    public final static String settingsAlt="Settings";//设置点击
    public final static String sendDetails="SendDetails";//发送配置
    public final static String cityId="cityId";//城市id
    public final static String topicName="topicName";
    /**
     * user and shop are two literal texts placed beside the atType and atId keys.
     */
    public final static String atType="atType";
    public final static String user="user";
    public final static String shop="shop";
    public final static String atId="atId";
    public final static String freshNewsFeedAtEnter="FreshNewsFeedAtEnter";
    public final static String freshNewsFeedView="FreshNewsFeedView";

    /**
     * startTime and endTime are two keys; this class does not check that one comes before the
     * other.
     */
    public final static String startTime="startTime";
    public final static String endTime="endTime";
    public final static String messageId="messageId";
    /**
     * hybrid--首页商品
     */
    public final static String itemEnter="ItemEnter";

    /**
     * hybrid--全部商品
     */
    public final static String itemsEnter="ItemsEnter";
    /**
     * ItemsEnter, with an s, differs from ItemEnter, and ItemSlide is a third value.
     */
    public final static String itemSlide="ItemSlide";
    public final static String itemId="itemId";
    public final static String searchClickAlt="SearchClick";
    public final static String searchEnter="SearchEnter";
    /**
     * inputKeyword and keyWord differ in wording and in the case of W, so they are separate keys.
     */
    public final static String inputKeyword="inputKeyword";
    public final static String keyWord="keyWord";
    public final static String detailUrl="detailUrl";
    /**
     * 首页
     * mcard点击
     */
    public final static String mcardEnter="McardEnter";

    /**
     *个人中心
     * mcard点击
     */
    public final static String mcardTmplEnter="McardTmplEnter";
    /**
     * Cart, ShoppingCart and TabShoppingCart are three distinct values.
     */
    public final static String cart="Cart";

    public final static String  tabMain="TabMain";

    public final static String  tabSort="TabSort";

    public final static String  tabCate="TabCate";

    /**
     * Sort differs from TabSort and from the sortName key.
     */
    public final static String  sort="Sort";

    public final static String tabOrdersNotPaid="TabOrdersNotPaid";

    /**
     * OrderEnter is also held by orderEnterAlt, while OrderPay, OrderCancel and OrderRefund share
     * only the Order start.
     */
    public final static String orderEnter="OrderEnter";

    public final static String orderPay="OrderPay";

    public final static String orderCancel="OrderCancel";

    public final static String orderRefund="OrderRefund";

    /**
     * ValidShops differs from the later ValidShop by its final s.
     */
    public final static String validShops="ValidShops";
    public final static String shopCallAlt="ShopCall";
    public final static String shopNavAltTwo="ShopNav";
    public final static String rightGetFree="RightGetFree";
    public final static String rightGetPurchase="RightGetPurchase";
    /**
     * RightGetRemind is a prefix of RightGetRemindCancel, and RightUse of the next value, so only
     * equals separates each pair.
     */
    public final static String rightGetRemind="RightGetRemind";
    public final static String rightGetRemindCancel="RightGetRemindCancel";
    public final static String rightUse="RightUse";
    public final static String rightUseForBug="RightUse_ForBug";
    public final static String rightDetails="RightDetails";
    public final static String shopEnterAltTwo="ShopEnter";

    /**
     * TabLater and TabNow, like TabUsed and TabUnused, are pairs of tab values that differ after
     * Tab.
     */
    public final static String tabLater="TabLater";

    public final static String tabNow="TabNow";

    public final static String myRights="MyRights";

    public final static String myRedPockets="MyRedPockets";

    public final static String tabUsed="TabUsed";

    public final static String tabUnused="TabUnused";

    /**
     * RightEnter differs from the later RightsEnter only by the s.
     */
    public final static String rightEnter="RightEnter";

    public final static String rightShop="RightShop";

    /**
     * FreshNewsFeedTopicEnter sits beside the topicId key; the earlier topicName is a different
     * key.
     */
    public final static String  freshNewsFeedTopicEnter="FreshNewsFeedTopicEnter";

    public final static String topicId="topicId";

    public final static String cityName="cityName";
/**
 * 个人中心权益
 */

    public final static String myDailyRightsEnter="MyDailyRightsEnter";
    /**
     * MbrCardEnter, MbrCardOpen and MbrCardBind share the MbrCard prefix and never equal
     * McardEnter or MCardEnter.
     */
    public final static String mbrCardEnter="MbrCardEnter";
    public final static String mbrCardOpen="MbrCardOpen";
    public final static String mbrCardBind="MbrCardBind";
    public final static String tabMbrCardLevel="TabMbrCardLevel";
    public final static String basicRightsAll="BasicRightsAll";
    public final static String basicRightsEnter="BasicRightsEnter";
    public final static String help="Help";
    public final static String recharge="Recharge";
    public final static String pointsEnter="PointsEnter";
    /**
     * MCardActivate and MCardEnter use a capital C, while mcardEnter's McardEnter uses a
     * lower-case c, so equals treats McardEnter and MCardEnter as different.
     */
    public final static String mCardActivate="MCardActivate";
    public final static String mCardEnter="MCardEnter";
    public final static String mallRightsEnter="MallRightsEnter";
    public final static String mbrCard365Entry="MbrCard365Entry";
    /**
     * is_open is snake case, while opened, binded and level are single words.
     */
    public final static String opened="opened";
    public final static String binded="binded";
    public final static String level="level";
    public final static String isOpen="is_open";
    /**
     * 支付
     */
    public final static String itemSelect="ItemSelect";
    /**
     * ItemAdd, ItemSub and ItemDel differ only in their last three letters.
     */
    public final static String itemAdd="ItemAdd";
    public final static String itemSub="ItemSub";
    public final static String itemDel="ItemDel";
    public final static String selected="selected";
    public final static String itemsBuy="ItemsBuy";
    public final static String timeSelect="TimeSelect";
    public final static String addressSelect="AddressSelect";
    public final static String cate="Cate";
    /**
     * tmplId is repeated by tmplIdAlt. McardTmplEnter contains Tmpl but is a different string.
     */
    public final static String tmplId="tmplId";
    public final static String schema="schema";

    /**
     * FeedLikeFromUser is a prefix of FeedLikeFromUsers, so startsWith cannot tell the two apart.
     */
    public final static String feedLikeFromUser="FeedLikeFromUser";


    public final static String feedLikeFromUsers="FeedLikeFromUsers";
    public final static String rightsEnter="RightsEnter";

    public final static String cardNo="cardNo";

    /**
     * ConfirmMoney is a prefix of ConfirmMoneyDone.
     */
    public final static String confirmMoney="ConfirmMoney";
    public final static String confirmMoneyDone="ConfirmMoneyDone";
    /**
     * PayStatus here and the payStatus key earlier differ only in the case of P.
     */
    public final static String payStatusAlt="PayStatus";
    public final static String payCheckStatus="PayCheckStatus";
    public final static String rechargeAlt="Recharge";

    public final static String returnsEnter="ReturnsEnter";
    public final static String orderEnterAlt="OrderEnter";
    public final static String confirmInfo="ConfirmInfo";
    /**
     * PurchaseDone, PurchaseNeedBind and the later PurchaseGo all start with Purchase, the value
     * of the purchase field.
     */
    public final static String purchaseDone="PurchaseDone";//	实体卡 购买
    public final static String tmplIdAlt="tmplId";//模版id
    public final static String purchase="Purchase";//充值卡 购买
    public final static String purchaseNeedBind="PurchaseNeedBind";
    public final static String payEnterAlt="PayEnter";
    public final static String balanceEnter="BalanceEnter";
    /**
     * The My forms add a prefix, so DailyRightsAll and MyDailyRightsAll never compare equal,
     * though endsWith on DailyRightsAll matches both.
     */
    public final static String dailyRightsAll="DailyRightsAll";
    public final static String dailyRightsEnter="DailyRightsEnter";
    public final static String myBasicRightsAll="MyBasicRightsAll";
    public final static String myBasicRightsEnter="MyBasicRightsEnter";
    public final static String myDailyRightsAll="MyDailyRightsAll";
    public final static String totalAlt="total";//总计
    /**
     * Refund is a prefix of RefundRule and both RefundDialog values.
     */
    public final static String use="Use";//当日核销
    public final static String refund="Refund";
    public final static String liquidateInfo="LiquidateInfo";
    public final static String reasonSelect="ReasonSelect";
    public final static String reasonSelectDone="ReasonSelectDone";
    public final static String refundRule="RefundRule";
    public final static String liquidatePay="LiquidatePay";

    public final static String refundDialogConfirm="RefundDialogConfirm";
    public final static String refundDialogCancel="RefundDialogCancel";

    /**
     * BalanceTransfer is a prefix of BalanceTransferDone.
     */
    public final static String balanceTransfer="BalanceTransfer";
    public final static String balanceTransferDone="BalanceTransferDone";
    /**
     * TopMbrCardGet and MidMbrCardGet both end with MbrCardGet, the value of the later mbrCardGet
     * field.
     */
    public final static String topMbrCardGet="TopMbrCardGet";
    public final static String midMbrCardGet="MidMbrCardGet";
    public final static String topMbrCardEnter="TopMbrCardEnter";
    public final static String midMbrCardEnter="MidMbrCardEnter";

    /**
     * MallSwitch and PopMallSwitch differ by the Pop prefix, as do CitySwitch and PopCitySwitch.
     */
    public final static String mallSwitch="MallSwitch";
    public final static String popMallSwitch="PopMallSwitch";

    public final static String popCitySwitch="PopCitySwitch";
    public final static String recommendShow="RecommendShow";
    public final static String recommendEnter="RecommendEnter";

    /**
     * LogisticsToHome, LogisticsStatusShow and LogisticsSelect share Logistics, while Lgt is a
     * separate short value.
     */
    public final static String logisticsToHome="LogisticsToHome";
    public final static String ownDelivery="OwnDelivery";
    public final static String logisticsStatusShow="LogisticsStatusShow";
    public final static String confirmReceipt="ConfirmReceipt";
    public final static String shoppingCart="ShoppingCart";
    public final static String registerMbr="RegisterMbr";
    public final static String payConfirmAlt="PayConfirm";
    public final static String logisticsSelect="LogisticsSelect";
    public final static String lgt="Lgt";//确认物流
    public final static String from="from";//推荐有礼
    public final static String mbrRightEnter="MbrRightEnter";//权益详情
    public final static String mbrRightRule="MbrRightRule";//权益规则
    public final static String mbrCardNewUserGiftEnter="MbrCardNewUserGiftEnter";//新人礼包入口
    /**
     * 权益特权
     */
    public final static String tabStoredValueRightsLevel="TabStoredValueRightsLevel";
    /**
     * These values share the StoredValueRight prefix; only StoredValueRightEnter lacks the s after
     * Right.
     */
    public final static String storedValueRightEnter="StoredValueRightEnter";
    public final static String storedValueRightsPurchase="StoredValueRightsPurchase";
    public final static String storedValueRightsMore="StoredValueRightsMore";
    /**
     * The four ParkingRights values differ only in their last word: Get, Intro, Result or Enter.
     */
    public final static String parkingRightsGet="ParkingRightsGet";
    public final static String parkingRightsIntro="ParkingRightsIntro";
    public final static String receiptAddAlt="ReceiptAdd";
    /**
     * ReceiptScan and ReceiptInput each have a Done form that starts with them, and receiptAddAlt
     * repeats ReceiptAdd.
     */
    public final static String receiptScan="ReceiptScan";
    public final static String receiptScanDone="ReceiptScanDone";
    public final static String receiptInput="ReceiptInput";
    public final static String receiptInputDone="ReceiptInputDone";
    public final static String receiptAddIntro="ReceiptAddIntro";
    public final static String parkingRightsResult="ParkingRightsResult";
    public final static String parkingRightsEnter="ParkingRightsEnter";
    public final static String validShop="ValidShop";
    public final static String purchaseGo="PurchaseGo";
    /**
     * 空中广告埋点
     */

    public final static String mbrCardGet="MbrCardGet";
    /**
     * DisplayPay and DisplayClose share Display, and posAlt repeats pos.
     */
    public final static String displayPay="DisplayPay";
    public final static String displayClose="DisplayClose";
    public final static String posAlt="pos";

    /**
     * 个人信息
     */
    public final static String bindMbr="BindMbr";
    /**
     * RegisteredMbr and the earlier RegisterMbr differ by the letters ed, so they do not match.
     */
    public final static String registeredMbr="RegisteredMbr";
    public final static String signinMbr="SigninMbr";
    public final static String topBannerEnter="TopBannerEnter";
    /**
     * 购物圈统计调整
     */

    public final static String tabSwitch="TabSwitch";//购物圈点击tab
    /**
     * TabSwitchUnfold starts with TabSwitch. LastViewTab ends with Tab but does not start with it.
     */
    public final static String tabSwitchUnfold="TabSwitchUnfold";//缴收起
    public final static String lastViewTab="LastViewTab";//显示tab
    public final static String channelEntry="ChannelEntry";//频道入口
    public final static String detailEntry="DetailEntry";//详情入口

    public final static String type="type";

    /**
     * 重定位逻辑
     */

    public final static String bleOpen="BleOpen";//室内重定位时，蓝牙开启
    /**
     * BleOpen is a prefix of BleOpenSuccess, so startsWith cannot separate the two.
     */
    public final static String bleOpenSuccess="BleOpenSuccess";//室内位置重定位时，成功打开蓝牙
    public final static String timeConsuming="timeConsuming";//从开启（显示地图）到点击重定位成功，耗时多长时间
    /**
     * The codes 0 to 2 and the 1/0 result flag live only in the comments. is_success is snake case
     * while relocateType is camel case.
     */
    public final static String relocateType="relocateType";//0 网络定位 ，1 蓝牙定位，2GPS定位,区分是哪种重定位
    public final static String isSuccess="is_success";//判断重定位结果：1 成功 ，0失败
    /**
     * goBackAlt repeats GoBack, so either field yields the same interned string.
     */
    public final static String goBackAlt="GoBack";
}
