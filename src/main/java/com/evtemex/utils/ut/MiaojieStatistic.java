/*
 * Keeps one process-wide table that maps Android screen classes, keyed by fully qualified class
 * name, to the page names reported to analytics, and sets up the TBS library. getInstance builds
 * the object and fills the table once under a lock. getPageName then looks a screen object up in
 * that table, falls back to the screen's own getUTPageName, and finally falls back to its class
 * name. The Event enum holds the ids sent for custom events. initTbs does not use the table; it
 * configures TBS with a context, keys and a channel.
 */
package com.evtemex.utils.ut;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.statistic.TBS;
import com.evtemex.activity.AboutActivity;
import com.evtemex.activity.AnniLogisticDetailActivity;
import com.evtemex.activity.AnniOrderListActivity;
import com.evtemex.activity.AnniRefundRightsActivity;
import com.evtemex.activity.AnniversaryItemDetailActivity;
import com.evtemex.activity.BaseActivity;
import com.evtemex.activity.BindPhoneNumberActivity;
import com.evtemex.activity.BuyCouponActivity;
import com.evtemex.activity.BuyCouponSuccessActivity;
import com.evtemex.activity.CardVoucherActivity;
import com.evtemex.activity.CouponsListActivity;
import com.evtemex.activity.FangleDetailActivity;
import com.evtemex.activity.FastBuyActivity;
import com.evtemex.activity.FeedsDetailActivity;
import com.evtemex.activity.FindMoreShopOrFreshActivity;
import com.evtemex.activity.FirstScreenActivity;
import com.evtemex.activity.FreshFansListActivity;
import com.evtemex.activity.FreshListActivity;
import com.evtemex.activity.FreshMessageActivity;
import com.evtemex.activity.FreshNewsActivity;
import com.evtemex.activity.GoodsFilterActivity;
import com.evtemex.activity.HomePageActivity;
import com.evtemex.activity.HuoYanActivity;
import com.evtemex.activity.IndoorBrandWallActivity;
import com.evtemex.activity.IndoorMapActivity;
import com.evtemex.activity.IndoorMapAndShopActivity;
import com.evtemex.activity.IndoorMapOnlyActivity;
import com.evtemex.activity.IndoorParkActivity;
import com.evtemex.activity.IndoorRouteNewActivity;
import com.evtemex.activity.IndoorSearchActivity;
import com.evtemex.activity.InstantCommondityActivity;
import com.evtemex.activity.InstantPreferentialActivity;
import com.evtemex.activity.MainActivity;
import com.evtemex.activity.MallHomeActivity;
import com.evtemex.activity.MapActivity;
import com.evtemex.activity.MiaojieItemsActivity;
import com.evtemex.activity.MyFollowActivity;
import com.evtemex.activity.MyfansActivity;
import com.evtemex.activity.NewInstantPreferentialActivity;
import com.evtemex.activity.OutDoorSearchActivity;
import com.evtemex.activity.ParkActivity;
import com.evtemex.activity.ParkLocusActivity;
import com.evtemex.activity.ParkRecordActivity;
import com.evtemex.activity.ParkingAddMemberActivity;
import com.evtemex.activity.ParkingAddShopCodeActivity;
import com.evtemex.activity.ParkingAnchorOfCarActivity;
import com.evtemex.activity.ParkingChargeRuleActivity;
import com.evtemex.activity.ParkingChoosePayActivity;
import com.evtemex.activity.ParkingCouponSelActivity_;
import com.evtemex.activity.ParkingMainActivity;
import com.evtemex.activity.ParkingNewMainActivity_;
import com.evtemex.activity.ParkingPayActivity;
import com.evtemex.activity.ParkingPayDetailActivity;
import com.evtemex.activity.ParkingPayOtherCarActivity;
import com.evtemex.activity.ParkingPayRecordActivity;
import com.evtemex.activity.ParkingPaySuccessActivity;
import com.evtemex.activity.ParkingScanReceiptActivity;
import com.evtemex.activity.ParkingVehicleManagerActivity_;
import com.evtemex.activity.PayConfirmActivity;
import com.evtemex.activity.PayOnsiteNewActivity;
import com.evtemex.activity.PaySearchActivity;
import com.evtemex.activity.PaySuccessActivity;
import com.evtemex.activity.PersonInfoSetActivity;
import com.evtemex.activity.PrivilegeBaseActivity;
import com.evtemex.activity.PrivilegeMallActivity;
import com.evtemex.activity.PrivilegeUserActivity;
import com.evtemex.activity.QueueMerchantInfoActivity;
import com.evtemex.activity.QueueShopRecordActivity;
import com.evtemex.activity.RefundRightsActivity;
import com.evtemex.activity.ReplyFeedsActivity;
import com.evtemex.activity.RightsBaseActivity;
import com.evtemex.activity.RightsDetailActivity;
import com.evtemex.activity.RightsInstanceActivity;
import com.evtemex.activity.RightsSuitShopListActivity;
import com.evtemex.activity.SearchTipsActivity;
import com.evtemex.activity.SearchTipsActivity1;
import com.evtemex.activity.SettingsActivity;
import com.evtemex.activity.ShakeActivity;
import com.evtemex.activity.ShopDetailActivity;
import com.evtemex.activity.ShoppingListActivity;
import com.evtemex.activity.TaoBaoMovieActivity;
import com.evtemex.activity.TemporaryOrderDetailActivity;
import com.evtemex.activity.ToolsActivity;
import com.evtemex.activity.UserConfigMallListActivity;
import com.evtemex.fragment.BaseContainerFragment;
import com.evtemex.fragment.MallHomeFragment;
import com.evtemex.fragment.MiaobuLiveFragment;
import com.evtemex.fragment.NewMallHomeFragment;
import com.evtemex.photo.activity.PhotoBrowserActivity;

