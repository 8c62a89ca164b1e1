/*
 * Shows one shop's detail page. It loads the shop's data with a request built from the launch
 * extras, then fills the header sections (price, pay, rights, queue, activities, coupons, cards,
 * address and contact) from one MallDetailResult. Posts about the shop are listed below the header
 * in a pull-to-refresh list. Request results arrive as Messages in handleMessage, keyed by numeric
 * what codes, and initData hands the result to the section builders. The fields it sets (shopId,
 * mallId, mallInfo, mallDetailResult) are read later by the click handlers, which therefore expect
 * a load to have finished. When the extras already carry a shop id or poi id, onCreate forwards to
 * NewShopFromPageActivity and finishes without building any views.
 */
package com.evtemex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.taobao.login4android.Login;
import com.evtemex.R;
import com.evtemex.adapter.BenefitAdapter;
import com.evtemex.adapter.RebateAdapter;
import com.evtemex.atlas.bundle.IMBundle;
import com.evtemex.atlas.library.ApplicationBundleContext;
import com.evtemex.business.AttentionMallItemBusiness;
import com.evtemex.business.AttentionShopItemBusiness;
import com.evtemex.business.GetUserPhoneBusiness;
import com.evtemex.business.MtopTaobaoTaojieGetUserByTbNickResponseData;
import com.evtemex.business.MtopTaobaoTaojieGetUserPhoneResponseData;
import com.evtemex.business.MtopTaobaoTaojieHasAlipayAccountResponseData;
import com.evtemex.business.QueryShopDetailBusiness;
import com.evtemex.business.QueryUserInfoByTbNicksBusiness;
import com.evtemex.business.datatype.CouponInfo;
import com.evtemex.business.datatype.FreshThingsInfo;
import com.evtemex.business.datatype.MallCouponInfo;
import com.evtemex.business.datatype.MallDetailResult;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.business.datatype.PoiInfoFastPayRightsInfo;
import com.evtemex.business.datatype.PoiInfoRebateRightsInfo;
import com.evtemex.business.datatype.RetailItem;
import com.evtemex.business.datatype.RightsDetailInfo;
import com.evtemex.business.datatype.RssOprType;
import com.evtemex.business.datatype.RssType;
import com.evtemex.business.datatype.ScanResultInfo;
import com.evtemex.business.datatype.ShopActivity;
import com.evtemex.business.datatype.ShopCardInfo;
import com.evtemex.business.datatype.ShopDetailParam;
import com.evtemex.business.datatype.UserInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.etc.Constant;
import com.evtemex.eventbus.ActivityCreatedEvent;
import com.evtemex.eventbus.NewFreshThingsCreatedEvent;
import com.evtemex.fragment.CallPhoneDialogFragment;
import com.evtemex.helper.SearchHelper;
import com.evtemex.im.CustomMessageInfoWrapper;
import com.evtemex.model.PersonalModel;
import com.evtemex.model.RssStateChangedEvent;
import com.evtemex.nav.NavUrls;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.common.CommonDampView;
import com.evtemex.ui.common.HorizontalLineView;
import com.evtemex.ui.poi.PoiGoodsView;
import com.evtemex.ui.view.InnerListView;
import com.evtemex.ui.view.PagerPointView;
import com.evtemex.ui.view.ShopFlagView;
import com.evtemex.ui.view.ShopPriceTextView;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.ui.view.xlistview.OnSingleClickListener;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.MiaoScan;
import com.evtemex.utils.StatusBarUtil;
import com.evtemex.utils.UIHelper;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.coupon.CouponNotificationUtil;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.FreshListHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Serves as the click listener for header views that call setOnClickListener(this), telling them
 * apart by view id in onClick. As the dialog-cancel listener it drops the running detail request.
 * Its onTurn callback does nothing.
 */
public class ShopDetailActivity extends ScrollActivity implements OnClickListener, CommonDampView.OnTurnRefreshListener, UIHelper.onDialogCancelListener {