import java.util.HashMap;

/**
 * 页面类与统计页面名的映射，以及TBS的初始化。
 */
public class MiaojieStatistic {
    /**
     * Created lazily by getInstance, and read and written only inside the instanceLock block.
     */
    private static MiaojieStatistic instance;
    /**
     * Private lock object for the lazy creation, so code outside the class cannot hold the same
     * monitor and stall getInstance.
     */
    private static final Object instanceLock = new Object();
    /**
     * Keys are Class.getName() values such as "com.evtemex.activity.MainActivity", and values are
     * page names. The map is filled only by initPageNames and only read afterwards. Every
     * getInstance call passes through the same lock, so any thread that gets the instance sees the
     * filled map.
     */
    private HashMap<String, String> pageNames = new HashMap<String, String>();

    /**
     * Custom analytics events. Each constant carries the id that is actually sent, and that id can
     * differ from the constant name: feed_comment_added goes out as "FeedComment" and poi_follow
     * as "MallFollow". TBSUtil.commitEvent sends only the id.
     */
    public enum Event {
        poi_follow("MallFollow","订阅商场"),
        location_outdoor("miao_update_location","GPS和地图埋点"),
        nearest_mall("nearest_mall","距离最近的商场"),
        feed_like_deleted("feed_like_deleted","取消喜欢帖子成功"),
        feed_like_added("feed_like_added","喜欢帖子成功"),
        feed_comment_added("FeedComment","评论帖子成功"),
        feed_comment_deleted("FeedCommentDeleted","删除评论成功"),
        feed_deleted("feed_deleted","删除帖子成功"),
        feed_report("feed_report","举报帖子成功"),
        feed_created("feed_created","发帖成功"),
        privilege_show_coupon_code("privilege_show_coupon_code","选择福利二维码"),
        wifi_success("wifi_success","wifi连接成功"),
        wifi_fail("wifi_fail","wifi连接失败"),
        background_to_foreground("background_to_foreground","App前后台切换"),
        wifi_mac("wifi_mac","所连wifi的mac"),

        ibeacon("ibeacon","ibeacon信息"),
        CarLocateSuccess("CarLocateSuccess","定位成功"),
        kinetonem("Kinetonem","动线信息"),
        RoutingOut("RoutingOut","导航退出"),
        life_circle("life_circle","应用的生命周期"),
        NotificationReach("NotificationReach","push到达"),
        CalorieStart("CalorieStart", "启动卡路里"),
        CalorieStartSuccess("CalorieStartSuccess", "启动卡路里成功"),
        CalorieStartFailed("CalorieStartFailed", "启动失败"),
        CalorieLocateSuccess("CalorieLocateSuccess", "定位成功"),
        CalorieLocateFailed("CalorieLocateFailed", "定位失败"),
        CalorieDataError("CalorieDataError", "卡路里传感器数据异常"),
        SystemNotified("SystemNotified", "通过系统消息打开卡路里"),
        AliveNotified("AliveNotified", "通过运行消息打开卡路里"),
        MallPoiFailed("MallPoiFailed","请求mallpoi失败");


        /**
         * The only value a constant keeps; TBSUtil passes it to TBS as the event id.
         */
        public final String id;
        /**
         * The second argument is a readable label. It is not stored, so nothing outside the
         * constant declarations can read it.
         */
        Event(String id, String desc) {
            this.id = id;
        }
    }