    /**
     * Extra key under which the scanner activity receives scan_barAndQrcode_mode; the search-bar
     * scan button and the 11074 message branch both send it.
     */
    public static final String SCAN_MODE = "scan_mode";
    /**
     * Request code used to start HuoYanActivity; onActivityResult only handles results that carry
     * this code.
     */
    private static final int requestHuoYanCode = 10;
    /**
     * errCode value in a failed detail result that selects the "not open" message and a
     * finish-only button in handleMessage.
     */
    private static final int NOT_OPEN_SHOP = 606;
    /**
     * errCode value in a failed detail result that selects the "shop not found" message and a
     * finish-only button in handleMessage.
     */
    private static final int CAN_NOT_FIND_SHOP = 607;
    private static final String TAG = "ShopDetailActivity";
    /**
     * Static counter shared by every instance. Each onCreate increments it, so comparing it with
     * currentInstance tells an instance whether a newer one has been created since.
     */
    private static int instanceCount = 0;
    private final int scan_barAndQrcode_mode = 2;
    /**
     * This instance's sequence number, copied from instanceCount in onCreate.
     * onEvent(ActivityCreatedEvent) compares the two.
     */
    private int currentInstance = 0;
    private PullToRefreshListView mPullRefreshListView;
    private FreshListHelper mListViewHelper;
    private long shopId;
    private QueryShopDetailBusiness mQueryShopDetailBusiness;
    private QueryUserInfoByTbNicksBusiness queryUserInfoByTbNicksBusiness;
    private AttentionMallItemBusiness mAttentionMallItemBusiness;
    private View contactLayout;
    private GetUserPhoneBusiness mGetUserPhoneBusiness;
    private AttentionShopItemBusiness mAttentionShopItemBusiness;
    private int type;
    private String gdPoiId;
    private TopBar homeTopBar;
    private long mallId;
    private ViewPager activityViewPager;
    private LinearLayout shopQueueLayout, cardLayout, rightsRoot, rightsList;
    private LinearLayout priceLayout;
    private View cardView, couponView;
    private ViewGroup bgParent;
    private int bgParentHeight;
    private MJUrlImageView logoImageView, bgImgView;
    private Button payButton;
    private TextView shopQueueText;
    private LinearLayout panicBuyingListLayout;
    /**
     * Coupons shown in the coupon section. initData rebuilds the list on each load, and
     * setTicketNotificationView searches it by coupon id.
     */
    private List<MallCouponInfo> mallCouponInfoList = new ArrayList<MallCouponInfo>();
    /**
     * Service keys from the last load. getPayTool and getQueueTool scan them to decide whether the
     * pay and queue rows appear.
     */
    private List<String> serviceToolsList = new ArrayList<String>();
    /**
     * Activity list currently bound to the pager. initShopActivityView compares a new list with it
     * using equals and skips rebuilding the pages when they are equal.
     */
    private List<ShopActivity> shopActivityList;
    /**
     * poiInfo from the last successful load. It stays null until data arrives; some click handlers
     * check for null and others read it directly.
     */
    private MallListInfo.MallItemInfo mallInfo = null;
    private TextView mShopName, payText, payNumber, tagTextView, mShopAttentionStat, mShopPrice, addressTextView;
    /**
     * Follow state shown on the attention button. It starts from the loaded data and
     * attentionSetting flips it after each successful follow request.
     */
    private boolean isFollowed;
    private String shopName;
    private String shopLogoUrl;
    private LinearLayout mShopAttentionLayout, couponsLayout, activityLayout, choiceLayout, choiceMoreLayout, payLayout, shopCouponLayout, shopRebateLayout, cardContainerLayout;
    private BenefitAdapter benefitAdapter;
    private RebateAdapter rebateAdapter;
    private InnerListView couponListView;
    private InnerListView rebateListView;
    private CallPhoneDialogFragment callPhoneDialogFragment;
    private HashMap<String, View> toolsMap = new HashMap<String, View>();
    private String mapId;
    /**
     * Drives the activity carousel. It is created only when initShopActivityView binds a new
     * activity list, so it is null while the shop has no activities.
     */
    private AnimationHandler animationHandler;
    /**
     * Maps a coupon id to its row view. Only rows in sale state 2 are registered, so a reminder
     * broadcast can relabel the row in place. It is cleared before the coupon rows are rebuilt.
     */
    private HashMap<String, View> ticketNotificationRemindViews = new HashMap<String, View>();
    /**
     * Registered with LocalBroadcastManager in initOther and unregistered in onDestroy. Each
     * broadcast names one coupon id, whose reminder label is then refreshed.
     */
    private BroadcastReceiver ticketNotificationRemindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String quanId = intent.getStringExtra("CouponNotificationTicketId");
            setTicketNotificationView(quanId);
        }
    };
    private View emptyView;
    private MJUrlImageView choiceImage1;
    private MJUrlImageView choiceImage2;
    private MJUrlImageView choiceImage3;
    private View addAndContactLayout;
    private ViewGroup contactLine;
    private View phoneLine;
    private ViewGroup addressLayout;
    private ViewGroup phoneLayout;
    private PagerPointView pointView;
    private ShopActivityAdapter activityAdapter;
    /**
     * Last successfully loaded result. Click handlers read it, and attentionSetting changes its
     * followed flag and followedCount in place.
     */
    private MallDetailResult mallDetailResult;
    /**
     * Phone numbers returned for the current user. The 11056 branch replaces the list with the
     * response's list and uses only its first entry.
     */
    private ArrayList<String> userBindPhone = new ArrayList<>();
    private View mHeaderView;
    /**
     * Taken from the loaded data. When false, updateFloatingMenu returns at once, so the post
     * button keeps its layout visibility.
     */
    private boolean isSupportFreshThings;
    private View mFeedBtn;
    /**
     * Handed to BenefitAdapter when the header is built. initData therefore refills this same list
     * with clear and addAll instead of assigning a new one.
     */
    private ArrayList<PoiInfoFastPayRightsInfo> payRightsInfos = new ArrayList<>();
    /**
     * Handed to RebateAdapter when the header is built. Like payRightsInfos, it is refilled in
     * place on every load.
     */
    private ArrayList<PoiInfoRebateRightsInfo> rebateRightsInfos = new ArrayList<>();
    private PoiGoodsView poiGoodsView;
    private ViewGroup poiGoodsLayout;
    /**
     * Set by initData: false only when the loaded post list is empty (not null). The scroll
     * listener changes fabShown only while this is true.
     */
    private boolean hasFreshThings;
    /**
     * Number of activity pages. It sets the indicator count and decides whether the pager shows
     * one page or MaxViewPagerCount virtual pages. Only a non-empty activity list updates it.
     */
    private int activityCount = 0;
    private boolean fabShown = false;
    /**
     * Set in onPause when a detail request was still running. onResume then clears it and starts
     * the request again, so a load cut off by pausing is repeated.
     */
    private boolean reloadOnResume = false;

    public ShopDetailActivity() {
    }

    /**
     * Dispatches request results by msg.what. Each branch expects msg.obj to hold the response
     * type for its code; the branches handle detail load, follow, payment-account, user-phone and
     * user-lookup results.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // These three codes end a detail request. Clearing the reference stops onPause from
        // marking a finished load for reload and stops onDialogCancel from cancelling it.
        if (61040 == msg.what || 61041 == msg.what || 61042 == msg.what) {
            mQueryShopDetailBusiness = null;
        }
        // On success, navToNewShopFromData runs first. If it forwards to the new-retail page,
        // nothing is rendered here, because this activity is finishing.
        if (61040 == msg.what) {
            mallDetailResult = (MallDetailResult) msg.obj;
            if (!navToNewShopFromData(mallDetailResult)) {
                loadDataSuccessful();
                dismissProgressDialog();
                mPullRefreshListView.onRefreshComplete();
                initData(mallDetailResult);
            }
        } else if (61041 == msg.what) {
            //获取店铺失败
            dismissProgressDialog();
            mPullRefreshListView.onRefreshComplete();
            // This local shadows the field, so a failed load leaves the last good result in place.
            MallDetailResult mallDetailResult = (MallDetailResult) msg.obj;
            // errCode picks the message: 606 and 607 each get their own message and a button that
            // finishes the page. Any other failure, including a null result, shows the generic
            // failure state.
            if (mallDetailResult != null && mallDetailResult.errCode == NOT_OPEN_SHOP) {
                toast(getString(R.string.not_open));
                loadDataFailure(getString(R.string.not_open), "返回", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

            } else if (mallDetailResult != null && mallDetailResult.errCode == CAN_NOT_FIND_SHOP) {
                ViewUtil.showToast(getString(R.string.mall_search_can_not_find_shop));
                loadDataFailure(getString(R.string.mall_search_can_not_find_shop), "返回", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else {
                ViewUtil.showToast(getString(R.string.mall_search_get_data_failed));
                loadDataFailure(getString(R.string.mall_search_get_data_failed));
            }
        } else if (39313 == msg.what) {
            // The no-network code hides the coupon section and shows the no-network failure view.
            // The shop fields stay as they were.
            UIUtils.setViewVisible(couponsLayout, false);
            dismissProgressDialog();
            mPullRefreshListView.onRefreshComplete();
            ViewUtil.showToast(getString(R.string.no_net));
            loadDataFailure(getString(R.string.no_net));
        } else if (61042 == msg.what) {
            //获取店铺数据为空
            dismissProgressDialog();
            mPullRefreshListView.onRefreshComplete();
            ViewUtil.showToast(getString(R.string.mall_shopping_not_data_msg_txt));
        } else if (80012 == msg.what) { // 关注相关的
            // The follow request succeeded, so attentionSetting flips the local follow state and
            // count. The failure code that follows only shows a toast and changes nothing.
            attentionSetting();
        } else if (80013 == msg.what) {
            ViewUtil.showToast(getString(R.string.mall_rss_mall_failed_message_txt));
        } else if (11074 == msg.what) {
            // Checks in order: closeReversePay opens the scanner for a result. Otherwise, if the
            // account exists and its details are present, the on-site pay page opens with the
            // account and its status text. Otherwise a toast says there is no account.
            MtopTaobaoTaojieHasAlipayAccountResponseData data = (MtopTaobaoTaojieHasAlipayAccountResponseData) msg.obj;
            if (data.closeReversePay) {
                Intent lintent = new Intent();
                lintent.setClass(this, HuoYanActivity.class);
                lintent.putExtra(SCAN_MODE, scan_barAndQrcode_mode);
                startActivityForResult(lintent, requestHuoYanCode);

            } else if (data.hasAlipay) {
                if (null != data.alipay) {
                    Intent intent = new Intent();
                    intent.putExtra("active_status_desc", data.alipay.activeStatusDesc);
                    intent.putExtra("alipay_account", data.alipay.account);
                    intent.setClass(this, PayOnsiteNewActivity.class);
                    startActivity(intent);
                }
            } else {
                toast(getString(R.string.no_alipay_account));
            }

        } else if (11075 == msg.what) {
            toast(getString(R.string.loading_failed));

        } else if (11056 == msg.what) {
            // The user's phone list decides the next step. If it has at least one number, the
            // queue page opens with this shop's id, name, logo, mall id and the first number; an
            // empty list opens the phone binding page.
            MtopTaobaoTaojieGetUserPhoneResponseData data = (MtopTaobaoTaojieGetUserPhoneResponseData) msg.obj;
            userBindPhone.clear();
            userBindPhone = data.data;
            if (userBindPhone.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("merchant_id", "" + shopId);
                bundle.putString("merchant_name", shopName);
                bundle.putString("merchant_logourl", shopLogoUrl);
                bundle.putString("user_phone", userBindPhone.get(0));
                bundle.putLong("mall_id", mallId);
                startActivity(QueueMerchantInfoActivity.class, bundle, false);
            } else {
                startActivity(new Intent(ShopDetailActivity.this, BindPhoneNumberActivity.class));
            }
        } else if (11057 == msg.what) {
            userBindPhone.clear();
            toast("获取电话号码失败");

        } else if (80098 == msg.what) {
            dismissProgressDialog();
            // Only the first user returned by the nick lookup is used. Its fields are copied into
            // a CustomMessageInfoWrapper, and a conversation is started through the IM bundle
            // service. If that service is not available, nothing happens.
            MtopTaobaoTaojieGetUserByTbNickResponseData userBytbNickData = (MtopTaobaoTaojieGetUserByTbNickResponseData) msg.obj;
            List<UserInfo> userInfoList = userBytbNickData.data;
            if (userInfoList != null && userInfoList.size() > 0) {
                UserInfo userInfo = userInfoList.get(0);
                int userType = userInfo.userType;
                // Combines the two type fields into one value; for example, userType 2 with
                // talentType 2 is sent on as 3, and every other combination keeps the original
                // userType.
                if (userInfo.userType == 2 && userInfo.talentType == 2) {
                    userType = 3;
                }
                CustomMessageInfoWrapper customMessageInfoWrapper = new CustomMessageInfoWrapper();
                customMessageInfoWrapper.tbUserName = userInfo.getTbUserName();
                customMessageInfoWrapper.tjUserName = userInfo.tjNick;
                customMessageInfoWrapper.storeId = userInfo.storeId;
                customMessageInfoWrapper.storeName = userInfo.storeName;
                customMessageInfoWrapper.userInfo = userInfo.userInfo;
                if (!TextUtils.isEmpty(userInfo.tbUserId)) {
                    // The text id is converted with Long.valueOf, which throws
                    // NumberFormatException for non-numeric text. An empty id leaves ownerId
                    // unset.
                    customMessageInfoWrapper.ownerId = Long.valueOf(userInfo.tbUserId);
                }
                customMessageInfoWrapper.headPicUrl = userInfo.logoUrl;
                customMessageInfoWrapper.userType = userType;
                customMessageInfoWrapper.type = "shopDetail";
                IMBundle mImBundle = (IMBundle) ApplicationBundleContext.getInstance().getService(IMBundle.class);
                if (mImBundle != null) {
                    mImBundle.startConversion(this, customMessageInfoWrapper);
                }

            }
        } else if (70013 == msg.what) {
            // This code only closes the progress dialog; the page keeps its current content.
            dismissProgressDialog();
        }
    }

    /**
     * 数据中标记为新零售门店时，转到新的门店详情页。
     */
    private boolean navToNewShopFromData(MallDetailResult mallDetailResult) {
        if (mallDetailResult.data != null && mallDetailResult.data.poiInfo != null
                && mallDetailResult.data.poiInfo.newRetailStore) {
            long newRetailId = mallDetailResult.data.poiInfo.id;
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            intent.setClass(this, NewShopFromPageActivity.class);
            bundle.putLong("shop_id_key", newRetailId);
            intent.putExtras(bundle);

            // A poi id of 0 means no redirect; the method returns false and the caller renders
            // this page with the same result.
            if (newRetailId != 0) {
                startActivity(intent);
                this.finish();
                return true;
            }
        }
        return false;
    }

    /**
     * Runs after a follow request succeeds and toggles the cached state. For example, when
     * following, isFollowed becomes true, followed is set, and a followedCount of "12" becomes
     * "13". The count must be decimal text, because it is parsed with Long.parseLong. It then
     * tracks the click and posts an RssStateChangedEvent for this shop.
     */
    private void attentionSetting() {
        RssOprType oprType = null;
        if (isFollowed) {
            toast(getString(R.string.mall_search_brand_rss_cancel_success_txt));
            isFollowed = false;
            oprType = RssOprType.DIS_ATTENTION;
            mallDetailResult.data.followed = false;
            mallDetailResult.data.followedCount = String.valueOf(Long.parseLong(mallDetailResult.data.followedCount) - 1);
            // Updates the button text before adjusting the personal like counter, so the page
            // shows the new state even before the event reaches other listeners.
            initFollowView(isFollowed);
            PersonalModel.getInstance().countLikeMinus();
        } else {
            toast(getString(R.string.mall_rss_mall_success_message_txt));
            isFollowed = true;
            oprType = RssOprType.ATTENTION;
            mallDetailResult.data.followed = true;
            mallDetailResult.data.followedCount = String.valueOf(Long.parseLong(mallDetailResult.data.followedCount) + 1);
            initFollowView(isFollowed);
            PersonalModel.getInstance().countLikePlus();
        }
        Properties commonPropertie = getCommonPropertie();
        // The tracking record carries the new state, so "true" is sent right after a follow and
        // "false" right after an unfollow.
        commonPropertie.put("followed", "" + String.valueOf(isFollowed));
        TBSUtil.ctrlClickedWithLocation(this, "ShopFollow", commonPropertie);
        EventBus.getDefault().post(new RssStateChangedEvent(shopId, RssType.SHOP, oprType));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Immersion is turned off before super.onCreate, presumably so the base class reads it
        // during setup; isImmersed later decides how the status bar is handled.
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        instanceCount++;
        currentInstance = instanceCount;
        // applyShopExtras may rewrite the intent's extras, so it must run before
        // navToNewShopFromBundle reads shop_id_key and gd_poi_id_key.
        NavUrls.applyShopExtras(getIntent());
        // The views are built only when no redirect happened. The order matters: the top bar and
        // the list with its header views must exist before initOther starts the load whose result
        // fills them.
        if (!navToNewShopFromBundle()) {
            setContentView(R.layout.activity_shop_detail);
            handleIntent();
            initTopBar();
            initptrListView();
            initFloatingMenu();
            initOther();
            StatusBarUtil.setStatusBarColor(this, this.getResources().getColor(R.color.white));
        }
    }

    /**
     * Changes the launch intent's target to NewShopFromPageActivity before checking. If the extras
     * hold a non-zero shop_id_key or a non-empty gd_poi_id_key, it starts that page, finishes, and
     * returns true. For example, shop id 0 with no poi id returns false and this page stays.
     */
    private boolean navToNewShopFromBundle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        intent.setClass(this, NewShopFromPageActivity.class);
        long shopId = bundle.getLong("shop_id_key");
        String gaodePoiId = bundle.getString("gd_poi_id_key");
        boolean hasShopInfo = true;
        if (shopId == 0 && TextUtils.isEmpty(gaodePoiId))
            hasShopInfo = false;
        else {
            startActivity(intent);
            this.finish();
        }
        return hasShopInfo;
    }


    /**
     * The floating post button opens FreshNewsActivity with the mall and shop ids and the shop
     * name. It reads mallInfo.attributes, so it relies on shop data having loaded.
     */
    private void initFloatingMenu() {
        mFeedBtn = findViewById(R.id.btn_feed);
        mFeedBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putLong("mall_id_key", mallId);
                if (!TextUtils.isEmpty(mallInfo.attributes.gdMallId))
                    b.putString("GD_MALL_ID_KEY", mallInfo.attributes.gdMallId);
                b.putString("shop_name", shopName);
                b.putLong("shop_id", shopId);
                userTrackSendFreshNews();
                startActivity(FreshNewsActivity.class, b, false);
            }
        });
    }

    /**
     * Sends the tracking click for creating a new post, with the current mall and shop ids as text
     * properties.
     */
    private void userTrackSendFreshNews() {
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        properties.put("shopId", "" + shopId);
        TBSUtil.ctrlClickedWithLocation(this, "FreshNewsFeedCreateNew", properties);
    }

    /**
     * Sets up the list. Pulling down reloads the shop detail and the post list and clears every
     * pending carousel message. Loading more asks queryFresh for the next page of posts. The
     * header view is inflated and added as a list header, so it scrolls together with the posts.
     */
    private void initptrListView() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.home_refresh_root);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                Properties commonPropertie = getCommonPropertie();
                TBSUtil.ctrlClickedWithLocation(ShopDetailActivity.this, "Flush", commonPropertie);
                initAsyncTask();
                mListViewHelper.requestRefresh();
                if (animationHandler != null) {
                    animationHandler.removeCallbacksAndMessages(null);

                }
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                queryFresh();
            }
        });
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.view_shop_detail_header, null);
        initViewHeaderView(mHeaderView);
        mPullRefreshListView.getRefreshableView().addHeaderView(mHeaderView);
        mListViewHelper = new FreshListHelper(this, this, mPullRefreshListView, mPullRefreshListView.getRefreshableView(), true);
        mListViewHelper.adapter.setIsShowTopic(true);
        // Replacing the scroll listener means the pull-to-refresh view no longer gets events
        // directly, so both callbacks forward to it first. When scrolling stops, the visible range
        // is marked as viewed; onPause submits these marks.
        mListViewHelper.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mPullRefreshListView.onScrollStateChanged(view, scrollState);
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        int firstVisible = view.getFirstVisiblePosition();
                        int lastVisible = view.getLastVisiblePosition();
                        mListViewHelper.markViewed(firstVisible, lastVisible);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mPullRefreshListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // fabShown follows whether the list has scrolled past its first row. It changes
                // only while the shop has posts.
                if (mListViewHelper.listView.getLastVisiblePosition() >= 1) {
                    if (!fabShown && hasFreshThings) {
                        fabShown = true;
                    }
                } else {
                    if (fabShown && hasFreshThings) {
                        fabShown = false;
                    }
                }

                // The header background's height is read once, on the first scroll after it has
                // been measured. Until then it stays 0.
                if (bgParentHeight == 0) {
                    bgParentHeight = bgParent.getMeasuredHeight();
                }
            }
        });
    }

    /**
     * Shows or hides the post button. INVISIBLE keeps its layout space. Nothing changes when posts
     * are unsupported or the button has not been found yet.
     */
    private void updateFloatingMenu(boolean b) {
        if (!isSupportFreshThings) {
            return;
        }
        if (mFeedBtn == null) {
            return;
        }
        if (b) {
            mFeedBtn.setVisibility(View.VISIBLE);
        } else {
            mFeedBtn.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Sets up the top bar buttons: left goes back, the search control opens search, and the right
     * button opens the scanner. The status bar area is shown only when the window is immersed.
     */
    private void initTopBar() {
        homeTopBar = (TopBar) findViewById(R.id.t_home_top_bar);
        homeTopBar.setTopBarItemVisible(true, false, false, true, true);
        homeTopBar.setTopbarLineVisibility(View.VISIBLE);
        homeTopBar.getIvLeftParent().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                TBSUtil.ctrlClickedWithLocation(ShopDetailActivity.this, "GoBack", properties);
                finish();
            }
        });
        homeTopBar.getIvRightSearchParent().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before data loads, search uses the mall id from the extras and no poi ids. After
                // loading it uses mallInfo.belong, mallInfo.gaodePoiId (or attributes.gdPoiId when
                // that is empty), and attributes.gdFId (or gdStoreFId when that is empty).
                long mallId = ShopDetailActivity.this.mallId;
                String mPOIID = null;
                String gdPoiId = null;
                if (mallInfo != null) {
                    mallId = mallInfo.belong;
                    mPOIID = TextUtils.isEmpty(mallInfo.gaodePoiId) ? mallInfo.attributes.gdPoiId : mallInfo.gaodePoiId;

                    gdPoiId = TextUtils.isEmpty(mallInfo.attributes.gdFId) ? mallInfo.gdStoreFId : mallInfo.attributes.gdFId;
                }
                Properties commonPropertie = getCommonPropertie();
                TBSUtil.ctrlClickedWithLocation(ShopDetailActivity.this, "Search", commonPropertie);
                SearchHelper.openSearch(ShopDetailActivity.this, mallId, mPOIID, null, gdPoiId);
            }
        });
        homeTopBar.getIvRight().setText(getString(R.string.topbar_search));
        // Opens HuoYanActivity for a result in bar and QR code mode; onActivityResult handles the
        // scan it returns.
        homeTopBar.getIvRightParent().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties commonPropertie = getCommonPropertie();
                TBSUtil.ctrlClickedWithLocation(ShopDetailActivity.this, "Scan", commonPropertie);
                Intent lintent = new Intent();
                lintent.setClass(ShopDetailActivity.this, HuoYanActivity.class);
                lintent.putExtra(SCAN_MODE, scan_barAndQrcode_mode);
                startActivityForResult(lintent, requestHuoYanCode);
            }
        });
        if (isImmersed()) {
            homeTopBar.showStatusBar();
        } else {
            homeTopBar.dismissStatusBar();
        }
    }

    private void handleIntent() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        NavUrls.applyShopExtras(getIntent());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            long id = bundle.getLong("shop_id_key");
            String gdId = bundle.getString("gd_poi_id_key");
            if (id != shopId && (TextUtils.isEmpty(gdId) || TextUtils.isEmpty(gdPoiId) || !gdId.equals(gdPoiId))) {
                finish();
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Runs once from onCreate. It clears the coupon cache, registers the reminder receiver, shows
     * a loading dialog, and starts the detail request. Last, it announces that this class was
     * created, so older instances can close.
     */
    private void initOther() {

        mallCouponInfoList.clear();
        LocalBroadcastManager.getInstance(this).registerReceiver(ticketNotificationRemindReceiver, new IntentFilter("ShoppingStreet.CouponNotification"));
        showProgressDialog(getString(R.string.loading));
        initAsyncTask();
        EventBus.getDefault().post(new ActivityCreatedEvent(getClass().getName()));

    }

    /**
     * Runs when the loading dialog is cancelled. It detaches and drops the running detail request,
     * so its result is ignored, and shows the cancelled-request failure view.
     */
    @Override
    public void onDialogCancel() {
        if (null != mQueryShopDetailBusiness) {
            mQueryShopDetailBusiness.cancelListener();
            mQueryShopDetailBusiness = null;
        }
        loadDataFailure(getString(R.string.cancel_request));
    }

    /**
     * Shows the fast-pay rights section only when the list has entries, then refreshes the
     * adapter, which reads the same list.
     */
    private void displayBenefit(ArrayList<PoiInfoFastPayRightsInfo> fastPayRightsInfos) {
        if (fastPayRightsInfos == null || fastPayRightsInfos.size() == 0) {
            shopCouponLayout.setVisibility(View.GONE);
        } else {
            shopCouponLayout.setVisibility(View.VISIBLE);
            benefitAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same rule for the rebate section: hidden when the list is null or empty, otherwise shown
     * with the adapter refreshed.
     */
    private void displayRebate(ArrayList<PoiInfoRebateRightsInfo> fastPayRightsInfos) {
        if (fastPayRightsInfos == null || fastPayRightsInfos.size() == 0) {
            shopRebateLayout.setVisibility(View.GONE);
        } else {
            shopRebateLayout.setVisibility(View.VISIBLE);
            rebateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills every header section from one result. Ids and mallInfo are stored first, because later
     * steps (the image, pay tags, the goods view, coupon rows) read them. A result with null data
     * changes nothing. The steps run in order: identity, price and tag, images, follow, address
     * and contact, pay, rights, queue, activities, coupons, new rights, cards, posts, title.
     */
    public void initData(MallDetailResult mallDetailResult) {
        if (mallDetailResult.data != null) {
            shopId = mallDetailResult.data.poiInfo.id;
            if (null != mListViewHelper)
                mListViewHelper.setShopId(shopId);
            mallId = mallDetailResult.data.poiInfo.belong;
            mallInfo = mallDetailResult.data.poiInfo;
            shopName = mallInfo.name;
            shopLogoUrl = mallInfo.logoUrl;
            isSupportFreshThings = mallDetailResult.data.supportFreshThing;
            float averagePrice = 0;
            if (null != mallDetailResult.data.poiInfo.attributes) {
                mapId = mallDetailResult.data.poiInfo.attributes.outdoor_table_id;
                averagePrice = mallDetailResult.data.poiInfo.attributes.averagePrice;
            }

            // Only food shops show the average price. A price of 0, the default when attributes
            // are missing, is shown as "-".
            if (mallInfo.isFoodShop) {
                priceLayout.setVisibility(View.VISIBLE);
                if (averagePrice == 0)
                    mShopPrice.setText("-");
                else
                    mShopPrice.setText(getString(R.string.shop_price, mallDetailResult.data.poiInfo.attributes.averagePrice));
            } else
                priceLayout.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(mallInfo.attributes.tag)) {
                tagTextView.setVisibility(View.VISIBLE);
                tagTextView.setText(mallInfo.attributes.tag);
            } else {
                tagTextView.setVisibility(View.GONE);
            }

            loadImage(bgImgView);
            if (!TextUtils.isEmpty(mallInfo.logoUrl)) {
                logoImageView.setImageUrl(mallInfo.logoUrl);
            } else {
                logoImageView.setImageResource(R.drawable.icon_default_brand_logo);
            }
            logoImageView.setTag(ServiceTool.INFO.getKey());
            logoImageView.setOnClickListener(this);
            isFollowed = mallDetailResult.data.followed;
            initFollowView(isFollowed);
            mShopName.setText(mallInfo.name);

            boolean isSetAddress = false;
            boolean isSetPhone = false;
            boolean isSetContact = false;
            // The address row needs both an address and a store floor id (attributes.gdFId or
            // gdStoreFId), because tapping it opens a map that uses that id.
            if (!TextUtils.isEmpty(mallInfo.address) && (!TextUtils.isEmpty(mallInfo.attributes.gdFId) || !TextUtils.isEmpty(mallInfo.gdStoreFId))) {
                isSetAddress = true;
            }

            if (null != mallDetailResult && null != mallDetailResult.data && !TextUtils.isEmpty(mallDetailResult.data.getTbUserName())) {
                isSetContact = true;
            }

            if (!TextUtils.isEmpty(mallInfo.phone)) {
                isSetPhone = true;
            }


            // The whole address and contact block is hidden when none of its three rows has data.
            // Otherwise each row and its divider are shown or hidden separately.
            if (!isSetAddress && !isSetContact && !isSetPhone) {
                addAndContactLayout.setVisibility(View.GONE);
            } else {
                addAndContactLayout.setVisibility(View.VISIBLE);
                if (isSetAddress) {
                    addressLayout.setVisibility(View.VISIBLE);
                    addressTextView.setText(mallInfo.address);
                    addressLayout.setOnClickListener(this);
                } else {
                    addressLayout.setVisibility(View.GONE);
                }

                if (isSetContact) {
                    contactLayout.setVisibility(View.VISIBLE);
                    contactLine.setVisibility(View.VISIBLE);
                    contactLayout.setOnClickListener(this);
                } else {
                    contactLayout.setVisibility(View.GONE);
                    contactLine.setVisibility(View.GONE);
                }

                if (isSetPhone) {
                    phoneLayout.setVisibility(View.VISIBLE);
                    phoneLine.setVisibility(View.VISIBLE);
                    phoneLayout.setOnClickListener(this);
                } else {
                    phoneLayout.setVisibility(View.GONE);
                    phoneLine.setVisibility(View.GONE);
                }

                // When both phone and contact are shown, the phone divider is hidden again after
                // being shown above; this branch must come last to override that.
                if (isSetPhone && isSetContact) {
                    phoneLine.setVisibility(View.GONE);
                }
            }
            //services.
            serviceToolsList = mallDetailResult.data.serviceTools;
            initPoiGoodsView(mallDetailResult.data.retailItems);
            // The pay row appears when the service keys include a pay tool. Missing titles fall
            // back to a default text or the tool's name, and the button's tag carries the tool key
            // for CategoryOnClickListener.
            ShopDetailActivity.ServiceTool payTool = getPayTool();
            if (payTool != null) {
                payLayout.setVisibility(View.VISIBLE);
                if (mallDetailResult.data.poiInfo != null) {
                    MallListInfo.MallItemInfo.MessageTxt attributes = mallDetailResult.data.poiInfo.attributes;
                    if (attributes != null) {
                        if (!TextUtils.isEmpty(attributes.fpNowTitle)) {
                            payText.setText(attributes.fpNowTitle);
                        } else {
                            payText.setText("支付返元宝");
                        }
                        // The sold count appears only when positive; for example, 0 leaves the
                        // text empty.
                        if (attributes.fpSoldCount > 0) {
                            payNumber.setText("已买" + attributes.fpSoldCount);
                        } else {
                            payNumber.setText("");
                        }
                    }


                    if (!TextUtils.isEmpty(attributes.fpButtonTitle)) {
                        payButton.setText(attributes.fpButtonTitle);
                    } else {
                        payButton.setText(getString(payTool.getNameId()));
                    }

                    payButton.setTag(payTool.getKey());
                    payButton.setOnClickListener(new CategoryOnClickListener());

                }
            } else {
                payLayout.setVisibility(View.GONE);
            }

            // Each rights list is updated only when the response includes it. A missing list
            // leaves the previous entries and visibility in place.
            if (mallDetailResult.data != null) {
                if (mallDetailResult.data.poiInfo != null && mallDetailResult.data.poiInfo.poiInfoFastPayRights != null) {
                    payRightsInfos.clear();
                    payRightsInfos.addAll(mallDetailResult.data.poiInfo.poiInfoFastPayRights);
                    displayBenefit(payRightsInfos);
                }
                if (mallDetailResult.data.poiInfo != null && mallDetailResult.data.poiInfo.poiInfoRebateRights != null) {
                    rebateRightsInfos.clear();
                    rebateRightsInfos.addAll(mallDetailResult.data.poiInfo.poiInfoRebateRights);
                    displayRebate(rebateRightsInfos);
                }
            }

            // The queue row appears only when a "qatno" service key exists. Its status text comes
            // from setQueueText, and its tag routes taps to the queue branch.
            ShopDetailActivity.ServiceTool queueTool = getQueueTool();

            if (queueTool != null) {
                shopQueueLayout.setVisibility(View.VISIBLE);
                setQueueText(shopQueueText);
                shopQueueLayout.setTag(queueTool.getKey());
                shopQueueLayout.setOnClickListener(new CategoryOnClickListener());
            } else {
                shopQueueLayout.setVisibility(View.GONE);
            }


            //activity.
            List<ShopActivity> activitys = mallDetailResult.data.activityFeeds;
            initShopActivityView(activitys);
            //优惠券.
            List<MallCouponInfo> onSaleQuans = mallDetailResult.data.onSaleQuans;
            // Rebuilds the coupon rows from scratch. The old rows are removed and the reminder map
            // is cleared first, because addCouponChildView registers new reminder rows as it goes.
            if (onSaleQuans != null && onSaleQuans.size() > 0) {
                couponsLayout.setVisibility(View.VISIBLE);
                panicBuyingListLayout.setVisibility(View.VISIBLE);
                panicBuyingListLayout.removeAllViews();
                mallCouponInfoList.clear();

                for (MallCouponInfo info : onSaleQuans) {
                    mallCouponInfoList.add(info);
                }
                ticketNotificationRemindViews.clear();
                for (int position = 0; position < mallCouponInfoList.size(); position++) {
                    MallCouponInfo info = mallCouponInfoList.get(position);
                    // Aligns coupon timing with the server clock from this response before each
                    // row is built.
                    CouponNotificationUtil.adjustTime(mallDetailResult.data.sysTime);
                    addCouponChildView(info);
                }
            } else {
                couponsLayout.setVisibility(View.GONE);
            }

            // rights.
            List<RightsDetailInfo> rightsNews = mallDetailResult.data.onSaleQuansNew;
            // Each new-style rights entry is bound into rightsList by
            // RightsBaseActivity.bindRightItem. The section is hidden when the list is null or
            // empty.
            if (rightsNews != null && rightsNews.size() > 0) {
                rightsRoot.setVisibility(View.VISIBLE);
                rightsList.removeAllViews();
                for (int index = 0; index < rightsNews.size(); index++) {
                    RightsDetailInfo rightsDetailInfo = rightsNews.get(index);
                    RightsBaseActivity.bindRightItem(mallId, rightsList, rightsDetailInfo, getLayoutInflater());
                }
            } else {
                rightsRoot.setVisibility(View.GONE);
            }

            //card.
            List<ShopCardInfo> cardInfos = mallDetailResult.data.cards;
            // Adds one card view per card. The container is emptied first, so a refresh does not
            // duplicate cards.
            if (cardInfos != null && cardInfos.size() > 0) {
                cardLayout.setVisibility(View.VISIBLE);
                cardContainerLayout.removeAllViews();
                for (ShopCardInfo info : cardInfos) {
                    addCardChildView(info);
                }
            } else {
                cardLayout.setVisibility(View.GONE);
            }

            //FreshThings
            List<FreshThingsInfo> freshThings = mallDetailResult.data.freshThings;
            // The post list is replaced on every load. Only an empty list, not a null one, shows
            // the empty view and stops load-more; a null list counts as having posts.
            mListViewHelper.replaceThings(freshThings);
            if (isSupportFreshThings) {
                updateFloatingMenu(true);
                fabShown = true;
            }
            if (freshThings != null && freshThings.size() == 0) {
                hasFreshThings = false;
                showEmptyView();
                mPullRefreshListView.setNoMoreData(true);
            } else {
                hasFreshThings = true;
                emptyView.setVisibility(View.GONE);
            }

            setTopBarStyle();

            // Tapping the content area opens the shop info page through onClick; the listener is
            // set only after data has loaded.
            findViewById(R.id.rt_content_view).setOnClickListener(this);
        }

    }

    /**
     * Sizes the empty view to fill the screen below the header. For example, a 1920 px screen with
     * a 60 px status bar and a 1500 px header gets a height of 360. A negative result is clamped
     * to 0.
     */
    public void showEmptyView() {
        emptyView.setVisibility(View.GONE);
        mHeaderView.measure(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        layoutParams.height = UIUtils.getScreenHeight((Context) this) - UIUtils.getStatusBarHeight((Context) this) - mHeaderView.getMeasuredHeight();
        if (layoutParams.height < 0)
            layoutParams.height = 0;

        emptyView.setLayoutParams(layoutParams);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.requestLayout();
    }

    /**
     * Shows the background picture from mallInfo, or a default banner when there is none. It needs
     * mallInfo to be set.
     */
    public void loadImage(MJUrlImageView bgImgView) {
        if (!TextUtils.isEmpty(mallInfo.backgroundPic)) {
            bgImgView.setImageUrl(mallInfo.backgroundPic);
        } else {
            bgImgView.setImageResource(R.drawable.ic_default_store_banner);
        }
    }

    /**
     * Only sets the attention button text; callers keep isFollowed and the cached data in step.
     */
    private void initFollowView(boolean isRss) {
        if (isRss) {
            mShopAttentionStat.setText(getResources().getString(R.string.mall_user_already_rss_txt));
        } else {
            mShopAttentionStat.setText(getResources().getString(R.string.mall_user_rss_txt));
        }
    }

    /**
     * Adds one coupon row and a divider below it to the coupon list. couponView keeps only the
     * most recently built row. The row and its logo both open the coupon's page.
     */
    public void addCouponChildView(MallCouponInfo info) {

        couponView = LayoutInflater.from(this).inflate(R.layout.l_shop_poi_immediate_item, null);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lparams.setMargins(0, 0, 0, 0);
        couponView.setLayoutParams(lparams);
        setCouponViewValue(couponView, info);
        couponView.setOnClickListener(new TicketDetail(info));
        panicBuyingListLayout.addView(couponView);

        LinearLayout.LayoutParams sparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sparams.setMargins(0, 0, 0, 0);
        HorizontalLineView lineView = new HorizontalLineView(this);
        lineView.setLayoutParams(sparams);
        panicBuyingListLayout.addView(lineView);

    }

    /**
     * Fills a coupon row from info.quanInfo and does nothing when quanInfo is null. Tag values 1,
     * 2 and 6 choose the flag style. The status line depends on the tag and the sale state, and
     * rows in sale state 2 are registered for reminder updates.
     */
    private void setCouponViewValue(View couponView, MallCouponInfo info) {

        if (info.quanInfo != null) {
            //标记。
            ShopFlagView tv_flag = (ShopFlagView) couponView.findViewById(R.id.tv_flag);
            if (info.quanInfo.getBizTag() == 1) {
                tv_flag.setType(ShopFlagView.ShopFlagType.JI);
            } else if (info.quanInfo.getBizTag() == 2) {
                tv_flag.setType(ShopFlagView.ShopFlagType.HUI);
            } else if (info.quanInfo.getBizTag() == 6) {
                tv_flag.setType(ShopFlagView.ShopFlagType.DUI);
            }
            //logo.
            MJUrlImageView i_ticket_loge_image = (MJUrlImageView) couponView.findViewById(R.id.i_ticket_loge_image);
            if (!TextUtils.isEmpty(info.quanInfo.getQuanLogoUrl())) {
                i_ticket_loge_image.setImageUrl(info.quanInfo.getQuanLogoUrl());
            }
            //new.
            ImageView iv_new_icon = (ImageView) couponView.findViewById(R.id.iv_new_icon);
            if (info.quanInfo.isNewSales()) {
                iv_new_icon.setVisibility(View.VISIBLE);
            } else {
                iv_new_icon.setVisibility(View.GONE);
            }
            //名称。

            TextView t_brand_ticket_name_text = (TextView) couponView.findViewById(R.id.t_brand_ticket_name_text);
            if (!TextUtils.isEmpty(info.quanInfo.getQuanName())) {
                t_brand_ticket_name_text.setText(info.quanInfo.getQuanName());
            } else {
                t_brand_ticket_name_text.setText("");
            }
            //优惠信息。
            final TextView t_coupon_flag = (TextView) couponView.findViewById(R.id.t_coupon_flag);
            TextView t_preferential_message_text = (TextView) couponView.findViewById(R.id.t_preferential_message_text);
            if (!TextUtils.isEmpty(info.quanInfo.getCouponSubTitleTagText())) {
                t_coupon_flag.setVisibility(View.VISIBLE);
                t_coupon_flag.setText(info.quanInfo.getCouponSubTitleTagText());
            } else {
                t_coupon_flag.setVisibility(View.GONE);
            }
            t_preferential_message_text.setText(TextUtils.isEmpty(info.quanInfo.getCouponSubTitle()) ? "" : info.quanInfo.getCouponSubTitle());
            //价格。
            TextView t_immediate_price = (TextView) couponView.findViewById(R.id.t_immediate_price);
            ShopPriceTextView shopPriceTextView = (ShopPriceTextView) couponView.findViewById(R.id.t_immediate_old_price);
            // A positive points value shows a points price. Otherwise the trade price is shown
            // with the currency sign, using "0" when it is empty, and the original price is shown
            // the same way.
            if (info.quanInfo.getPoints() > 0) {
                t_immediate_price.setText(getString(R.string.shop_yuanbao_price, String.valueOf(info.quanInfo.getPoints())));
            } else {
                t_immediate_price.setText(new StringBuilder().append(getString(R.string.common_rmb)).append(TextUtils.isEmpty(info.quanInfo.getTradePrice()) ? "0" : info.quanInfo.getTradePrice()).toString());
            }
            shopPriceTextView.setText(new StringBuilder().append(getString(R.string.common_rmb)).append(TextUtils.isEmpty(info.quanInfo.getOriPrice()) ? "0" : info.quanInfo.getOriPrice()).toString());

            //使用时间
            TextView useTime = (TextView) couponView.findViewById(R.id.t_use_time);
            String couponUseTime = info.quanInfo.getUseTime();
            // The use-time line appears only for tag 1 coupons that have a use time.
            if (info.quanInfo.getBizTag() == 1 && !TextUtils.isEmpty(couponUseTime)) {
                useTime.setVisibility(View.VISIBLE);
                useTime.setText(info.quanInfo.getUseTime());
            } else {
                useTime.setVisibility(View.GONE);
            }

            //剩余多少份。
            TextView t_immediate_number_txt = (TextView) couponView.findViewById(R.id.t_immediate_number_txt);

            CouponInfo quan = info.quanInfo;
            int countRemaining = 0;
            int soldCount = 0;
            // Counts arrive as text. Integer.valueOf throws on non-numeric text, empty text counts
            // as 0, and negative values are clamped, so "-3" shows as 0.
            if (!TextUtils.isEmpty(info.remainingCount))
                countRemaining = Integer.valueOf(info.remainingCount);
            if (countRemaining <= 0)
                countRemaining = 0;
            if (!TextUtils.isEmpty(info.soldCount))
                soldCount = Integer.valueOf(info.soldCount);
            if (soldCount <= 0)
                soldCount = 0;
            String status = "";
            // Tag 2 coupons always show the sold count. Others use the sale state: 1 and unknown
            // states show the remaining count, 2 shows the reminder label, and 3 shows the
            // sold-out count.
            if (info.quanInfo.getBizTag() == 2) {
                status = getString(R.string.shop_sold, "" + soldCount);
            } else {
                switch (info.quanInfo.getSaleState()) {
                    case 1:
                        status = String.format(Constant.REMAINING_FORMAT, countRemaining);
                        break;
                    case 2:
                        ticketNotificationRemindViews.put(info.quanInfo.getQuanId(), couponView);
                        String txt = getString(R.string.mall_preferential_remind_txt);
                        // The label depends on whether a reminder is already scheduled for the
                        // current user; setTicketNotificationView repeats this check when a
                        // broadcast arrives.
                        if (CouponNotificationUtil.isTicketScheduledForCurrentUser(info.quanInfo.getQuanId())) {
                            txt = getString(R.string.mall_preferential_unreminded_txt);
                        }
                        status = txt;
                        break;
                    case 3:
                        status = String.format(Constant.SOLD_OUT_FORMAT, soldCount);
                        break;
                    default:
                        status = String.format(Constant.REMAINING_FORMAT, countRemaining);
                        break;
                }
            }

            t_immediate_number_txt.setText(status);

            i_ticket_loge_image.setOnClickListener(new TicketDetail(info));
            // Non-instant coupons of type 3 or 4 replace the price line with a text that holds
            // both the original and the trade price, and hide the separate original-price view.
            if (quan.isInstant() == false && (quan.getQuanType() == 3 || quan.getQuanType() == 4/*打折/惩罚*/)) {
                String origPrice = "";
                String price = "";
                if (!TextUtils.isEmpty(quan.getOriPrice()))
                    origPrice = quan.getOriPrice();
                if (!TextUtils.isEmpty(quan.getTradePrice()))
                    price = quan.getTradePrice();
                if (quan.getQuanType() == 4) {
                    //惩罚
                    t_immediate_price.setText(getString(R.string.mall_price_punishment_txt, origPrice, price));
                } else if (quan.getQuanType() == 3) {
                    //打折
                    t_immediate_price.setText(getString(R.string.mall_price_discount_txt, origPrice, price));
                }
                shopPriceTextView.setVisibility(View.GONE);
            }
        }
    }
    //提醒我的处理。

    private void setTicketNotificationView(String quanId) {
        if (mallCouponInfoList == null || mallCouponInfoList.isEmpty() || TextUtils.isEmpty(quanId))
            return;
        for (MallCouponInfo info : mallCouponInfoList) {
            if (info.quanInfo.getQuanId().equals(quanId)) {
                View view = ticketNotificationRemindViews.get(quanId);
                if (view != null) {
                    TextView t_immediate_number_txt = (TextView) view.findViewById(R.id.t_immediate_number_txt);
                    if (CouponNotificationUtil.isTicketScheduledForCurrentUser(info.quanInfo.getQuanId())) {
                        t_immediate_number_txt.setText(R.string.mall_preferential_unreminded_txt);
                    } else {
                        t_immediate_number_txt.setText(R.string.mall_preferential_remind_txt);
                    }
                }
            }
        }
    }


    /**
     * Finds the header's views and builds the two rights adapters on the shared lists. bgImgView
     * is looked up on the activity's layout, not the header, and the pull view uses it together
     * with bgParent as its scaling image.
     */
    private void initViewHeaderView(View headerView) {
        View rootView = headerView;
        bgParent = (ViewGroup) rootView.findViewById(R.id.home_mall_bg);
        bgParent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Properties commonPropertie = getCommonPropertie();
                TBSUtil.ctrlClickedWithLocation(ShopDetailActivity.this, "ShopPic", commonPropertie);
            }
        });
        mShopName = (TextView) rootView.findViewById(R.id.t_shop_name);
        mShopAttentionLayout = (LinearLayout) rootView.findViewById(R.id.lt_attention);
        mShopAttentionStat = (TextView) rootView.findViewById(R.id.t_attention_text);
        mShopAttentionLayout.setOnClickListener(this);

        couponsLayout = (LinearLayout) rootView.findViewById(R.id.l_coupon_offer_more_layout);
        logoImageView = (MJUrlImageView) rootView.findViewById(R.id.ic_mall_logo_img);
        bgImgView = (MJUrlImageView) findViewById(R.id.iv_personal_bg);
        bgImgView.setOnClickListener(this);
        panicBuyingListLayout = (LinearLayout) rootView.findViewById(R.id.l_panic_buying_list_layout);

        rightsRoot = (LinearLayout) rootView.findViewById(R.id.rights_root);
        rightsList = (LinearLayout) rootView.findViewById(R.id.rights_list);

        mPullRefreshListView.setScaleImageParents(bgParent, bgImgView);

        emptyView = rootView.findViewById(R.id.bottom_empty_view);

        mShopPrice = (TextView) rootView.findViewById(R.id.t_shop_price);
        payLayout = (LinearLayout) rootView.findViewById(R.id.lt_shop_pay);
        payText = (TextView) rootView.findViewById(R.id.t_shop_pay_text);
        tagTextView = (TextView) rootView.findViewById(R.id.tv_flag_text);
        payButton = (Button) rootView.findViewById(R.id.btn_shop_pay);
        payNumber = (TextView) rootView.findViewById(R.id.t_shop_pay_number);

        shopCouponLayout = (LinearLayout) rootView.findViewById(R.id.lt_shop_coupon);
        couponListView = (InnerListView) rootView.findViewById(R.id.lt_shop_coupon_listview);
        benefitAdapter = new BenefitAdapter(this, payRightsInfos); //设置数据在后面
        couponListView.setAdapter(benefitAdapter);

        shopRebateLayout = (LinearLayout) rootView.findViewById(R.id.lt_shop_rebate);
        rebateListView = (InnerListView) rootView.findViewById(R.id.lt_shop_rebate_listview);
        rebateAdapter = new RebateAdapter(this, rebateRightsInfos); //设置数据在后面
        rebateListView.setAdapter(rebateAdapter);

        addAndContactLayout = rootView.findViewById(R.id.lt_address_tools);
        addressLayout = (ViewGroup) rootView.findViewById(R.id.lt_address);
        addressTextView = (TextView) rootView.findViewById(R.id.tv_address);
        phoneLayout = (ViewGroup) rootView.findViewById(R.id.lt_phone);
        phoneLine = rootView.findViewById(R.id.view_line_phone);
        contactLine = (ViewGroup) rootView.findViewById(R.id.view_line_contact);
        contactLayout = rootView.findViewById(R.id.lt_contact);
        shopQueueLayout = (LinearLayout) rootView.findViewById(R.id.lt_shop_queue);
        shopQueueText = (TextView) rootView.findViewById(R.id.t_queue_text);

        priceLayout = (LinearLayout) rootView.findViewById(R.id.lt_price);

        poiGoodsLayout = (ViewGroup) rootView.findViewById(R.id.lt_poi_goods);
        poiGoodsView = (PoiGoodsView) rootView.findViewById(R.id.view_poi_goods);

        activityLayout = (LinearLayout) rootView.findViewById(R.id.lt_activity);
        activityViewPager = (ViewPager) rootView.findViewById(R.id.vp_shop_pager);

        pointView = (PagerPointView) rootView.findViewById(R.id.v_pointview);
        // Keeps the indicator and carousel in step with the pager. Selecting a page sets the
        // indicator to its real index and hands the position to the handler. Dragging pauses
        // auto-scroll, and any other scroll state schedules the next scroll after the delay.
        activityViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pointView.setCurrentIndex(getRealPosition(position, activityCount));
                animationHandler.sendMessage(Message.obtain(animationHandler, AnimationHandler.MSG_SET_POSITION, position, 0));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        animationHandler.sendEmptyMessage(AnimationHandler.MSG_PAUSE);
                        break;
                    default:
                        animationHandler.sendEmptyMessageDelayed(AnimationHandler.MSG_SCROLL_NEXT, AnimationHandler.SCROLL_DELAY_MS);
                        break;
                }
            }
        });

        cardLayout = (LinearLayout) rootView.findViewById(R.id.lt_card);
        cardContainerLayout = (LinearLayout) rootView.findViewById(R.id.lt_card_container);

        choiceLayout = (LinearLayout) rootView.findViewById(R.id.lt_choice);
        choiceMoreLayout = (LinearLayout) rootView.findViewById(R.id.lt_choice_more);

        choiceImage1 = (MJUrlImageView) rootView.findViewById(R.id.iv_choice_1);
        choiceImage2 = (MJUrlImageView) rootView.findViewById(R.id.iv_choice_2);
        choiceImage3 = (MJUrlImageView) rootView.findViewById(R.id.iv_choice_3);
    }

    /**
     * Returns a new Properties with the mall and shop ids as text on each call, so callers can add
     * keys without changing other tracking records.
     */
    private Properties getCommonPropertie() {
        Properties commonPropertie = new Properties();
        commonPropertie.put("mallId", "" + mallId);
        commonPropertie.put("shopId", "" + shopId);
        return commonPropertie;
    }

    /**
     * Darkens the status bar again when the window is immersed, the same step onResume and
     * setTopBarStyle take.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isImmersed()) {
            setStatusBarDark(true);
        }
    }

    /**
     * Sets the title to the loaded shop name and shows the top bar line. It runs at the end of
     * initData.
     */
    private void setTopBarStyle() {
        if (isImmersed()) {
            setStatusBarDark(true);
        }
        homeTopBar.getTvTitle().setText(shopName);
        homeTopBar.setTopbarLineVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        TBSUtil.updatePageProperties2(ShopDetailActivity.this, getCommonPropertie());
        if (isImmersed()) {
            setStatusBarDark(true);
        }
        if (activityCount > 0) {
            animationHandler.sendEmptyMessage(AnimationHandler.MSG_RESUME);
        }
        if (reloadOnResume) {
            reloadOnResume = false;
            initAsyncTask();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        reloadOnResume = mQueryShopDetailBusiness != null;
        cancelAsyncTask();
        if (animationHandler != null) {
            animationHandler.sendEmptyMessage(AnimationHandler.MSG_PAUSE);
        }
        if (mListViewHelper != null) {
            mListViewHelper.submitViewed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mAttentionMallItemBusiness) {
            mAttentionMallItemBusiness.cancelListener();
            mAttentionMallItemBusiness = null;
        }

        if (null != mAttentionShopItemBusiness) {
            mAttentionShopItemBusiness.cancelListener();
            mAttentionShopItemBusiness = null;
        }
        if (mListViewHelper != null) {
            mListViewHelper.unregister();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(ticketNotificationRemindReceiver);
    }

    /**
     * Detaches and drops both the detail request and the user-lookup request, so results arriving
     * afterwards are ignored.
     */
    private void cancelAsyncTask() {
        if (null != mQueryShopDetailBusiness) {
            mQueryShopDetailBusiness.cancelListener();
            mQueryShopDetailBusiness = null;
        }
        if (queryUserInfoByTbNicksBusiness != null) {
            queryUserInfoByTbNicksBusiness.cancelListener();
            queryUserInfoByTbNicksBusiness = null;
        }
    }

    /**
     * Builds a detail request from the current intent's extras. shop_type defaults to 3, and type
     * 1 with a poi id also sends gdPoiId, while shopId is sent in every case. The mall id is
     * stored, and any earlier request is cancelled first, so only one listener receives results.
     * Without extras nothing is sent.
     */
    public void initAsyncTask() {
        setDialogCancelListener(this);
        ShopDetailParam param = new ShopDetailParam();
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("shop_type", 3);
            shopId = bundle.getLong("shop_id_key");
            gdPoiId = bundle.getString("gd_poi_id_key");
            if (null != mListViewHelper)
                mListViewHelper.setShopId(shopId);
            LogUtil.logVerbose("shopDetail", "ID : " + shopId);
            if (type == 1) {
                if (!TextUtils.isEmpty(gdPoiId))
                    param.gdPoiId = gdPoiId;
                else {
                    param.shopId = shopId;
                }
            } else if (type == 3) {
                param.shopId = shopId;
            }
            param.shopId = shopId;
            param.userId = PersonalModel.getInstance().getCurrentUserId();
            param.feedSize = 10;
            mallId = bundle.getLong("mall_id_key");
            if (null != mQueryShopDetailBusiness) {
                mQueryShopDetailBusiness.cancelListener();
                mQueryShopDetailBusiness = null;
            }
            mQueryShopDetailBusiness = new QueryShopDetailBusiness(handler, this);
            mQueryShopDetailBusiness.queryShopDetail(param);
        }
    }

    @Override
    protected void startActivity(Class cls, Bundle bundle, boolean feed) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(this, cls);
        startActivity(intent);

    }

    /**
     * Routes header taps by view id: banner link, contact owner, follow toggle, address
     * navigation, phone dialog, shop info, or background tracking.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        Properties commonPropertie = getCommonPropertie();
        if (i == R.id.home_mall_bg) {
            if (mallInfo != null) {
                String url = mallInfo.bannerMkUrl;
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("load_url_key", url);
                    startActivity(H5CommonActivity.class, bundle, false);
                }
            }
        } else if (i == R.id.lt_contact) {
            // Looks up the owner by nick and sends the nick as a one-element JSON array, for
            // example ["shopnick"]. The 80098 branch then opens the conversation.
            boolean isSetContact = false;
            if (null != mallDetailResult && null != mallDetailResult.data && !TextUtils.isEmpty(mallDetailResult.data.getTbUserName())) {
                isSetContact = true;
            }
            if (isSetContact) {
                queryUserInfoByTbNicksBusiness = new QueryUserInfoByTbNicksBusiness(handler, this);
                StringBuilder userNamesSb = new StringBuilder();
                userNamesSb.append("[").append("\"").append(mallDetailResult.data.getTbUserName()).append("\"").append("]");
                showProgressDialog("");
                commonPropertie.put("userId", Login.getUserId());
                TBSUtil.ctrlClickedWithLocation(ShopDetailActivity.this, "MTalkToOwner", commonPropertie);
                queryUserInfoByTbNicksBusiness.queryUserInfoByTbNicks(userNamesSb.toString());
            }
        } else if (i == R.id.lt_attention) {
            // Sends 0 to unfollow when the shop is already followed and 1 to follow otherwise. The
            // local state changes only when the success message arrives.
            if (isFollowed) {
                requestAttentionShopItem(shopId, shopName, 0);
            } else {
                requestAttentionShopItem(shopId, shopName, 1);
            }
        } else if (i == R.id.lt_address) {
            if (mallInfo != null && mallInfo.attributes != null) {
                // "navin" opens the indoor map, but only when the mall supports indoor maps and
                // both the mall id and the store floor id are present. Otherwise "navout" opens
                // the outdoor map; indoor takes priority when both keys are listed.
                if (mallInfo.attributes.serviceTools.contains("navin")) {
                    String gdMallId = mallInfo.attributes.gdMallId;
                    String gaodeMapShopId = TextUtils.isEmpty(mallInfo.attributes.gdFId) ? mallInfo.gdStoreFId : mallInfo.attributes.gdFId;
                    if (TextUtils.isEmpty(gdMallId) || TextUtils.isEmpty(gaodeMapShopId))
                        return;
                    if (PersonalModel.isMallContainService(gdMallId, PersonalModel.MallServiceType.INDOOR_MAP)) {
                        TBSUtil.ctrlClickedWithLocation(ShopDetailActivity.this, "ShopNav", commonPropertie);
                        Intent intent = new Intent(ShopDetailActivity.this, IndoorMapActivity.class);
                        intent.putExtra("INDOOR_ALI_MALL_ID", mallId);
                        intent.putExtra("INDOOR_GAODE_MALL_ID", mallInfo.attributes.gdMallId);
                        intent.putExtra("GAODE_STORE_ID_KEY", TextUtils.isEmpty(mallInfo.attributes.gdFId) ? mallInfo.gdStoreFId : mallInfo.attributes.gdFId);
                        startActivity(intent);
                    }
                } else if (mallInfo.attributes.serviceTools.contains("navout")) {
                    String locationName = mallInfo.name;
                    String mapId = mallInfo.attributes.outdoor_table_id;
                    if (TextUtils.isEmpty(locationName) || TextUtils.isEmpty(mapId)) {
                        return;
                    }
                    // posY is the latitude and posX the longitude. Double.parseDouble throws on
                    // empty or non-numeric text.
                    Double lat = Double.parseDouble(mallInfo.posY);
                    Double lng = Double.parseDouble(mallInfo.posX);
                    Poi poi = new Poi(locationName, new LatLng(lat, lng));
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("POI_POINT", poi);
                    bundle.putLong("MALL_ID", mallId);
                    bundle.putString("SHOP_ID", String.valueOf(mallInfo.id));

                    if (mallInfo.attributes != null)
                        bundle.putString("MAP_ID", mallInfo.attributes.outdoor_table_id);

                    bundle.putParcelable("LOCATION_CENTER", new LatLonPoint(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(this, MapActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        } else if (i == R.id.lt_phone) {
            // Splits the phone field on commas, so "123,456" gives two numbers in the dialog. A
            // single number is passed unchanged. The dialog fragment is created once and reused.
            if (callPhoneDialogFragment == null) {
                callPhoneDialogFragment = new CallPhoneDialogFragment();
            }
            ArrayList<String> list = new ArrayList<>();
            if (mallInfo.phone.contains(",")) {
                String[] phones = mallInfo.phone.split(",");
                for (String phone : phones) {
                    list.add(phone);
                }
            } else
                list.add(mallInfo.phone);

            callPhoneDialogFragment.setPhoneNumbers(list);
            callPhoneDialogFragment.show(getSupportFragmentManager());
        } else if (i == R.id.ic_mall_logo_img || i == R.id.rt_content_view) {
            // Both the logo and the content area open the shop info page with the loaded poiInfo
            // and mall id. Before data loads the tap is ignored.
            if (mallInfo != null) {
                TBSUtil.ctrlClickedWithLocation(ShopDetailActivity.this, "ShopIntro", commonPropertie);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ShopInfoKey", mallInfo);
                bundle.putLong("ShopMallKey", mallId);
                startActivity(ShopInfoActivity.class, bundle, false);
            }

        } else if (i == R.id.iv_personal_bg) {
            TBSUtil.ctrlClickedWithLocation(ShopDetailActivity.this, "ShopPic", commonPropertie);
        }

    }

    /**
     * Cancels any earlier follow request first, so only the newest one's result reaches
     * handleMessage.
     */
    private void requestAttentionShopItem(long id, String name, int likeValue) {
        if (mAttentionShopItemBusiness != null) {
            mAttentionShopItemBusiness.cancelListener();
            mAttentionShopItemBusiness = null;
        }
        mAttentionShopItemBusiness = new AttentionShopItemBusiness(handler, this);
        mAttentionShopItemBusiness.likeShop(PersonalModel.getInstance().getCurrentUserId(), id, name, likeValue);
    }

    /**
     * 支付工具。
     */
    private ShopDetailActivity.ServiceTool getPayTool() {
        // Scans the service keys without regard to case. PAYBILL wins and stops the scan, while
        // PAY is kept only if no PAYBILL follows. For example, ["pay","paybill"] and
        // ["paybill","pay"] both give PAYBILL, and ["pay"] gives PAY.
        ShopDetailActivity.ServiceTool payTools = null;
        if (serviceToolsList != null && serviceToolsList.size() > 0) {
            for (String key : serviceToolsList) {
                if (key.equalsIgnoreCase(ShopDetailActivity.ServiceTool.PAY.getKey())) {
                    payTools = ServiceTool.PAY;
                } else if (key.equalsIgnoreCase(ShopDetailActivity.ServiceTool.PAYBILL.getKey())) {
                    payTools = ServiceTool.PAYBILL;
                    break;
                }
            }
        }
        return payTools;
    }

    /**
     * 领号工具。
     */
    private ShopDetailActivity.ServiceTool getQueueTool() {
        // Returns QUEUE if any service key equals "qatno" without regard to case, otherwise null.
        ShopDetailActivity.ServiceTool queueTool = null;
        if (serviceToolsList != null && serviceToolsList.size() > 0) {
            for (String key : serviceToolsList) {
                queueTool = key.equalsIgnoreCase(ShopDetailActivity.ServiceTool.QUEUE.getKey()) ? ShopDetailActivity.ServiceTool.QUEUE : queueTool;
            }
        }
        return queueTool;
    }


    /**
     * Chooses the queue status text. With queueing on and a user queue, the state number picks a
     * fixed text; states 2 and 3 show the wait count when present, and unknown states hide the
     * view. With a shop queue, state 0 shows the number waiting, and other states use
     * setDataTextView. It does nothing until data has loaded.
     */
    private void setQueueText(final TextView textView) {
        if (mallDetailResult != null && mallDetailResult.data.poiInfo.attributes.isQueue) {
            textView.setVisibility(View.VISIBLE);
            if (mallDetailResult.data.poiInfo.attributes.isUserQueue) {//是用户排队
                if (mallDetailResult.data.poiInfo.attributes.state == 0)
                    textView.setText("领号失败");
                else if (mallDetailResult.data.poiInfo.attributes.state == 1)
                    textView.setText("取号中");
                else if (mallDetailResult.data.poiInfo.attributes.state == 2 || mallDetailResult.data.poiInfo.attributes.state == 3) {
                    if (!TextUtils.isEmpty(mallDetailResult.data.poiInfo.attributes.wait))
                        textView.setText("前面" + mallDetailResult.data.poiInfo.attributes.wait + "桌");
                    else
                        textView.setText("");
                } else if (mallDetailResult.data.poiInfo.attributes.state == 4) {//叫号
                    textView.setText("叫号");
                } else if (mallDetailResult.data.poiInfo.attributes.state == 5) {//已就餐
                    textView.setText("已就餐");
                } else if (mallDetailResult.data.poiInfo.attributes.state == 6) {//过号
                    textView.setText("已过号");
                } else if (mallDetailResult.data.poiInfo.attributes.state == 7) {//取消
                    textView.setText("已取消");
                } else if (mallDetailResult.data.poiInfo.attributes.state == 11) {
                    textView.setText("领号失败");
                } else {
                    textView.setVisibility(View.GONE);
                }
            } else if (mallDetailResult.data.poiInfo.attributes.isPoiQueue) {
                if (mallDetailResult.data.poiInfo.attributes.state == 0) {
                    if (!TextUtils.isEmpty(mallDetailResult.data.poiInfo.attributes.wait))
                        textView.setText(mallDetailResult.data.poiInfo.attributes.wait + "桌在排队");
                    else
                        textView.setVisibility(View.GONE);
                } else {
                    setDataTextView(mallDetailResult.data.poiInfo.attributes.state, textView);
                }
            } else if (!mallDetailResult.data.poiInfo.attributes.isPoiQueue) {
                setDataTextView(mallDetailResult.data.poiInfo.attributes.state, textView);
            }

        } else if (mallDetailResult != null) {
            setDataTextView(mallDetailResult.data.poiInfo.attributes.state, textView);
        }

    }

    /**
     * Maps shop queue states to fixed texts: 1, 2, 3 and 9 each have one. Every other state,
     * including -1, hides the view.
     */
    private void setDataTextView(int state, TextView textView) {
        if (state == 1) {
            textView.setText("未营业");
        } else if (state == 2) {
            textView.setText("无需排队");
        } else if (state == 3) {
            textView.setText("需要现场取号");
        } else if (state == 9) {
            textView.setText("暂停取号");
        } else if (state == -1) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * The goods section is shown only when the shop has retail items, which are passed to the
     * goods view along with the shop id.
     */
    private void initPoiGoodsView(List<RetailItem> goodsList) {
        if (goodsList != null && goodsList.size() > 0) {
            poiGoodsLayout.setVisibility(View.VISIBLE);
            poiGoodsView.setShopId(mallId);
            poiGoodsView.setShopId(shopId);
            poiGoodsView.setDaos(goodsList);
            poiGoodsView.setLineVisible(false);
        } else {
            poiGoodsLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 服务类型枚举.
     */
    public enum ServiceTool {
        INFO("shopInfo", R.string.shop_shopinfo, R.drawable.ic_info),
        WIFI("freewifi", R.string.mall_service_tools_wifi_code_txt, R.drawable.ic_shop_tool_wifi),
        AR("ar", R.string.mall_service_tools_ar_code_txt, R.drawable.ic_mall_tool_ar),
        INDOOR("navin", R.string.mall_service_tools_indoor_map_code_txt, R.drawable.ic_shop_tool_indoor_map),
        FINDCAR("parksrchcar", R.string.mall_service_tools_find_car_code_txt, R.drawable.ic_shop_tool_park),
        QUEUE("qatno", R.string.mall_service_tools_queue_up_numbers_txt, R.drawable.ic_shop_tool_queue),
        FREECAR("parkfee", R.string.mall_service_tools_free_car_code_txt, R.drawable.ic_free_car),
        KUAIDI("kdtax", R.string.mall_service_tools_kuaidi_code_txt, R.drawable.ic_mall_tool_kuidi),
        OUT("navout", R.string.mall_service_tools_out_map_code_txt, R.drawable.ic_shop_tool_out_door),
        KTV("ktvpre", R.string.mall_service_tools_queue_ktv_code_txt, R.drawable.ic_mall_tool_ktv),
        MOVIE("mvseat", R.string.mall_service_tools_movie_code_txt, R.drawable.ic_shop_tool_movie),
        FINDSHOP("zd", R.string.mall_service_tools_find_shop_txt, R.drawable.ic_shop_tool_find),
        PAY("pay", R.string.mall_service_tools_pay, R.drawable.ic_shop_tool_pay),
        PAYBILL("paybill", R.string.shop_paybill, R.drawable.ic_paybill);
        private String key;
        private int nameId;
        private int imageId;

        ServiceTool(String key, int nameId, int imageId) {
            this.key = key;
            this.nameId = nameId;
            this.imageId = imageId;
        }

        public String getKey() {
            return this.key;
        }

        public int getNameId() {
            return nameId;
        }

        /**
         * Linear search over all constants without regard to case. It returns null when no key
         * matches.
         */
        public static ShopDetailActivity.ServiceTool get(String key) {
            for (ShopDetailActivity.ServiceTool tool : ShopDetailActivity.ServiceTool.values()) {
                if (tool.getKey().equalsIgnoreCase(key))
                    return tool;
            }
            return null;
        }
    }

    /**
     * Handles taps on views whose tag holds a ServiceTool key: indoor map, queue, outdoor map,
     * pay, pay bill, and shop info. Every branch reads the loaded data.
     */
    class CategoryOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            Properties commonPropertie = getCommonPropertie();
            String key = (String) v.getTag();
            if (ShopDetailActivity.ServiceTool.INDOOR.getKey().equalsIgnoreCase(key)) {//室内地图
                Intent intent = new Intent(ShopDetailActivity.this, IndoorMapActivity.class);
                // Type 3 takes the store floor id from attributes.gdFId, or gdStoreFId when that
                // is empty. Type 1 uses the poi id from the extras. Other types send no store id.
                if (type == 3) {
                    intent.putExtra("GAODE_STORE_ID_KEY", TextUtils.isEmpty(mallInfo.attributes.gdFId) ? mallInfo.gdStoreFId : mallInfo.attributes.gdFId);
                    commonPropertie.put("gaodePoiId", TextUtils.isEmpty(mallInfo.attributes.gdFId) ? "" + mallInfo.gdStoreFId : mallInfo.attributes.gdFId);
                } else if (type == 1) {
                    commonPropertie.put("gaodePoiId", "" + gdPoiId);
                    intent.putExtra("GAODE_STORE_ID_KEY", gdPoiId);
                }
                TBSUtil.ctrlClickedWithLocation(ShopDetailActivity.this, "ShopNav", commonPropertie);
                intent.putExtra("INDOOR_ALI_MALL_ID", mallId);
                intent.putExtra("INDOOR_GAODE_MALL_ID", mallInfo.attributes.gdMallId);
                startActivity(intent);
            } else if (ShopDetailActivity.ServiceTool.QUEUE.getKey().equalsIgnoreCase(key)) {//领号和查看排号记录。
                TBSUtil.ctrlClickedWithLocation(ShopDetailActivity.this, "Queue", commonPropertie);
                // With user queueing, states 1 to 4 open the queue record page and 0, 5, 6, 7 and
                // 11 fetch the phone to take a number. With shop queueing, state 0 fetches the
                // phone and the other known states show a toast. Both checks can run for the same
                // tap.
                int state = mallInfo.attributes.state;
                if (mallInfo.attributes.isQueue) {//是否排队 有领号事件和查看排号记录事件。
                    if (mallInfo.attributes.isUserQueue) {//是否用户排队
                        if (state == 2 || state == 3 || state == 1 || state == 4) {
                            Intent intent = new Intent();
                            intent.setClass(ShopDetailActivity.this, QueueShopRecordActivity.class);
                            startActivity(intent);
                        } else if (state == 0 || state == 11 || state == 5 || state == 6 || state == 7) {
                            getUserPhone();
                        }
                    }
                    if (mallInfo.attributes.isPoiQueue) {//是否商家排队
                        if (state == 0) {
                            getUserPhone();
                        } else if (state == 1) {
                            toast("本店未营业, 暂时不能领号");
                        } else if (state == 2) {
                            toast("本店现在无需排队");
                        } else if (state == 3) {
                            toast("需现场取号");
                        } else if (state == 9) {
                            toast("商家未联网");
                        } else if (state == -1) {
                            toast("抱歉,系统任性了，暂时不能线上领号排队,稍后再试试");
                        }
                    }
                }
            } else if (ShopDetailActivity.ServiceTool.OUT.getKey().equalsIgnoreCase(key)) {//室外地图
                // Opens the outdoor map for the shop's coordinates, parsed from posY and posX,
                // together with the mall, map and shop ids, then tracks the tap.
                String name = mallDetailResult.data.poiInfo.name;
                Double lat = Double.parseDouble(mallDetailResult.data.poiInfo.posY);
                Double lng = Double.parseDouble(mallDetailResult.data.poiInfo.posX);
                Poi poi = new Poi(name, new LatLng(lat, lng));
                Bundle bundle = new Bundle();
                bundle.putParcelable("POI_POINT", poi);
                bundle.putLong("MALL_ID", mallId);
                bundle.putString("MAP_ID", mapId);
                bundle.putString("SHOP_ID", String.valueOf(mallDetailResult.data.poiInfo.id));
                bundle.putParcelable("LOCATION_CENTER", new LatLonPoint(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(ShopDetailActivity.this, MapActivity.class);
                startActivity(intent);
                commonPropertie.put("shopId", "" + mallDetailResult.data.poiInfo.id);
                commonPropertie.put("mallId", "" + mallId);
                TBSUtil.ctrlClickedWithLocation(ShopDetailActivity.this, "OutdoorNav", commonPropertie);
            } else if (ShopDetailActivity.ServiceTool.PAY.getKey().equalsIgnoreCase(key)) {//线下支付.
                commonPropertie.put("shopId", "" + mallDetailResult.data.poiInfo.id);
                commonPropertie.put("mallId", "" + mallId);
                TBSUtil.ctrlClickedWithLocation(ShopDetailActivity.this, "PayBarCode", commonPropertie);
                Bundle bundle = new Bundle();
                bundle.putInt("from_where", 1);
                bundle.putLong("shop_id", shopId);
                bundle.putLong("mall_id", mallId);
                startActivity(PayOnsiteNewActivity.class, bundle, false);
            } else if (ShopDetailActivity.ServiceTool.PAYBILL.getKey().equalsIgnoreCase(key)) {//线下扫码付.
                commonPropertie.put("shopId", "" + mallDetailResult.data.poiInfo.id);
                commonPropertie.put("mallId", "" + mallId);
                TBSUtil.ctrlClickedWithLocation(ShopDetailActivity.this, "PaySelf", commonPropertie);
                // The new-version flag chooses a quick-pay page with store id, name and render
                // parameters appended as a query. Otherwise the pay-bill page is used with
                // "?storeId=" plus the shop id appended.
                if (mallDetailResult.data.poiInfo.attributes.openNewVerFastBuy) {
                    Intent intent = new Intent(ShopDetailActivity.this, H5CommonActivity.class);
                    Map<String, String> prames = new HashMap<>();
                    prames.put("storeId", Long.valueOf(shopId).toString());
                    prames.put("storeName", shopName);
                    prames.put("__renderHtml", "1");
                    prames.put("__renderTitle", shopName);
                    intent.putExtra("load_url_key", NavUtil.appendQuery(CommonUtil.getEnvValueOrDefault(ApiEnvEnum.QUICK_PAY_URL, null), prames));
                    startActivity(intent);
                } else {
                    String url = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.PAY_BILL_URL, null) + "?storeId=" + shopId;
                    Intent intent = new Intent(ShopDetailActivity.this, H5CommonActivity.class);
                    intent.putExtra("load_url_key", url);
                    startActivity(intent);
                }

            } else if (ShopDetailActivity.ServiceTool.INFO.getKey().equalsIgnoreCase(key) && mallInfo != null) {//门店详情
                TBSUtil.ctrlClickedWithLocation(ShopDetailActivity.this, "ShopInfo", commonPropertie);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ShopInfoKey", mallInfo);
                bundle.putLong("ShopMallKey", mallId);
                bundle.putString("MAP_ID", mapId);
                startActivity(ShopInfoActivity.class, bundle, false);
            }
        }
    }

    /**
     * Cancels any earlier phone request. The result arrives in handleMessage as 11056, which opens
     * the queue or binding page, or as 11057 on failure.
     */
    private void getUserPhone() {
        if (null != mGetUserPhoneBusiness) {
            mGetUserPhoneBusiness.cancelListener();
            mGetUserPhoneBusiness = null;
        }
        mGetUserPhoneBusiness = new GetUserPhoneBusiness(handler, this);
        mGetUserPhoneBusiness.getUserPhone(PersonalModel.getInstance().getCurrentUserId());
    }


    /**
     * A new list rebuilds the page views and a new carousel handler; an equal list keeps both. In
     * every non-empty case the pager is moved to startCount, the multiple of the count nearest
     * below the middle of the 100 virtual pages. For example, 3 activities give 50 - 50 % 3 = 48,
     * which maps to the first activity. An empty or null list hides the section and drops the
     * adapter.
     */
    private void initShopActivityView(List<ShopActivity> activityList) {
        if (activityList != null && activityList.size() > 0) {//滚动列表.
            activityLayout.setVisibility(View.VISIBLE);
            if (shopActivityList == null || !shopActivityList.equals(activityList)) {
                activityCount = activityList.size();
                List<View> views = new ArrayList<>();
                for (ShopActivity activity : activityList) {
                    views.add(getShopActivityItemView(activity));
                }

                shopActivityList = activityList;
                if (activityAdapter == null) {
                    activityAdapter = new ShopActivityAdapter(views);
                    activityViewPager.setAdapter(activityAdapter);
                } else {
                    activityAdapter.setViews(views);
                    activityAdapter.notifyDataSetChanged();
                }
                animationHandler = new AnimationHandler(new WeakReference<>(this));
            }
            // 从中间位置开始，便于左右循环滚动
            startCount = MaxViewPagerCount / 2 - MaxViewPagerCount / 2 % this.activityCount;

            pointView.setCount(this.activityCount);
            activityViewPager.setCurrentItem(startCount);
        } else {
            shopActivityList = null;
            activityAdapter = null;
            activityLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Virtual start page computed in initShopActivityView; its real index is always 0, because it
     * is a multiple of activityCount.
     */
    private int startCount;

    /**
     * Maps a virtual pager position to an activity index; for example, position 50 with 3
     * activities gives 2.
     */
    private int getRealPosition(int position, int realCount) {
        int realPosition = position % realCount;
        if (realPosition < 0) {
            realPosition = realCount + position;
        }
        return realPosition;
    }

    /**
     * Builds one carousel page with the activity's picture, title, time and content, using empty
     * text for missing fields. Tapping it opens the activity's URL.
     */
    private View getShopActivityItemView(ShopActivity activity) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_shop_activity, null);
        MJUrlImageView i_activity_image = (MJUrlImageView) view.findViewById(R.id.i_activity_image);
        TextView tv_activity_name = (TextView) view.findViewById(R.id.tv_activity_name);
        TextView tv_activity_time = (TextView) view.findViewById(R.id.tv_activity_time);
        TextView tv_activity_content = (TextView) view.findViewById(R.id.tv_activity_content);
        if (activity != null) {
            if (!TextUtils.isEmpty(activity.pic)) {
                i_activity_image.setImageUrl(activity.pic);
            }
            if (!TextUtils.isEmpty(activity.getTitle())) {
                tv_activity_name.setText(activity.getTitle());
            } else {
                tv_activity_name.setText("");
            }
            if (!TextUtils.isEmpty(activity.activityTime)) {
                tv_activity_time.setText(activity.activityTime);
            } else {
                tv_activity_time.setText("");
            }
            if (!TextUtils.isEmpty(activity.getContent())) {
                tv_activity_content.setText(activity.getContent());
            } else {
                tv_activity_content.setText("");
            }
        }
        view.setOnClickListener(new ActivityItemClick(activity));
        return view;
    }


    /**
     * Adds one card row to the card container, filled by setCardView; tapping it opens the card's
     * URL. cardView keeps only the latest row.
     */
    private void addCardChildView(ShopCardInfo info) {

        cardView = LayoutInflater.from(this).inflate(R.layout.item_shop_card, null);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lparams.setMargins(0, 0, 0, 0);
        cardView.setLayoutParams(lparams);
        setCardView(cardView, info);
        cardView.setOnClickListener(new CardItemClick(info));
        cardContainerLayout.addView(cardView);

    }

    /**
     * The first charge rule fills the main price line: a recharge-and-gift layout, or a
     * recharge-and-discount layout when the card is a price discount. Each further rule becomes
     * one extra line. For example, 3 rules add lines for rules 1 and 2, and the last line has no
     * bottom margin. A card with no rules keeps the layout's defaults.
     */
    private void setCardView(View cardView, ShopCardInfo info) {
        if (cardView == null || info == null)
            return;
        MJUrlImageView iv_image = (MJUrlImageView) cardView.findViewById(R.id.iv_image);
        TextView tv_card_name = (TextView) cardView.findViewById(R.id.tv_card_name);
        TextView tv_original_tag = (TextView) cardView.findViewById(R.id.tv_original_tag);
        TextView tv_original_price = (TextView) cardView.findViewById(R.id.tv_original_price);
        TextView tv_discount_tag = (TextView) cardView.findViewById(R.id.tv_discount_tag);
        TextView tv_discount_price = (TextView) cardView.findViewById(R.id.tv_discount_price);
        TextView tv_card_shop = (TextView) cardView.findViewById(R.id.tv_card_shop);
        ShopFlagView tv_flag_text = (ShopFlagView) cardView.findViewById(R.id.tv_flag);
        TextView tv_people_num = (TextView) cardView.findViewById(R.id.tv_people_num);
        // 折扣降价的布局。
        LinearLayout lt_card_discount = (LinearLayout) cardView.findViewById(R.id.lt_card_discount);
        LinearLayout lt_card_discount_content = (LinearLayout) cardView.findViewById(R.id.lt_card_discount_content);

        if (!TextUtils.isEmpty(info.logoPic)) {
            iv_image.setImageUrl(info.logoPic);
        }

        tv_flag_text.setType(ShopFlagView.ShopFlagType.KA);
        tv_card_name.setText(info.dispalyName);
        // card rules.
        int ruleSize = info.chargeRules == null ? 0 : info.chargeRules.size();
        if (info.chargeRules != null && ruleSize > 0) {
            ShopCardInfo.CardRule rule = info.chargeRules.get(0);
            if (!info.isPriceDiscount()) {//赠送
                tv_original_tag.setText(getString(R.string.shop_card_chongzhi));
                tv_original_price.setText(getString(R.string.shop_price, rule.rechargePay));
                tv_discount_tag.setText(getString(R.string.shop_card_song));
                tv_discount_price.setText(getString(R.string.shop_price, rule.givingValue));
            } else {//折扣
                tv_original_tag.setText(getString(R.string.shop_card_chong));
                tv_original_price.setText(getString(R.string.shop_price, rule.rechargePay));
                tv_discount_tag.setText(getString(R.string.shop_card_xiangshou));
                tv_discount_price.setText(getString(R.string.shop_discount, rule.discountValue / 10));
            }

            //卡适用的门店数。
            tv_card_shop.setText(getString(R.string.shop_card_shop, info.scopesNum));
            //卡的会员人数。

            if (!TextUtils.isEmpty(info.sales)) {
                tv_people_num.setText(getString(R.string.shop_card_people, (info.sales)));
            } else {
                tv_people_num.setText("0");
            }


            //折扣或降价条列。
            if (ruleSize > 1) {
                lt_card_discount.setVisibility(View.VISIBLE);
                for (int i = 1; i < ruleSize; i++) {
                    lt_card_discount_content.addView(getDiscountView(info.chargeRules.get(i), i == (ruleSize - 1)));
                }
            } else {
                lt_card_discount.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Treats a rule as a gift when givingValue is at least 1, and as a discount otherwise. A
     * discountValue of 85 gives 8.5. The text is coloured in parts: the part up to and including
     * the marker word is brown, and the value after it is red. For discounts the value ends at the
     * marker before the unit, and the text after it is brown again.
     */
    private View getDiscountView(ShopCardInfo.CardRule rule, boolean last) {
        boolean giving = rule.givingValue >= 1 ? true : false;
        TextView discountText = new TextView(this);
        discountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        String price = "";
        if (giving) {//赠送
            price = getString(R.string.shop_card_song_price, rule.rechargePay, rule.givingValue);
        } else {
            price = getString(R.string.shop_card_chong_price, rule.rechargePay, rule.discountValue / 10f);
        }

        ForegroundColorSpan spanBrown = new ForegroundColorSpan(getResources().getColor(R.color.feeds_number_color));
        ForegroundColorSpan spanBlue = new ForegroundColorSpan(getResources().getColor(R.color.red));

        SpannableStringBuilder spannable = new SpannableStringBuilder(price);
        int start = 0;
        int middle = 0;
        int end = 0;

        //中间内容做颜色处理
        if (giving) {
            start = price.indexOf("送");
            middle = start + "送".length();
            end = price.length();
        } else {
            start = price.indexOf("享受");
            middle = start + "享受".length();
            end = price.indexOf("折");
        }

        // The span ranges come from indexOf on the formatted text, so they rely on the format
        // resources containing those marker words.
        spannable.setSpan(spanBrown, 0, middle, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(spanBlue, middle, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!giving) {
            spannable.setSpan(spanBrown, end, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        discountText.setText(spannable);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!last)
            params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.common_margin_6));
        discountText.setLayoutParams(params);
        return discountText;
    }

    /**
     * Opens a coupon's nav URL in the H5 page, titled with the coupon name, after tracking the
     * coupon and shop ids and the URL.
     */
    class TicketDetail implements View.OnClickListener {

        MallCouponInfo coupon;

        public TicketDetail(MallCouponInfo coponInfo) {
            coupon = coponInfo;
        }

        @Override
        public void onClick(View v) {
            CouponInfo info = coupon.quanInfo;
            String navUrl = info.getNavUrl();
            Properties commonPropertie = getCommonPropertie();
            commonPropertie.put("couponId", "" + info.getQuanId());
            commonPropertie.put("shopId", "" + String.valueOf(info.getShopId()));
            commonPropertie.put("url", "" + navUrl);
            TBSUtil.ctrlClickedWithLocation(ShopDetailActivity.this, "CouponEnter", commonPropertie);
            Bundle bundle = new Bundle();
            bundle.putString("load_url_key", navUrl);
            bundle.putString("title_key", coupon.quanInfo.getQuanName());
            startActivity(H5CommonActivity.class, bundle, false);
        }
    }

    /**
     * Opens an activity page's URL in the H5 page after tracking it.
     */
    class ActivityItemClick implements View.OnClickListener {

        ShopActivity activity;

        public ActivityItemClick(ShopActivity info) {
            activity = info;
        }

        @Override
        public void onClick(View v) {
            String navUrl = activity.actUrl;
            Properties properties = getCommonPropertie();
            properties.put("url", "" + navUrl);
            TBSUtil.ctrlClickedWithLocation(ShopDetailActivity.this, "SelectedFeedEnter", properties);
            Bundle bundle = new Bundle();
            bundle.putString("load_url_key", navUrl);
            startActivity(H5CommonActivity.class, bundle, false);
        }
    }

    /**
     * Opens a card's URL in the H5 page after tracking it.
     */
    class CardItemClick implements View.OnClickListener {
        ShopCardInfo card;

        public CardItemClick(ShopCardInfo info) {
            card = info;
        }

        @Override
        public void onClick(View v) {
            String navUrl = card.actUrl;
            Properties properties = getCommonPropertie();
            properties.put("url", "" + navUrl);
            TBSUtil.ctrlClickedWithLocation(ShopDetailActivity.this, "CardEnter", properties);
            Bundle bundle = new Bundle();
            bundle.putString("load_url_key", navUrl);
            startActivity(H5CommonActivity.class, bundle, false);

        }
    }

    /**
     * Runs the carousel through delayed messages. It holds the activity only through a
     * WeakReference and drops messages once the activity has been collected.
     */
    static class AnimationHandler extends Handler {

        /**
         * 继续滚动。
         */
        protected static final int MSG_SCROLL_NEXT = 1;

        /**
         * 暂停滚动
         */
        protected static final int MSG_PAUSE = 2;

        /**
         * 继续动画
         */
        protected static final int MSG_RESUME = 3;


        /**
         * 设置当前位置
         */
        protected static final int MSG_SET_POSITION = 4;

        /**
         * 两个动画间的时间间隔。
         */
        protected static final long SCROLL_DELAY_MS = 3000;
        private WeakReference<ShopDetailActivity> activityRef;
        /**
         * Virtual page the next scroll moves from. Page selection sets it through
         * MSG_SET_POSITION, so manual swipes continue from where the user stopped.
         */
        private int currentPosition = 0;


        protected AnimationHandler(WeakReference<ShopDetailActivity> ref) {
            activityRef = ref;
        }


        /**
         * Removes any pending scroll before handling each message, so at most one delayed scroll
         * is queued. Pause clears every message, while resume and set-position queue a scroll
         * after SCROLL_DELAY_MS.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LogUtil.logAuto(TAG, "receive message " + msg.what);
            ShopDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.animationHandler.hasMessages(MSG_SCROLL_NEXT)) {
                activity.animationHandler.removeMessages(MSG_SCROLL_NEXT);
            }
            switch (msg.what) {
                case MSG_SCROLL_NEXT:
                    // With a single activity the pager has one page, so nothing moves. Otherwise
                    // the position advances by one and wraps at MaxViewPagerCount; for example, 99
                    // goes to 0, not 100.
                    if (activity.activityCount != 1) {
                        currentPosition++;
                        if (currentPosition >= activity.MaxViewPagerCount) {
                            currentPosition = 0;
                        }
                        activity.activityViewPager.setCurrentItem(currentPosition, true);
                    }
                    break;
                case MSG_PAUSE:
                    activity.animationHandler.removeCallbacksAndMessages(null);
                    break;
                case MSG_RESUME:
                    activity.animationHandler.sendEmptyMessageDelayed(MSG_SCROLL_NEXT, SCROLL_DELAY_MS);
                    break;
                case MSG_SET_POSITION:
                    currentPosition = msg.arg1;
                    activity.animationHandler.sendEmptyMessageDelayed(MSG_SCROLL_NEXT, SCROLL_DELAY_MS);
                    break;
            }
        }
    }

    /**
     * Size of the virtual page range that lets the carousel loop by going round a few real views.
     */
    final private int MaxViewPagerCount = 100;

    /**
     * Serves a few real views across 100 virtual positions by taking the position modulo the view
     * count. getItemPosition returns POSITION_NONE, so notifyDataSetChanged makes the pager
     * rebuild every page.
     */
    class ShopActivityAdapter extends PagerAdapter {

        private List<View> views;


        public ShopActivityAdapter(List<View> viewList) {
            views = viewList;
        }

        public void setViews(List<View> views) {
            this.views = views;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // For example, virtual position 48 with 3 views gives view 0.
            int realPosition = position % views.size();

            if (realPosition < 0) {
                realPosition += views.size();
            }
            View view = views.get(realPosition);
            // The same view instance serves many virtual positions, so it is detached from its
            // current parent before being added to the container again; adding a view that already
            // has a parent would throw.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            container.addView(view);
            return view;

        }

        @Override
        public int getCount() {
            // A single activity gets one page, so it cannot be swiped or looped; otherwise the
            // virtual range is used.
            return activityCount != 1 ? MaxViewPagerCount : 1;
        }
    }

    @Override
    public void onTurn() {

    }


    /**
     * Half the screen width after subtracting 12 dp. For example, on a 1080 px screen where 12 dp
     * is 36 px, (1080 - 36) / 2 = 522.
     */
    private int getFeedImageSize() {
        return (UIUtils.getScreenWidth((Context) this) - UIUtils.dip2px(this, 12.0f)) / 2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestHuoYanCode:
                if (null != data) {
                    Intent lintent = new Intent();
                    Bundle lbundle = data.getExtras();
                    ScanResultInfo scanInfo = (ScanResultInfo) lbundle.getSerializable("scan_result");
                    if (!TextUtils.isEmpty(scanInfo.codeString)) {
                        MiaoScan miaoScan = new MiaoScan();

                        miaoScan.handleScanResult(this, scanInfo);
                    }
                }

                break;
        }
    }

    /**
     * Runs the update through the activity's handler. A new post is inserted at the top only when
     * its poi id is this shop's id, and the list then scrolls smoothly to the top on API 11 and
     * above.
     */
    public void onEvent(final NewFreshThingsCreatedEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FreshThingsInfo item = event.freshThings;
                if (item != null && item.poiInfo != null) {
                    if (item.poiInfo.id == shopId) {
                        mListViewHelper.insertThing(event.freshThings);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            mListViewHelper.listView.smoothScrollToPosition(0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads another page of posts for this mall, filtered to this store by buildCondition.
     */
    private void queryFresh() {
        mListViewHelper.loadFreshThings(mallId, buildCondition(shopId), false);
    }

    /**
     * Builds the store filter as JSON text; for example, 123 gives {"storeId":"123"}, while 0
     * gives an empty object, meaning no store filter.
     */
    private String buildCondition(long shopId) {
        if (shopId == 0) {
            return "{}";
        }
        return "{\"storeId\":\"" + shopId + "\"}";
    }

    /**
     * Closes older instances when another instance of this class announces itself. For example,
     * the first instance holds 1; creating a second makes instanceCount 2, so the first sees 2 - 1
     * >= 1 and finishes, while the second sees 0 and stays.
     */
    public void onEvent(ActivityCreatedEvent event) {
        if (getClass().getName().equals(event.activityName)) {
            if (instanceCount - currentInstance >= 1) {
                dismissProgressDialog();
                finish();
            }
        }
    }

}