    /**
     * The null check and the construction run inside one synchronized block, so only one instance
     * is ever built. Every call takes the lock, even after the instance exists.
     */
    public static MiaojieStatistic getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new MiaojieStatistic();
                // The table is filled before the return and still inside the lock, so no caller
                // ever receives an instance with an empty map.
                instance.initPageNames();
            }
            return instance;
        }
    }


    /**
     * Resolves a screen object to a page name in three steps. For example, a MainActivity gives
     * "Page_Main" from the table. An unlisted BaseActivity subclass gives its getUTPageName
     * result, and if that is also empty, the fully qualified class name comes back. A null
     * argument gives "Page_UnKnow". For a non-null argument the result is never empty, because a
     * class name is never empty.
     */
    public String getPageName(Object injectObj) {
        String ret = "Page_UnKnow";
        if (injectObj == null) {
            ret = "Page_UnKnow";
        } else {
            // Looks up the exact runtime class. A subclass of a listed class gets no match unless
            // it has its own entry.
            ret = pageNames.get(injectObj.getClass().getName());
            // Only BaseActivity and BaseContainerFragment can supply their own name. Any other
            // type goes straight to the class-name fallback.
            if(TextUtils.isEmpty(ret)){
                if(injectObj instanceof BaseActivity){
                    ret = ((BaseActivity) injectObj).getUTPageName();
                }else if(injectObj instanceof BaseContainerFragment){
                    ret = ((BaseContainerFragment)injectObj).getUTPageName();
                }
            }
            // Covers both a null or empty getUTPageName result and types that have no such method.
            if(TextUtils.isEmpty(ret)) {
                ret = injectObj.getClass().getName();
            }
        }
        return ret;
    }

    /**
     * Called once, from getInstance. Several classes share one name: MallHomeFragment,
     * NewMallHomeFragment and MallHomeActivity all report "Page_Mall", so reports cannot tell them
     * apart by page name.
     */
    private void initPageNames() {
        pageNames.put(FirstScreenActivity.class.getName(), "Page_Flash");
        pageNames.put(MainActivity.class.getName(), "Page_Main");
        pageNames.put(UserConfigMallListActivity.class.getName(), "Page_Malls");
        pageNames.put(MallHomeFragment.class.getName(), "Page_Mall");
        pageNames.put(NewMallHomeFragment.class.getName(), "Page_Mall");
        pageNames.put(IndoorMapActivity.class.getName(),"Page_IndoorMap");
        pageNames.put(IndoorMapOnlyActivity.class.getName(),"Page_IndoorMap");
        pageNames.put(IndoorMapAndShopActivity.class.getName(),"Page_SearchMap");
        pageNames.put(IndoorBrandWallActivity.class.getName(),"Page_IndoorBrandWall");
        pageNames.put(IndoorSearchActivity.class.getName(), "Page_IndoorSearch");
        pageNames.put(IndoorParkActivity.class.getName(), "Page_IndoorPark");
        pageNames.put(IndoorRouteNewActivity.class.getName(), "Page_IndoorNav");
        pageNames.put(MapActivity.class.getName(),"Page_OutdoorNav");
        pageNames.put(OutDoorSearchActivity.class.getName(),"Page_OutdoorBrandWall");
        pageNames.put(ParkActivity.class.getName(), "Page_Park");
        pageNames.put(SearchTipsActivity.class.getName(),"Page_ShopSearch");
        pageNames.put(ShoppingListActivity.class.getName(), "Page_Shops");
        pageNames.put(QueueMerchantInfoActivity.class.getName(),"Page_Queue");
        pageNames.put(QueueShopRecordActivity.class.getName(),"Page_QueueRecords");
        pageNames.put(TaoBaoMovieActivity.class.getName(),"Page_TBMovie");
        pageNames.put(MallHomeActivity.class.getName(), "Page_Mall");
        pageNames.put(ShopDetailActivity.class.getName(), "Page_Shop");
        pageNames.put(MiaobuLiveFragment.class.getName(), "Page_MiaoBu");
        pageNames.put(ShakeActivity.class.getName(), "Page_Shake");
        pageNames.put(HuoYanActivity.class.getName(), "Page_Scan");
        pageNames.put(PayOnsiteNewActivity.class.getName(), "Page_Pay");
        pageNames.put(FeedsDetailActivity.class.getName(), "Page_Feed");
        pageNames.put(MyfansActivity.class.getName(),"Page_MyFans");
        pageNames.put(MyFollowActivity.class.getName(),"Page_MyFollows");
        pageNames.put(PrivilegeUserActivity.class.getName(), "Page_MyPrivileges");
        pageNames.put(PrivilegeBaseActivity.class.getName(), "Page_PrivilegePark");
        pageNames.put(PrivilegeMallActivity.class.getName(), "Page_PrivilegeMall");
        pageNames.put(ToolsActivity.class.getName(), "Page_MyTools");
        pageNames.put(ParkLocusActivity.class.getName(), "Page_MyParkRecords");
        pageNames.put(ParkRecordActivity.class.getName(), "Page_MyParkFeeRecords");
        pageNames.put(SettingsActivity.class.getName(), "Page_Settings");
        pageNames.put(AboutActivity.class.getName(), "Page_About");
        pageNames.put(PersonInfoSetActivity.class.getName(), "Page_UserIntro");
        pageNames.put(HomePageActivity.class.getName(), "Page_User");
        // FastBuyActivity, further down, reports this same "Page_PaySelf" name.
        pageNames.put(PaySearchActivity.class.getName(), "Page_PaySelf");
        pageNames.put(ReplyFeedsActivity.class.getName(),"Page_Feed");
        pageNames.put(FangleDetailActivity.class.getName(),"Page_FreshNewsFeed");
        pageNames.put(FreshListActivity.class.getName(),"Page_FreshNewsTopic");
        pageNames.put(BindPhoneNumberActivity.class.getName(),"Page_BindPhoneNumber");

        //停车缴费
        pageNames.put(ParkingMainActivity.class.getName(),"Page_ParkFeeMain");
        pageNames.put(ParkingChoosePayActivity.class.getName(),"Page_ParkFeeTypeSelect");
        pageNames.put(ParkingPayDetailActivity.class.getName(),"Page_ParkFeePay");
        pageNames.put(ParkingPaySuccessActivity.class.getName(),"Page_ParkFeePayResult");
        pageNames.put(ParkingAddMemberActivity.class.getName(),"Page_MemberCardAdd");
        pageNames.put(ParkingAddShopCodeActivity.class.getName(),"Page_ReceiptAdd");
        pageNames.put(ParkingPayRecordActivity.class.getName(),"Page_ParkFeeRecords");
        // HashMap.put replaces the value for an existing key. ParkingPayDetailActivity was already
        // put above as "Page_ParkFeePay", so this later line wins and the class ends up as
        // "Page_ParkFeeRecord".
        pageNames.put(ParkingPayDetailActivity.class.getName(),"Page_ParkFeeRecord");
        pageNames.put(ParkingChargeRuleActivity.class.getName(),"Page_ParkFeeRule");
        pageNames.put(ParkingPayOtherCarActivity.class.getName(),"Page_ParkFeeOtherCar");
        // ParkingPayActivity is a separate key, so it keeps "Page_ParkFeePay" after the
        // replacement above.
        pageNames.put(ParkingPayActivity.class.getName(),"Page_ParkFeePay");
        
        //发帖页
        pageNames.put(FreshNewsActivity.class.getName(),"Page_FreshNewsFeedCreate");
        
        //帖子图片查看
        pageNames.put(PhotoBrowserActivity.class.getName(),"Page_PhotoBrowser");
        
        //消息中心
        pageNames.put(FreshMessageActivity.class.getName(),"Page_FreshNewsMsgs");

        //闪购
        pageNames.put(FastBuyActivity.class.getName(), "Page_PaySelf");
        pageNames.put(PayConfirmActivity.class.getName(), "Page_OrderPayConfirm");
        pageNames.put(BuyCouponActivity.class.getName(), "Page_RightPayConfirm");
        pageNames.put(PaySuccessActivity.class.getName(), "Page_OrderPayResult");
        pageNames.put(BuyCouponSuccessActivity.class.getName(), "Page_RightPayResult");
        pageNames.put(RefundRightsActivity.class.getName(), "Page_OrderRefund");
        
        //福利
        pageNames.put(RightsBaseActivity.class.getName(), "Page_Right");
        // Shares "Page_Right" with RightsBaseActivity above and RightsDetailActivity below.
        pageNames.put(RightsInstanceActivity.class.getName(), "Page_Right");
        pageNames.put(RightsDetailActivity.class.getName(), "Page_Right");
        pageNames.put(RightsSuitShopListActivity.class.getName(), "Page_ValidShops");
        pageNames.put(InstantPreferentialActivity.class.getName(), "Page_Rights");
        pageNames.put(CardVoucherActivity.class.getName(), "Page_CardCouponBag");
        pageNames.put(CouponsListActivity.class.getName(), "Page_MyRights");
        pageNames.put(GoodsFilterActivity.class.getName(), "Page_Items");
        
        //赞列表
        pageNames.put(FreshFansListActivity.class.getName(), "Page_FeedLikeFrom");
        //搜索列表
        pageNames.put(SearchTipsActivity1.class.getName(), "Page_Search");
        pageNames.put(FindMoreShopOrFreshActivity.class.getName(), "Page_SearchResult");

        //停车缴费
        pageNames.put(ParkingNewMainActivity_.class.getName(), "Page_ParkFeeV3");
        //停车缴费添加小票
        pageNames.put(ParkingScanReceiptActivity.class.getName(), "Page_ParkFeeReceiptAdd");
        //停车缴费选择券
        pageNames.put(ParkingCouponSelActivity_.class.getName(), "Page_ParkCouponSelect");
        //车辆管理
        pageNames.put(ParkingVehicleManagerActivity_.class.getName(), "Page_CarManage");
        //车位导航
        pageNames.put(ParkingAnchorOfCarActivity.class.getName(), "Page_SpotsNav");
        
        //周年庆
        pageNames.put(TemporaryOrderDetailActivity.class.getName(), "Page_AnniOrderDetail");
        pageNames.put(AnniLogisticDetailActivity.class.getName(), "Page_AnniLogisticDetail");
        pageNames.put(AnniOrderListActivity.class.getName(), "Page_MyOrders");
        pageNames.put(AnniRefundRightsActivity.class.getName(), "Page_AnniRefundRights");
        pageNames.put(AnniversaryItemDetailActivity.class.getName(), "Page_Item");
        // InstantCommondityActivity and NewInstantPreferentialActivity both report
        // "Page_MallChannel".
        pageNames.put(InstantCommondityActivity.class.getName(), "Page_MallChannel");
        pageNames.put(NewInstantPreferentialActivity.class.getName(), "Page_MallChannel");
        pageNames.put(MiaojieItemsActivity.class.getName(), "Page_ShopItemList");
        
    }

    /**
     * 初始化TBS
     * @param context
     * @param appkey
     * @param secertKey
     * @param channelName
     */
    public void initTbs(Context context,String appkey,String secertKey,String channelName){
        // Configures TBS in a fixed order: environment from the context, then the app key and
        // secret, then security SDK support and the channel. init runs last, after all of these
        // are set. Nothing here reads or writes the page table.
        TBS.setEnvironment(context);
        TBS.setKey(appkey, secertKey);
        TBS.turnOnSecuritySDKSupport();
        TBS.setChannel(channelName);
        TBS.init();
    }


}
