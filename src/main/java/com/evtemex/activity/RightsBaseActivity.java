/*
 * Shows the detail page for one coupon: what it costs, when it expires, which shops accept it, how
 * to use it, and other coupons from the same store. onCreate binds every section's views, hides
 * the optional ones and calls the abstract query(); updateViews() then spreads a loaded
 * RightsDetailInfo across the per-section update methods. The abstract isAlreadyBuy() decides, in
 * every price branch, between the buy side (buy, receive, remind or card buttons) and the
 * owned-coupon side (seal image, use button, coupon code pager). Paid coupons go through
 * confirmRightsOrderRequest to toBuyCoupon and an H5 order page, and free ones go through
 * receive(). Network replies come back as Handler messages, and the isOtherRightsLoading and
 * isReceiveing flags hold off a second request while one is running. The static helpers take plain
 * views and a RightsDetailInfo, and bindRights reuses them for the rows in the coupon lists.
 */
package com.evtemex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.facepayment.OnsitepaySDKImpl;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.evtemex.R;
import com.evtemex.adapter.BasePagerAdapter;
import com.evtemex.business.ConfirmRightsOrderBusiness;
import com.evtemex.business.GetCouponRightsByStoreBusiness;
import com.evtemex.business.RightsReceiveBusiness;
import com.evtemex.business.datatype.ConfirmRightsOrderInfo;
import com.evtemex.business.datatype.ReceiveModelInfo;
import com.evtemex.business.datatype.RightsDetailInfo;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.eventbus.BuyCouponSuccessEvent;
import com.evtemex.eventbus.Open365Event;
import com.evtemex.eventbus.SuccesOpenBindCardEvent;
import com.evtemex.manager.RenderHtml;
import com.evtemex.model.CouponNotification;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUrls;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshScrollView;
import com.evtemex.ui.view.viewpager.CirclePageIndicator;
import com.evtemex.ui.view.widget.BottomMenu;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.FormatUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.StatusBarUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.coupon.CouponNotificationUtil;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.IntimeRightInfoView;
import com.evtemex.view.ShopAddressView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 优惠券领取页面和优惠券详情页
 *
 */
public abstract class RightsBaseActivity extends ScrollActivity{

    private TopBar mTopBar;
    /**
     * Wraps the page's ScrollView; a pull-to-refresh calls query() again, and onLoadCompelete()
     * must be called to end the refresh animation.
     */
    private PullToRefreshScrollView mPullRefresh;
    private ScrollView mScrollView;
    /**
     * Content root inside the refreshable ScrollView; most section views are looked up under it,
     * so initScrollView must run before the other init methods.
     */
    private ViewGroup mScrollRootView;

    /**
     * Keeps the last non-null picture list received; updateHead leaves it unchanged when a refresh
     * carries no picUrl, so the old pictures stay in the pager.
     */
    private final List<String> picList = new ArrayList<String>(10); // 详细页面轮播图列表

    private ViewPager viewPager;
    private CirclePageIndicator circlePageIndicator;

    private RelativeLayout infoLayout;
    private ViewPager infoViewPager;
    private CirclePageIndicator infoCirclePageIndicator;

    /**
     * Holds the expiry text, the remaining-count text and the condition tags that
     * updateDeadLineViews adds at run time with ids starting at 100.
     */
    private RelativeLayout deadLineLayout;

    private TextView deadlineText;
    private TextView remainNum;
    private FrameLayout intimeShopLayout;


    /**
     * Use button for an owned coupon; setUpUseBtn sets its label, visibility and tag, and its
     * clicks go to the activity itself as the listener.
     */
    private Button userBtn;
    private ViewGroup priceLeftLayout;
    private ViewGroup priceLayout;

    private TextView mainPriceText;
    private TextView subPriceText;
    private TextView ingotPrice;
    private TextView subPrice2;
    private TextView maxDiscountText;
    private TextView usedAmount;
    private TextView limitNumber;
    private TextView mBuyBtn;
    private TextView subInfoText;
    /**
     * Short and long views for the coupon's notice text; setUpBuyBtnBeforeBuy measures both and
     * keeps only one visible.
     */
    private TextView canbuyBeforeTimeAtText;
    private TextView canbuyBeforeTimeAtTextLong;
    /**
     * Seal overlaid on an owned coupon; the price setup methods pick its drawable from
     * instanceStatus or hide it while the coupon is still usable.
     */
    private ImageView sealImage;

    private View moreCanBuyBtn;
    private LinearLayout buyListLayout;
    private TextView buyListText;

    private View emptyImage;

    private LinearLayout introductionLayout;
    private LinearLayout officalIntroductionLayout;
    private LinearLayout introductionList;
    private LinearLayout otherRightsLayout;

    /**
     * Last RightsDetailInfo passed to updateViews; onEvent(Open365Event) reads it and skips the
     * reload while it is still null.
     */
    private RightsDetailInfo info;

    private static String PRICE_TEXT_TEMPLATE_1 = "{0}满{1}减{2}";
    private static String PRICE_TEXT_TEMPLATE_2 = "{0}满{1}打{0}折";
    private static String PRICE_TEXT_TEMPLATE_3 = "{0}元代金券";
    private static String PRICE_TEXT_TEMPLATE_4 = "¥{0}";


    /**
     * Mall id from the launching intent, 0 when absent; callers fall back to the coupon's own
     * mallId and then to its first store's siteId.
     */
    protected long mMallId;
    /**
     * Auth code from the launching intent, passed on to the order confirmation URL and to the
     * receive request.
     */
    protected String authCode;

    /**
     * Buttons of the phone bottom menu; callBtn's text holds the number to dial, which
     * makePhoneCall writes before showing the menu.
     */
    private Button callBtn,cancelBtn;
    private BottomMenu phonecall;
    private TextView subNameText;

    private NoticeDialog dialog;

    private View mixedDetailLinkLayout;

    /**
     * Character offsets of one tier in a multi-tier price string; in the reduction case the
     * discount fields hold the offsets of the reduction amount instead.
     */
    static class SpanableIndex {
        int amountStart;
        int amountEnd;
        int discountStart;
        int discountEnd;

        public SpanableIndex(int amountStart, int amountEnd, int discountStart, int discountEnd) {
            this.amountStart = amountStart;
            this.amountEnd = amountEnd;
            this.discountStart = discountStart;
            this.discountEnd = discountEnd;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the base activity sees the setting while it creates
        // itself.
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call in the init methods below.
        setContentView(R.layout.activity_rights_instance);
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.white));
        NavUrls.applySnapshotInstanceExtras(getIntent());
        // Reads mMallId and authCode first so that init code and click listeners see them.
        handleIntent();

        initTopBar();
        // Must run before initHead and the other init methods, which look views up through
        // mScrollRootView and mScrollView.
        initScrollView();
        initHead();//初始化头部
        initPriceLayout();
        initDeadlineViews();//初始化使用时间的布局
        intiCallMenu();//初始化电话
        initHowToUse();
        initMixedDetailLink();
        initCanbuyList();
        initShoplist();
        initIntroduction();
        initOtherRightsList();
        // Data is requested only after every section view is bound, so a reply can fill them all.
        query();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化电话
     */
    private void intiCallMenu() {
        // Builds a bottom sheet that holds a dial button and a cancel button; makePhoneCall puts
        // the number into the dial button's text and shows the sheet.
        phonecall = new BottomMenu(this);
        View view = LayoutInflater.from(this).inflate(R.layout.menu_phonecall, null);
        phonecall.addBottomMenu(view);
        callBtn = (Button) view.findViewById(R.id.phone_num);
        cancelBtn = (Button) view.findViewById(R.id.cancel_call);
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is taken back from the button text, so a dial always uses whatever
                // makePhoneCall last wrote there.
                String num = callBtn.getText().toString();
                Intent intent = new Intent();
                // ACTION_CALL starts the call directly rather than opening the dialer, and the
                // sheet is dismissed afterwards.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + num));
                startActivity(intent);
                phonecall.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phonecall.dismiss();
            }
        });
    }

    /**
     * Reads the mall id, defaulting to 0, and the auth code, which may be null, from the intent
     * extras.
     */
    public void handleIntent() {
        mMallId = getIntent().getLongExtra("mall_id_key", 0L);
        authCode = getIntent().getStringExtra("authCode");
    }

    /**
     * Asks the server to confirm an order for the snapshot and, when a confirmation arrives, hands
     * it to toBuyCoupon; it is static so the buy button built in setUpBuyBtnBeforeBuy can call it
     * with the button's own activity.
     */
    private static void confirmRightsOrderRequest(final BaseActivity activity, final long snapshotId, final String authCode) {

        // A snapshotId of 0 sends no request and shows no progress dialog.
        if (snapshotId != 0) {
            activity.showProgressDialog(activity.getString(R.string.is_loding));
            new ConfirmRightsOrderBusiness(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The progress dialog is dismissed before the switch, so it closes whatever
                    // message code arrives.
                    activity.dismissProgressDialog();
                    switch (msg.what) {
                        /** 网络错误 */
                        case 39313: {
                            activity.toast(activity.getString(R.string.no_net));
                            break;
                        }
                        // A non-null ConfirmRightsOrderInfo moves on to the stock, limit and
                        // status checks in toBuyCoupon; a null one does nothing.
                        case 80214: {
                            ConfirmRightsOrderInfo info = (ConfirmRightsOrderInfo) msg.obj;
                            if (info != null) {
                                toBuyCoupon(info, activity, authCode);
                            }
                            break;
                        }
                        /** 错误信息 */
                        case 80216: {
                            // Shows the server's error text only when it is non-empty.
                            String errorMsg = (String) msg.obj;
                            if (!TextUtils.isEmpty(errorMsg)) {
                                activity.toast(errorMsg);
                            }
                            break;
                        }
                    }
                }
            }, activity).confirmRightsOrder(snapshotId);
        }
    }

    private void initTopBar() {
        mTopBar = (TopBar) this.findViewById(R.id.top_bar);
        // Only the left item of the top bar is shown; tapping it finishes the activity.
        mTopBar.setTopBarItemVisible(true, false, false, false, false);
        mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBar.setTitle("优惠券");
    }

    private void initScrollView() {
        userBtn = (Button) findViewById(R.id.use_btn);
        mPullRefresh = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // A pull-down reloads through query(); a pull-up only ends the refresh animation, since
        // this page has nothing more to load.
        mPullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                LogUtil.logInfo("MallHomeFragment", "Enter onRefresh");
                query();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ScrollView> refreshView) {
                // Nothing is paged here, so the load-more gesture is simply closed.
                LogUtil.logInfo("MallHomeFragment", "Enter onLoadMore");
                // 下边
                onLoadCompelete();
            }
        });
        mScrollView = mPullRefresh.getRefreshableView();

        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setVerticalScrollBarEnabled(false);
        // Content root that initHead, initPriceLayout and the other init methods search for their
        // views.
        mScrollRootView = (ViewGroup) mScrollView.findViewById(R.id.content_root);
    }

    private void initHead() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);

        emptyImage = findViewById(R.id.emptyImage);

        subNameText = (TextView) mScrollRootView.findViewById(R.id.subText);
        // Looked up through mScrollView rather than the content root, so it only needs to be
        // somewhere inside the scroll view.
        sealImage = (ImageView) mScrollView.findViewById(R.id.seal_image);
    }

    private void initPriceLayout() {
        priceLayout = (ViewGroup) mScrollRootView.findViewById(R.id.price_layout);
        priceLeftLayout = (ViewGroup) priceLayout.findViewById(R.id.price_layout_left);
        mBuyBtn = (TextView) priceLayout.findViewById(R.id.buy);

        mainPriceText = (TextView) priceLeftLayout.findViewById(R.id.main_price);
        subInfoText = (TextView) priceLeftLayout.findViewById(R.id.sub_info_text);

        usedAmount = (TextView) priceLayout.findViewById(R.id.used_amount);
        maxDiscountText = (TextView) priceLeftLayout.findViewById(R.id.max_discount);
        subPriceText = (TextView)priceLeftLayout.findViewById(R.id.sub_price);
        ingotPrice = (TextView)priceLeftLayout.findViewById(R.id.ingot_price);
        subPrice2 = (TextView)priceLeftLayout.findViewById(R.id.sub_price2);
        canbuyBeforeTimeAtText = (TextView) priceLeftLayout.findViewById(R.id.start_time);
        // The long notice view sits under the content root and not inside the left price block,
        // unlike the short start-time view.
        canbuyBeforeTimeAtTextLong = (TextView) mScrollRootView.findViewById(R.id.long_start_time);
        limitNumber = (TextView)priceLeftLayout.findViewById(R.id.limit_times);
    }

    private void initDeadlineViews() {
        deadLineLayout = (RelativeLayout) mScrollRootView.findViewById(R.id.deadline_tags);
        deadlineText = (TextView) deadLineLayout.findViewById(R.id.deadline_text);
        remainNum = (TextView)deadLineLayout.findViewById(R.id.remain_num);
    }

    private void initHowToUse() {
        infoLayout = (RelativeLayout) mScrollRootView.findViewById(R.id.info);
        infoViewPager = (ViewPager) findViewById(R.id.info_viewpager);
        infoCirclePageIndicator = (CirclePageIndicator) findViewById(R.id.info_pager_indicator);
        // Coupon-code pager stays hidden until updateCouponIdInfo decides the code should be
        // shown.
        infoLayout.setVisibility(View.GONE);
    }

    private void initMixedDetailLink() {
        mixedDetailLinkLayout = mScrollRootView.findViewById(R.id.mixed_detail_link);
    }

    private void initCanbuyList() {
        buyListLayout = (LinearLayout) findViewById(R.id.buy_list);
        buyListText = (TextView) buyListLayout.findViewById(R.id.label_canbuy);
        moreCanBuyBtn = buyListLayout.findViewById(R.id.can_buy_more_btn);
        // Hidden until updateMoreCanBuy finds reference rights on the coupon.
        buyListLayout.setVisibility(View.GONE);
    }

    private void initShoplist() {
        intimeShopLayout = (FrameLayout) findViewById(R.id.intime_shops);
        intimeShopLayout.setVisibility(View.GONE);
    }

    private void initIntroduction() {
        introductionLayout = (LinearLayout) findViewById(R.id.introduction);
        introductionList = (LinearLayout) introductionLayout.findViewById(R.id.list);
        introductionLayout.setVisibility(View.GONE);

        officalIntroductionLayout = (LinearLayout) findViewById(R.id.lt_offical_introduce);
        officalIntroductionLayout.setVisibility(View.GONE);
        // The official introduction row stays hidden until updateHowToUse shows it; a tap opens a
        // fixed web page through NavUtil.
        officalIntroductionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavUtil.navigate(v.getContext(), "https://o2o.m.shop.example/clmj/tms/page.html?id=9859");
            }
        });
    }

    private void initOtherRightsList() {
        otherRightsLayout = (LinearLayout) findViewById(R.id.other_rights);
        otherRightsLayout.setVisibility(View.GONE);
    }

    /**
     * Ends the pull-to-refresh animation; it is public so subclasses can call it after their
     * query() finishes.
     */
    public void onLoadCompelete() {
        mPullRefresh.onRefreshComplete();
    }

    /**
     * Starts a single request for other coupons of a store; while one is running, further calls
     * are ignored until handleMessage clears the flag.
     */
    private void getCouponRightsBuyStore(long mallId, String snapshotId)  {
        if (!isOtherRightsLoading) {
            isOtherRightsLoading = true;
            new GetCouponRightsByStoreBusiness(handler, this).requestCouponRightsByStore(mallId, snapshotId);
        }
    }

    /**
     * Receives replies from GetCouponRightsByStoreBusiness, which was given this activity's
     * handler.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // A successful reply fills the other-rights list and then clears the loading flag so a
            // later refresh can ask again.
            case 90091:
                List<RightsDetailInfo> list = (List<RightsDetailInfo>) msg.obj;
                updateOtherRights(list);
                isOtherRightsLoading = false;
                break;
            // The two other reply codes only clear the flag and leave the list as it is.
            case 90092:
            case 90093:
                isOtherRightsLoading = false;
                break;
        }

    }

    /**
     * Set by getCouponRightsBuyStore and cleared by handleMessage on any of the three reply codes.
     */
    private boolean isOtherRightsLoading = false;

    /**
     * Shows a one-button notice built from string resources; toBuyCoupon calls it when the order
     * info reports no linked payment account.
     */
    public static void showDialogMessage(final BaseActivity activity) {
        if (activity != null && activity.isFinishing()) {
            return;
        }
        // The confirm button needs no action here; the NoticeDialog handles dismissal itself.
        NoticeDialog dialog = new NoticeDialog(activity, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v, int index) {
            }
        });
        dialog.setNoticeTitle(activity.getString(R.string.common_stop_car_ali_pay_title_txt));
        dialog.setNoticeText(activity.getString(R.string.common_stop_car_not_ali_pay_txt));
        dialog.addNoticeButton(activity.getString(R.string.default_confirm));
        dialog.show();
    }

    /**
     * Checks a confirmed order before opening the payment page, in this order: stock, the buyer's
     * remaining limit, instance status 1, and a linked payment account; the first check that fails
     * shows its notice and stops.
     */
    private static void toBuyCoupon(ConfirmRightsOrderInfo info, BaseActivity activity, String authCode) {

        if (info.getStock() <= 0) {
            showNotice(activity, false, "抢完了", "来晚啦,券已结束售卖");
        } else if (info.getTotalCanBuy() <= 0) {
            showNotice(activity, false, "限购了", "别太贪心,给别人留点吧~");
        } else if (info.getInstanceStatus() != 1) {
            showNotice(activity, false, "下架了", "来晚啦,券已经结束售卖");
        } else if (!info.isHasAlipayAccount()) {//如果没有打开支付宝授权
            showDialogMessage(activity);
        } else {
            // Every check passed, so an H5 page is opened with a URL and a pre-rendered HTML body.
            Intent intent = new Intent(activity, H5CommonActivity.class);
            Map<String, String> data = new HashMap<String, String>();
            data.put("snapshotId", Long.valueOf(info.getSnapshotId()).toString());
            // The city name comes from shared preferences, with a default city when none has been
            // saved.
            data.put("cityName", SharePreferenceHelper.getInstance().getPreferences().getString("CITY_NAME_KEY", "杭州"));
            data.put("authCode", authCode);
            // Builds the order URL by appending snapshotId, cityName and authCode as query
            // parameters to the configured confirmation URL.
            String url = NavUtil.appendQuery(CommonUtil.getEnvValueOrDefault(ApiEnvEnum.CONFIRM_COUPON_ORDER_URL, null), data);
            // Wraps the serialized order info as {"order": ...}, the JSON that RenderHtml embeds
            // into the page.
            String json = "{\"order\":" + JSON.toJSONString(info) + "}";
            String fileName="订单确认";
            // RenderHtml turns the URL, the JSON and a page name into HTML, which is passed as
            // load_data_key next to the URL.
            String h5html = RenderHtml.getInstance().getHtml(activity, url, json, fileName);
            intent.putExtra("load_url_key", url);
            intent.putExtra("load_data_key", h5html);
            activity.startActivity(intent);
        }
    }


    /**
     * Fills every section from one loaded coupon; all init methods must have run first, since each
     * update method writes into views they bound.
     */
    public void updateViews(RightsDetailInfo info) {
        this.info = info;
        updateHead(info);//更新头部大图和名称显示
        updatePriceLayout(info);//更新右边价格以及购买的显示
        updateDeadLineViews(info);//更新使用时间跟标签的显示
        updateCouponIdInfo(info);
        updateMoreCanBuy(info);//更新可购买的列表
        updateSuitAbleShops(info);//更新门店列表
        updateHowToUse(info);//更新使用说明
        updateMixedDetailLink(info);//更新图文详情
    }

    /**
     * Runs only when the coupon has reference rights; the list is cleared and rebuilt on each
     * call, so repeated updates do not stack rows.
     */
    private void updateMoreCanBuy(RightsDetailInfo info) {
        if (info.referenceRights != null) {
            buyListLayout.setVisibility(View.VISIBLE);
            moreCanBuyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            LinearLayout rightsList = (LinearLayout) buyListLayout.findViewById(R.id.blist);
            rightsList.removeAllViews();

            // Rows use the intent's mall id when it is non-zero and the coupon's own mallId
            // otherwise.
            bindRightItem(mMallId == 0 ? info.mallId : mMallId, rightsList, info.referenceRights, getLayoutInflater());
        }
    }

    /**
     * Rebuilds the other-rights list from scratch; a null or empty list hides the whole section.
     */
    private void updateOtherRights(List<RightsDetailInfo> list) {
        LinearLayout listLayout = (LinearLayout) otherRightsLayout.findViewById(R.id.other_rights_list);
        listLayout.removeAllViews();

        if (list != null && list.size() > 0) {
            otherRightsLayout.setVisibility(View.VISIBLE);
            LayoutInflater inflater = getLayoutInflater();
            for (RightsDetailInfo r : list) {
                // Each row takes the page's mall id when set, otherwise the row's own mallId, or 0
                // for a null entry.
                bindRightItem(mMallId != 0 ? mMallId : r == null ? 0 : r.mallId, listLayout, r, inflater);
            }
        } else {
            otherRightsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 图片
     * @param info
     */
    private void updateHead(RightsDetailInfo info) {
        // A null picUrl keeps the previous pictures; the placeholder image is shown only while
        // picList is empty.
        if (info.picUrl != null) {
            picList.clear();
            picList.addAll(info.picUrl);
        }
        if (picList.size() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
        }
        // Each page is a new URL image view filling the container, with the adapter's
        // getRealPosition choosing which picture it shows.
        BasePagerAdapter adapter = new BasePagerAdapter(picList) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MJUrlImageView imageView = new MJUrlImageView(RightsBaseActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setImageUrl(picList.get(getRealPosition(position)));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                return imageView;
            }
        };
        // The adapter is set to cycle, so its page count is larger than picList and positions wrap
        // around.
        adapter.isCycleFlow(true);
        viewPager.setAdapter(adapter);
        if (picList.size() > 1) {
            circlePageIndicator.setVisibility(View.VISIBLE);
            circlePageIndicator.setViewPager(viewPager);
            circlePageIndicator.setRealCount(picList.size());
            // Starts near the middle of the cycling range at a multiple of the picture count, so
            // the user can swipe both ways; for a count of 1000 and 3 pictures, 500 - 500 % 3 =
            // 498.
            int pos = viewPager.getAdapter().getCount() / 2 - viewPager.getAdapter().getCount() / 2 % picList.size();
            viewPager.setCurrentItem(pos, true);
        } else {
            circlePageIndicator.setVisibility(View.GONE);
        }
        // Html.fromHtml(...).toString() drops the markup from the name and keeps only its plain
        // text.
        subNameText.setText(Html.fromHtml(info.name).toString());
        subNameText.setVisibility(View.VISIBLE);

    }

    /**
     * Chooses the price layout by discountType; the five coupon-like types share
     * setUpReductionRights, and unknown types leave the price area untouched. discountType must be
     * non-null, since equals is called on it.
     */
    private void updatePriceLayout(RightsDetailInfo info) {
        if (info.discountType.equals("NORMAL_PARKING")) {
            setUpReductionRights(info);
        } else if (info.discountType.equals("NORMAL_COUPON")) {
            setUpReductionRights(info);
        } else if (info.discountType.equals("DISCOUNT_RIGHTS")) {
            setUpReductionRights(info);
        } else if (info.discountType.equals("REDUCTION_RIGHTS")) {
            setUpReductionRights(info);
        } else if (info.discountType.equals("NORMAL_VOUCHER")) {
            setUpNormalVoucher(info);
        } else if (info.discountType.equals("NORMAL_TICKET")) {
            setUpNormalTicket(info, true);
        } else if (info.discountType.equals("SHOW_ONLY_TICKET")) {
            setUpNormalTicket(info, false);
        } else if (info.discountType.equals("BUY_QUAL_TICKET")) {
            setUpQuanTicket(info);
        } else if (info.discountType.equals("SPLITTABLE_COUPON")) {
            setUpReductionRights(info);
        } else if ( info.discountType.equals("INTIME_POINT_COUPON") || info.discountType.equals("INTIME_GENERIC_COUPON")) {
            setIntimeRight(info);
        }

        // The 365 badge is shown only when the coupon needs that membership and the layout
        // contains the badge view.
        if (info.need365Member && findViewById(R.id.iv_365) != null) {
            findViewById(R.id.iv_365).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the face value or rule of a coupon into one TextView using coloured and shrunk spans;
     * it is static so list rows in bindRights can use it too.
     */
    public static void setUpMainPriceOnly(TextView mainText, RightsDetailInfo info) {
        // A points purchase wins over discountType; pointAmount must be non-null here, since it is
        // unboxed into setPointText's long.
        if(info.extendsMap.purchaseType.equals("POINTS")){
            setPointText(mainText,info.extendsMap.pointAmount);
        }else if (info.discountType.equals("NORMAL_PARKING")) {//使用通用券代替
            // For a formatted amount "20", the text is "20元停车券"; red covers indices 0 to 3 ("20元")
            // and the 0.7 size covers index 2 to the end.
            String text = FormatUtil.formatCentsAsYuan(info.extendsMap.couponAmount);
            int length = text.length();
            text += "元停车券";
            SpannableString ss = new SpannableString(text);
            // The red span ends at length + 1, so the first character after the number is red as
            // well.
            ss.setSpan(new ForegroundColorSpan(mainText.getContext().getResources().getColor(R.color.red)), 0, length + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.7f), length, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mainText.setText(ss);
        } else if (info.discountType.equals("NORMAL_COUPON")) {//使用通用券代替
            String text = FormatUtil.formatCentsAsYuan(info.extendsMap.couponAmount);
            int length = text.length();
            text += "元代金券";
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new ForegroundColorSpan(mainText.getContext().getResources().getColor(R.color.red)), 0, length + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.7f), length, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mainText.setText(ss);
        } else if (info.discountType.equals("DISCOUNT_RIGHTS")) {//使用通用券代替
            // Without step tiers there is one rule, built from entryAmount and discount.
            if (info.extendsMap.stepDiscount == null || info.extendsMap.stepDiscount.isEmpty()) {
                String amount = FormatUtil.formatCentsAsYuan(info.extendsMap.entryAmount);
                // A threshold that formats as "0" shows only the discount, for example "8折" with
                // its last character shrunk and the whole text red.
                if (!amount.equals("0")) {
                    // supportOverlap puts "每" in front of "满", so the rule repeats for each
                    // multiple of the threshold.
                    String prefix = info.extendsMap.supportOverlap ? "每" : "";
                    String amountText = prefix + "满";
                    int amountStart = amountText.length();
                    amountText += amount;
                    int amountEnd = amountText.length();
                    String discountText = amountText + "打";
                    int discountStart = discountText.length();
                    String discount = FormatUtil.formatTenths(info.extendsMap.discount);
                    discountText += discount;
                    int discountEnd = discountText.length();
                    discountText += "折";
                    SpannableString ss = new SpannableString(discountText);
                    ss.setSpan(new ForegroundColorSpan(mainText.getContext().getResources().getColor(R.color.red)), amountStart, amountEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // With no prefix, threshold "100" and discount "8" give "满100打8折": red covers
                    // [1,4) and [5,7), and 0.7 size covers "满", "打" and "折".
                    ss.setSpan(new ForegroundColorSpan(mainText.getContext().getResources().getColor(R.color.red)), discountStart, discountEnd + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ss.setSpan(new RelativeSizeSpan(0.7f), 0, amountStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ss.setSpan(new RelativeSizeSpan(0.7f), amountEnd, discountStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ss.setSpan(new RelativeSizeSpan(0.7f), discountEnd, discountText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    mainText.setText(ss);
                } else {
                    // The discount is formatted by formatTenths, and the trailing "折" is the only
                    // shrunk character.
                    String discountText = FormatUtil.formatTenths(info.extendsMap.discount) + "折";
                    SpannableString ss = new SpannableString(discountText);
                    ss.setSpan(new RelativeSizeSpan(0.7f), discountText.length() - 1, discountText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    mainText.setText(ss);
                    mainText.setTextColor(mainText.getContext().getResources().getColor(R.color.red));
                }

            } else {
                // Several tiers are joined line by line, and each tier's offsets are stored first
                // so that spans can be placed after the full string exists.
                StringBuffer sb = new StringBuffer();
                List<SpanableIndex> spanList = new ArrayList<SpanableIndex>();
                for (int i = 0; i < info.extendsMap.stepDiscount.size(); i++) {
                    String amount = FormatUtil.formatCentsAsYuan(info.extendsMap.stepDiscount.get(i).entryValue);
                    // Tiers whose threshold formats as "0" are left out entirely, so spanList can
                    // be shorter than stepDiscount.
                    if (!amount.equals("0")) {
                        String prefix = info.extendsMap.supportOverlap ? "每" : "";
                        String amountText = prefix + "满";
                        // Offsets add the buffer's current length, which turns per-line positions
                        // into positions in the whole string.
                        int amountStart = sb.length() + amountText.length();
                        amountText += amount;
                        int amountEnd = sb.length() + amountText.length();
                        String discountText = amountText + "打";
                        int discountStart = sb.length() + discountText.length();
                        String discount = FormatUtil.formatTenths(info.extendsMap.stepDiscount.get(i).discount);
                        discountText += discount;
                        int discountEnd = sb.length() + discountText.length();
                        // Only the last tier in stepDiscount ends with "折" alone; every other kept
                        // tier ends with "折\n".
                        if (i == info.extendsMap.stepDiscount.size() - 1) {
                            discountText = discountText + "折";
                        } else {
                            discountText = discountText + "折\n";
                        }
                        spanList.add(new SpanableIndex(amountStart, amountEnd, discountStart, discountEnd));
                        sb.append(discountText);
                    }
                }

                SpannableString ss = new SpannableString(sb.toString());
                for (int j = 0; j < spanList.size(); j++) {
                    ss.setSpan(new ForegroundColorSpan(mainText.getContext().getResources().getColor(R.color.red)), spanList.get(j).amountStart, spanList.get(j).amountEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(mainText.getContext().getResources().getColor(R.color.red)), spanList.get(j).discountStart, spanList.get(j).discountEnd + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // From the second tier on, the shrunk prefix starts at the previous
                    // discountEnd + 2, which skips that tier's "折" and newline.
                    ss.setSpan(new RelativeSizeSpan(0.7f), j == 0 ? 0 : spanList.get(j - 1).discountEnd + 2, spanList.get(j).amountStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ss.setSpan(new RelativeSizeSpan(0.7f), spanList.get(j).amountEnd, spanList.get(j).discountStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // The last tier shrinks everything to the end of the string; the others shrink
                    // just the one "折" after the discount.
                    ss.setSpan(new RelativeSizeSpan(0.7f), spanList.get(j).discountEnd, j == spanList.size() - 1 ? sb.length() : spanList.get(j).discountEnd + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                mainText.setText(ss);
            }
        } else if (info.discountType.equals("REDUCTION_RIGHTS")) {//使用通用券代替
            // The reduction rule follows the same plan as the discount rule, but with no trailing
            // "折" character.
            if (info.extendsMap.stepReduction == null || info.extendsMap.stepReduction.isEmpty()) {
                String amount = FormatUtil.formatCentsAsYuan(info.extendsMap.entryAmount);
                if (!amount.equals("0")) {
                    String prefix = info.extendsMap.supportOverlap ? "每" : "";
                    String amountText = prefix + "满";
                    int amountStart = amountText.length();
                    // With no prefix, threshold "100" and reduction "20" give "满100减20": red
                    // covers [1,4) and [5,7), and 0.7 size covers "满" and "减".
                    String reductionText = amountText + amount;
                    int amountEnd = reductionText.length();
                    reductionText += "减";
                    int reductionStart = reductionText.length();
                    String reduction = FormatUtil.formatCentsAsYuan(info.extendsMap.reductionValue);
                    reductionText += reduction;
                    int reductionEnd = reductionText.length();
                    SpannableString ss = new SpannableString(reductionText);
                    ss.setSpan(new ForegroundColorSpan(mainText.getContext().getResources().getColor(R.color.red)), amountStart, amountEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(mainText.getContext().getResources().getColor(R.color.red)), reductionStart, reductionEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ss.setSpan(new RelativeSizeSpan(0.7f), 0, amountStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ss.setSpan(new RelativeSizeSpan(0.7f), amountEnd, reductionStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    mainText.setText(ss);
                } else {
                    // A zero threshold shows "减" plus the amount; only the leading "减" at [0,1) is
                    // shrunk and the whole text is red.
                    String reduction = "减" + FormatUtil.formatCentsAsYuan(info.extendsMap.reductionValue);
                    SpannableString ss = new SpannableString(reduction);
                    ss.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    mainText.setText(ss);
                    mainText.setTextColor(mainText.getContext().getResources().getColor(R.color.red));
                }
            } else {
                // Multi-tier reductions join one line per kept tier, and the tier offsets go
                // through SpanableIndex again.
                StringBuffer sb = new StringBuffer();
                List<SpanableIndex> spanList = new ArrayList<SpanableIndex>();
                for (int i = 0; i < info.extendsMap.stepReduction.size(); i++) {
                    String amount = FormatUtil.formatCentsAsYuan(info.extendsMap.stepReduction.get(i).entryValue);
                    if (!amount.equals("0")){
                        String prefix = info.extendsMap.supportOverlap ? "每" : "";
                        String amountText = prefix + "满";
                        int amountStart = sb.length() + amountText.length();
                        amountText += amount;
                        int amountEnd = sb.length() + amountText.length();
                        String reductionText = amountText + "减";
                        int reductionStart = sb.length() + reductionText.length();
                        String reduction = FormatUtil.formatCentsAsYuan(info.extendsMap.stepReduction.get(i).reductionValue);
                        reductionText += reduction;
                        int reductionEnd = sb.length() + reductionText.length();
                        // Only the last tier in stepReduction is appended without a newline.
                        if (i != info.extendsMap.stepReduction.size() - 1) {
                            reductionText = reductionText + "\n";
                        }
                        spanList.add(new SpanableIndex(amountStart, amountEnd, reductionStart, reductionEnd));
                        sb.append(reductionText);
                    }
                }

                SpannableString ss = new SpannableString(sb.toString());
                for (int j = 0; j < spanList.size(); j++) {
                    ss.setSpan(new ForegroundColorSpan(mainText.getContext().getResources().getColor(R.color.red)), spanList.get(j).amountStart, spanList.get(j).amountEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(mainText.getContext().getResources().getColor(R.color.red)), spanList.get(j).discountStart, spanList.get(j).discountEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // From the second tier on, the shrunk prefix starts one past the previous
                    // reduction end, just after the newline.
                    ss.setSpan(new RelativeSizeSpan(0.7f), j == 0 ? 0 : spanList.get(j - 1).discountEnd + 1, spanList.get(j).amountStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ss.setSpan(new RelativeSizeSpan(0.7f), spanList.get(j).amountEnd, spanList.get(j).discountStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                mainText.setText(ss);
            }
        }else if(info.discountType.equals("SPLITTABLE_COUPON")){//可拆分使用通用券代替
            // Splittable coupons use the same "amount元代金券" layout and spans as NORMAL_COUPON.
            String text = FormatUtil.formatCentsAsYuan(info.extendsMap.couponAmount);
            int length = text.length();
            text += "元代金券";
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new ForegroundColorSpan(mainText.getContext().getResources().getColor(R.color.red)), 0, length + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.7f), length, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mainText.setText(ss);
        }
        // The text view is made visible in every branch, even when no branch matched and its text
        // is unchanged.
        mainText.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the purchase price: money, money plus ingots, ingots, or points. A struck-through
     * original price is added when it differs from moneyAmount; subText1 and subText2 may be null
     * in the MONEY_INGOTS branch.
     */
    public static void setUpMainAndSubPrice(TextView mainText, TextView subText, TextView subText1,TextView subText2, RightsDetailInfo info) {
        if (info.extendsMap.purchaseType.equals("MONEY")) {
            mainText.setText("¥" + FormatUtil.formatCentsAsYuan(info.extendsMap.moneyAmount));
            mainText.setVisibility(View.VISIBLE);
            mainText.setTextColor(mainText.getContext().getResources().getColor(R.color.red));
            // The original price is struck through only when it exists and differs from
            // moneyAmount; otherwise subText keeps whatever visibility it had.
            if (info.extendsMap.origPrice != null && !info.extendsMap.origPrice.equals(info.extendsMap.moneyAmount)) {
                subText.setText("¥" + FormatUtil.formatCentsAsYuan(info.extendsMap.origPrice));
                // setFlags replaces every paint flag, so anti-aliasing is set again right after
                // the strike-through.
                subText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                subText.getPaint().setAntiAlias(true);
                subText.setVisibility(View.VISIBLE);
            }
        } else if (info.extendsMap.purchaseType.equals("MONEY_INGOTS")) {
            mainText.setText("¥" + FormatUtil.formatCentsAsYuan(info.extendsMap.moneyAmount));
            mainText.setVisibility(View.VISIBLE);
            mainText.setTextColor(mainText.getContext().getResources().getColor(R.color.red));
            if (info.extendsMap.ingotsAmount != null && subText1 != null) {
                String ingotsStr = "加" + info.extendsMap.ingotsAmount + "个元宝";
                SpannableString ss = new SpannableString(ingotsStr);
                // For 50 ingots, "加50个元宝" has length 6, and red covers [1,3): just the number.
                ss.setSpan(new ForegroundColorSpan(subText1.getContext().getResources().getColor(R.color.red)), 1, ingotsStr.length() - 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                subText1.setText(ss);
                subText1.setVisibility(View.VISIBLE);
            }
            if (info.extendsMap.origPrice != null && !info.extendsMap.origPrice.equals(info.extendsMap.moneyAmount) && subText2 != null) {
                subText2.setText("¥" + FormatUtil.formatCentsAsYuan(info.extendsMap.origPrice));
                subText2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                subText2.getPaint().setAntiAlias(true);
                subText2.setVisibility(View.VISIBLE);
            }
        } else if (info.extendsMap.purchaseType.equals("INGOTS")) {
            // Unlike MONEY_INGOTS, this branch reads subText1's context without a null check, so
            // callers must pass a non-null subText1 for INGOTS.
            String ingotsStr = info.extendsMap.ingotsAmount + "个元宝";
            SpannableString ss = new SpannableString(ingotsStr);
            ss.setSpan(new ForegroundColorSpan(subText1.getContext().getResources().getColor(R.color.red)), 0, ingotsStr.length() - 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.7f), ingotsStr.length() - 3, ingotsStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mainText.setText(ss);
            mainText.setVisibility(View.VISIBLE);
            // The ingots price uses colour D for the whole text, while the ingot count stays red
            // through its span.
            mainText.setTextColor(mainText.getContext().getResources().getColor(R.color.D));
            if (info.extendsMap.origPrice != null && !info.extendsMap.origPrice.equals(info.extendsMap.moneyAmount)) {
                subText.setText("¥" + FormatUtil.formatCentsAsYuan(info.extendsMap.origPrice));
                subText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                subText.getPaint().setAntiAlias(true);
                subText.setVisibility(View.VISIBLE);
            }
        } else if (info.extendsMap.purchaseType.equals("POINTS")) {
            // A null point amount clears the text; a value goes to setPointText.
            if (info.extendsMap.pointAmount == null) {
                mainText.setText(null);
            } else {
               setPointText(mainText,info.extendsMap.pointAmount);
            }
        }
    }

    /**
     * A point amount of 0 or less hides the view; anything else shows "N积分" in red.
     */
    private static void setPointText(TextView mainText,long pointAmount){
        long points = pointAmount;
        if(points<= 0){
            mainText.setVisibility(View.GONE);
        }else{
            mainText.setVisibility(View.VISIBLE);
            String pointStr = points + "积分";
            mainText.setTextColor(mainText.getContext().getResources().getColor(R.color.red));
            mainText.setText(pointStr);
        }
    }
    /**
     * Price layout for coupon-type rights. An owned coupon gets a seal chosen by instanceStatus,
     * or a use button when none applies; an unowned one gets the buy button. It then writes the
     * main rule, an optional cap and the remaining use count.
     */
    private void setUpReductionRights(RightsDetailInfo info) {
        boolean hasUsageLimitRight = false;
        // Status 1, 2 and 8 select the dead, used and invalid seal drawables; any other status
        // counts as still usable.
        if (isAlreadyBuy()) {
            if (info.instanceStatus == 1) {
                sealImage.setImageResource(R.drawable.seal_right_dead);
                sealImage.setVisibility(View.VISIBLE);
            } else if (info.instanceStatus == 2) {
                sealImage.setImageResource(R.drawable.seal_right_used);
                sealImage.setVisibility(View.VISIBLE);
            } else if (info.instanceStatus == 8) {
                sealImage.setImageResource(R.drawable.seal_right_invalid);
                sealImage.setVisibility(View.VISIBLE);
            } else {
                sealImage.setVisibility(View.GONE);
                // Only the usable branch sets this, so the remaining-use count below is never
                // shown on a sealed coupon.
                hasUsageLimitRight = true;
                setUpUseBtn(info);
            }
            if ("SPLITTABLE_COUPON".equals(info.discountType)) {
                if (info.usedAmount > 0) {
                    usedAmount.setVisibility(View.VISIBLE);
                    // Remaining face value is couponAmount minus usedAmount, in cents; for example
                    // 5000 - 1200 = 3800 before formatting.
                    long remainAmount = info.extendsMap.couponAmount - info.usedAmount;
                    usedAmount.setText("已使用" + FormatUtil.formatCentsAsYuan(info.usedAmount) + "元,剩余面值" + FormatUtil.formatCentsAsYuan(remainAmount) + "元");
                }
            }
        } else {
            // Not owned, so the buy button is shown and setUpBuyBtn labels it and wires it.
            mBuyBtn.setVisibility(View.VISIBLE);
            setUpBuyBtn(info);
        }

        priceLayout.setVisibility(View.VISIBLE);
        priceLeftLayout.setVisibility(View.VISIBLE);
        // The main rule text is written in both the owned and the unowned case.
        setUpMainPriceOnly(mainPriceText, info);
        // A positive maxValue adds a "最高减" cap line; 0 or less leaves the view as it was.
        if (info.extendsMap.maxValue > 0) {
            maxDiscountText.setText("最高减" + FormatUtil.formatCentsAsYuan(info.extendsMap
                    .maxValue));
            maxDiscountText.setVisibility(View.VISIBLE);
        }
        // The count is shown only for owned coupons with more than one allowed use; for example a
        // limit of 5 with 2 used shows 3.
        if (isAlreadyBuy() && info.usageLimit > 1) {
            int number = info.usageLimit - info.usedTimes;
            if (number > 0 && hasUsageLimitRight) {
                String text = "剩余次数:" + number + "次";
                SpannableString ss = new SpannableString(text);
                // "剩余次数:" is 5 characters long, so the red span from index 5 covers the number and
                // "次".
                ss.setSpan(new ForegroundColorSpan(mainPriceText.getContext().getResources().getColor(R.color.red)),5,text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                limitNumber.setText(ss);
                limitNumber.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Vouchers always show the purchase price; an owned voucher also gets a seal or the use
     * button, and an unowned one gets the buy button and no seal.
     */
    private void setUpNormalVoucher(RightsDetailInfo info) {
        priceLayout.setVisibility(View.VISIBLE);
        priceLeftLayout.setVisibility(View.VISIBLE);
        if (isAlreadyBuy()) {
            mBuyBtn.setVisibility(View.GONE);
            setUpMainAndSubPrice(mainPriceText, subPriceText,ingotPrice,subPrice2, info);
            if (info.instanceStatus == 1) {
                sealImage.setImageResource(R.drawable.seal_right_dead);
                sealImage.setVisibility(View.VISIBLE);
            } else if (info.instanceStatus == 8) {
                sealImage.setImageResource(R.drawable.seal_right_invalid);
                sealImage.setVisibility(View.VISIBLE);
            } else if (info.instanceStatus == 2) {
                sealImage.setImageResource(R.drawable.seal_right_used);
                sealImage.setVisibility(View.VISIBLE);
            } else {
                sealImage.setVisibility(View.GONE);
                setUpUseBtn(info);
            }
        } else {
            mBuyBtn.setVisibility(View.VISIBLE);
            setUpBuyBtn(info);
            setUpMainAndSubPrice(mainPriceText, subPriceText,ingotPrice,subPrice2, info);
            sealImage.setVisibility(View.GONE);
        }
    }

    /**
     * Layout for the two INTIME coupon types: the face value plus a sub-info line chosen by type,
     * with the owned or unowned handling the other price methods use.
     */
    public void setIntimeRight(RightsDetailInfo info) {
        priceLayout.setVisibility(View.VISIBLE);
        priceLeftLayout.setVisibility(View.VISIBLE);
        mainPriceText.setVisibility(View.VISIBLE);
        subInfoText.setVisibility(View.VISIBLE);

        if (isAlreadyBuy()) {
            mBuyBtn.setVisibility(View.GONE);
            // With no extendsMap, the price and sub-info views are shown but keep their old text.
            if (null != info.extendsMap) {
                mainPriceText.setText(FormatUtil.formatCentsAsYuan(info.extendsMap.couponAmount) + "元");
                mainPriceText.setTextColor(getResources().getColor(R.color.red));
                if (info.discountType.equals("INTIME_POINT_COUPON")) {
                    subInfoText.setText(getResources().getString(R.string.rights_intime_text));
                } else  if (info.discountType.equals("INTIME_GENERIC_COUPON")) {
                    subInfoText.setText(getResources().getString(R.string.rights_intime_coupon_text));
                }
            }

            if (info.instanceStatus == 1) {
                sealImage.setImageResource(R.drawable.seal_right_dead);
                sealImage.setVisibility(View.VISIBLE);
            } else if (info.instanceStatus == 8) {
                sealImage.setImageResource(R.drawable.seal_right_invalid);
                sealImage.setVisibility(View.VISIBLE);
            } else if (info.instanceStatus == 2) {
                sealImage.setImageResource(R.drawable.seal_right_used);
                sealImage.setVisibility(View.VISIBLE);
            } else {
                sealImage.setVisibility(View.GONE);
                setUpUseBtn(info);
            }
        } else {
            mBuyBtn.setVisibility(View.VISIBLE);
            setUpBuyBtn(info);
            if (null != info.extendsMap) {
                mainPriceText.setText(FormatUtil.formatCentsAsYuan(info.extendsMap.couponAmount) + "元");
                mainPriceText.setTextColor(getResources().getColor(R.color.red));
                if (info.discountType.equals("INTIME_POINT_COUPON")) {
                    subInfoText.setText(getResources().getString(R.string.rights_intime_text));
                } else  if (info.discountType.equals("INTIME_GENERIC_COUPON")) {
                    subInfoText.setText(getResources().getString(R.string.rights_intime_coupon_text));
                }
            }

            sealImage.setVisibility(View.GONE);
        }
    }

    //使用电子票的地方
    private void setUpNormalTicket(RightsDetailInfo info, boolean showUse) {
        // Ticket price layout; showUse is false for SHOW_ONLY_TICKET, so such a ticket never gets
        // a use button even when it is usable.
        if (isAlreadyBuy()) {
            // An owned free ticket has no price to show, so the whole price layout is hidden.
            if (info.extendsMap.purchaseType.equals("FREE")) {//根据购买类型判断
                priceLayout.setVisibility(View.GONE);//如果已经购买免费领取，就无priceLayout了
            } else {
                priceLayout.setVisibility(View.VISIBLE);
                priceLeftLayout.setVisibility(View.VISIBLE);
                mBuyBtn.setVisibility(View.GONE);
                setUpMainAndSubPrice(mainPriceText, subPriceText,ingotPrice,subPrice2, info);
            }

            if (info.instanceStatus == 1) {
                sealImage.setImageResource(R.drawable.seal_right_dead);
                sealImage.setVisibility(View.VISIBLE);
            } else if (info.instanceStatus == 8) {
                sealImage.setImageResource(R.drawable.seal_right_invalid);
                sealImage.setVisibility(View.VISIBLE);
            } else if (info.instanceStatus == 2) {
                sealImage.setImageResource(R.drawable.seal_right_used);
                sealImage.setVisibility(View.VISIBLE);
            } else {
                sealImage.setVisibility(View.GONE);
                if (showUse) {
                    setUpUseBtn(info);
                }
            }
        } else {
            // An unowned free ticket shows only the buy button area, with the price views cleared
            // by hidePriceArea.
            if (info.extendsMap.purchaseType.equals("FREE")) {
                priceLayout.setVisibility(View.VISIBLE);//免费领取，要显示'购买按钮'
                mBuyBtn.setVisibility(View.VISIBLE);
                // hidePriceArea also shows info.notice in the short start-time view when there is
                // one.
                hidePriceArea(info);
                setUpBuyBtn(info);
            } else {
                priceLayout.setVisibility(View.VISIBLE);
                priceLeftLayout.setVisibility(View.VISIBLE);
                mBuyBtn.setVisibility(View.VISIBLE);
                setUpBuyBtn(info);
                setUpMainAndSubPrice(mainPriceText, subPriceText,ingotPrice,subPrice2, info);
            }
            sealImage.setVisibility(View.GONE);
        }
    }

    /**
     * Layout for purchase-qualification tickets: the price block shows the number of remaining
     * uses in place of a price.
     */
    private void setUpQuanTicket(RightsDetailInfo info) {
        if (isAlreadyBuy()) {
            // A limit of 3 with 1 used shows 2; a count of 0 is still shown, and only a negative
            // count hides the price layout.
            int number = info.usageLimit - info.usedTimes;
            if (number >= 0) {
                priceLayout.setVisibility(View.VISIBLE);
                priceLeftLayout.setVisibility(View.VISIBLE);
                String text = "剩余次数：" + number + "次";
                SpannableString ss = new SpannableString(text);
                ss.setSpan(new ForegroundColorSpan(mainPriceText.getContext().getResources().getColor(R.color.red)),5,text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                mainPriceText.setText(ss);
                mainPriceText.setVisibility(View.VISIBLE);
            } else {
                // A negative remaining count hides the whole price layout; the seal check below
                // still runs.
                priceLayout.setVisibility(View.GONE);
            }

            if (info.instanceStatus == 1) {
                sealImage.setImageResource(R.drawable.seal_right_dead);
                sealImage.setVisibility(View.VISIBLE);
            } else if (info.instanceStatus == 2) {
                sealImage.setImageResource(R.drawable.seal_right_used);
                sealImage.setVisibility(View.VISIBLE);
            } else if (info.instanceStatus == 8) {
                sealImage.setImageResource(R.drawable.seal_right_invalid);
                sealImage.setVisibility(View.VISIBLE);
            } else {
                sealImage.setVisibility(View.GONE);
                setUpUseBtn(info);
            }

        } else {
            // The unowned qualification ticket shows no price, only the notice and the buy button.
            priceLayout.setVisibility(View.VISIBLE);
            mBuyBtn.setVisibility(View.VISIBLE);

            hidePriceArea(info);

            setUpBuyBtn(info);
        }
    }

    /**
     * Clears the price views for buttons that have no price; INVISIBLE views keep their space in
     * the layout, while GONE views give it up.
     */
    private void hidePriceArea(RightsDetailInfo info) {
        mainPriceText.setVisibility(View.GONE);
        // These views are INVISIBLE rather than GONE, so the left block keeps its height while
        // showing nothing.
        maxDiscountText.setVisibility(View.INVISIBLE);
        subPriceText.setVisibility(View.INVISIBLE);
        ingotPrice.setVisibility(View.INVISIBLE);
        subPrice2.setVisibility(View.INVISIBLE);
        usedAmount.setVisibility(View.GONE);

        /*** 优惠券领取时间 */
        if (info.notice != null) {
            canbuyBeforeTimeAtText.setText(info.notice);
            canbuyBeforeTimeAtText.setVisibility(View.VISIBLE);
        } else  {
            canbuyBeforeTimeAtText.setVisibility(View.GONE);
        }
        // Only the short notice view is used here; the long one is always hidden.
        canbuyBeforeTimeAtTextLong.setVisibility(View.GONE);
        priceLeftLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Wires the page's buy button for an unowned coupon; the listener it passes handles the card,
     * membership, 365 and free-receive paths, while paid purchases get their own listener inside
     * setUpBuyBtnBeforeBuy.
     */
    private void setUpBuyBtn(final RightsDetailInfo info) {
        if (!isAlreadyBuy()) {
            // The page's authCode is passed so the paid path can forward it to the order request.
            setUpBuyBtnBeforeBuy(null, mBuyBtn, canbuyBeforeTimeAtText, canbuyBeforeTimeAtTextLong, info, authCode,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mall id fallback: the intent's id, then the coupon's mallId, then the first
                    // store's siteId.
                    long mallId = RightsBaseActivity.this.mMallId != 0 ? RightsBaseActivity.this.mMallId : info.mallId;
                    if (mallId == 0 && info.stores != null && info.stores.size() > 0) {
                        mallId = info.stores.get(0).siteId;
                    }
                    // The first of hasOpenCard, debitCardButton and joinMemberButton that is set
                    // decides the target page, matching the order setupBuyBtnWithCardState uses
                    // for the button label; the CARD channel skips all three.
                    if(!"CARD".equals(info.channel) && info.hasOpenCard) {
                        //还没绑定或开卡时点我开卡
                        Properties props = new Properties();
                        props.put("mallId", mallId + "");
                        TBSUtil.ctrlClickedWithLocation(RightsBaseActivity.this, "MbrCardGet", props);
                        NavUtil.navigate(RightsBaseActivity.this, CommonUtil.getEnvValueOrDefault(ApiEnvEnum.BIND_MEMBER_URL, null) + mallId);
                    } else if(!"CARD".equals(info.channel) && info.debitCardButton) {
                        //点我绑定借记卡
                        Properties props = new Properties();
                        props.put("mallId", mallId + "");
                        TBSUtil.ctrlClickedWithLocation(RightsBaseActivity.this, "StoreValueGet", props);
                        NavUtil.navigate(RightsBaseActivity.this.thisActivity, "miaojie://membership/membershipCard?mallId=" + mallId);
                    } else if(!"CARD".equals(info.channel) && info.joinMemberButton) {
                        //点我加入会员
                        Properties props = new Properties();
                        props.put("mallId", mallId + "");
                        TBSUtil.ctrlClickedWithLocation(RightsBaseActivity.this, "MbrCardGet", props);
                        String url = (CommonUtil.getEnvValueOrDefault(ApiEnvEnum.BIND_URL, "") + "?mallId=" + mallId);
                        NavUtil.navigate(v.getContext(), url);
                    } else if(is365Right(info, v)){
                        return;
                    } else{
                        // The progress dialog is shown before the snapshot check, and receive's
                        // handler dismisses it when the reply arrives.
                        showProgressDialog("");
                        if(info.snapshotId!=0){
                            //领取
                            receive(info.snapshotId);
                            Properties props = new Properties();
                            props.put("snapshotId", info.snapshotId+"");
                            TBSUtil.ctrlClickedWithLocation(RightsBaseActivity.this, "RightGetFree", props);

                        }
                        return;
                    }
                }
            });
        }
    }

    /**
     * Overload with no auth code; bindRights uses it for list rows, where a paid buy is sent
     * without one.
     */
    public static boolean setUpBuyBtnBeforeBuy(LinearLayout rightslayout,TextView buyBtn, TextView canbuyBeforeTimeAt, TextView canbuyBeforeTimeAtLong, RightsDetailInfo info,View.OnClickListener listener) {
       return setUpBuyBtnBeforeBuy(rightslayout, buyBtn,canbuyBeforeTimeAt,canbuyBeforeTimeAtLong,info,null,listener);
    }

    /**
     * Sets a buy button's label, background and click action from the coupon's status, stock and
     * purchase type, and fills the notice views when the coupon is not yet on sale. It returns
     * false when the coupon is sold out or its status is not 1, and true otherwise.
     */
    public static boolean setUpBuyBtnBeforeBuy(LinearLayout rightslayout,final TextView buyBtn, final TextView canbuyBeforeTimeAt, final TextView canbuyBeforeTimeAtLong, final RightsDetailInfo info,final String authCode,final View.OnClickListener listener) {
        // Both notice views start INVISIBLE; only the not-yet-on-sale branch shows one of them
        // again.
        if (canbuyBeforeTimeAt != null) {
            canbuyBeforeTimeAt.setVisibility(View.INVISIBLE);
        }
        if (canbuyBeforeTimeAtLong != null) {
            canbuyBeforeTimeAtLong.setVisibility(View.INVISIBLE);
        }
        boolean result = true;
        // A status other than 1 goes straight to the "已下架" label and returns false.
        if (info.instanceStatus == 1) {
            if (info.canBuy) {
                // Stock of 0 or less wins over every purchase type and disables the button.
                if (info.stock <= 0) { // sold out
                    buyBtn.setText("抢光了");
                    buyBtn.setBackgroundResource(R.drawable.gray_border_with_solid_gray);
                    result = false;
                } else if (info.extendsMap.purchaseType.equals("MONEY")
                        || info.extendsMap.purchaseType.equals("INGOTS")
                        || info.extendsMap.purchaseType.equals("MONEY_INGOTS")
                        || info.extendsMap.purchaseType.equals("POINTS")) { // need pay
                    // The label depends on the purchase type: "立即兑" for ingots, "马上兑" for points,
                    // "马上抢" for money and money plus ingots.
                    if(info.extendsMap.purchaseType.equals("INGOTS")){
                        buyBtn.setText("立即兑");
                    }else if(info.extendsMap.purchaseType.equals("POINTS")){
                        buyBtn.setText("马上兑");
                    }else{
                        buyBtn.setText("马上抢");
                    }
                    buyBtn.setBackgroundResource(R.drawable.red_border_with_solid_red_sharp);
                    buyBtn.setTag(info);
                    buyBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(is365Right(info, v)){
                                return;
                            }
                            // The button's context is cast to BaseActivity, so this path only
                            // works when the button lives in a BaseActivity.
                            confirmRightsOrderRequest((BaseActivity) buyBtn.getContext(), info.snapshotId,authCode);
                            Properties props = new Properties();
                            props.put("snapshotId", info.snapshotId+"");
                            TBSUtil.ctrlClickedWithLocation(buyBtn.getContext(), "RightGetPurchase", props);

                        }
                    });
                    // Runs after the paid listener is set, so a card or membership state replaces
                    // both the label and the listener.
                    setupBuyBtnWithCardState(buyBtn, info, listener);
                } else if (info.extendsMap.purchaseType.equals("FREE")) { // can receive
                    // A free coupon gets the caller's listener, which in setUpBuyBtn leads to
                    // receive().
                    buyBtn.setText("免费领");
                    buyBtn.setBackgroundResource(R.drawable.red_border_with_solid_red_sharp);
                    buyBtn.setTag(info);
                    buyBtn.setOnClickListener(listener);
                    setupBuyBtnWithCardState(buyBtn, info, listener);
                }
            } else {
                // Not yet on sale: a coupon with no stock shows the sold-out label and a different
                // grey background than the on-sale case.
                if (info.stock <= 0) {
                    buyBtn.setText("抢光了");
                    buyBtn.setBackgroundResource(R.drawable.gray_border_with_solid_gray_sharp);
                    result = false;
                } else {
                     //需要开卡、绑卡或入会时不显示提醒我
                    if (setupBuyBtnWithCardState(buyBtn, info, listener)) {
                        return true;
                    }
                    // When a card or membership button has already taken over, the method has
                    // returned true above, so neither the reminder nor the notice appears.
                    final boolean isRemindSet = CouponNotificationUtil.isTicketScheduledForCurrentUser(String.valueOf(info.snapshotId));//查看当前userId是否设置了提醒
                    buyBtn.setBackgroundResource(R.drawable.green_border_with_solid_green_sharp);
                    buyBtn.setText(isRemindSet ? "取消提醒" : "提醒我");
                    buyBtn.setTag(info);
                    buyBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The reminder label toggles through setAlarm; the analytics event
                            // uses isRemindSet as captured when this listener was built.
                            setAlarm(buyBtn, info);
                            if (!isRemindSet) {
                                Properties props = new Properties();
                                props.put("snapshotId", info.snapshotId+"");
                                TBSUtil.ctrlClickedWithLocation(buyBtn.getContext(), "RightGetRemind", props);
                            } else {
                                Properties props = new Properties();
                                props.put("snapshotId", info.snapshotId+"");
                                TBSUtil.ctrlClickedWithLocation(buyBtn.getContext(), "RightGetRemindCancel", props);
                            }
                        }
                    });
                    // Both notice views get the same text, and when both exist the measurement
                    // below keeps only one.
                    if (canbuyBeforeTimeAt != null) {
                        canbuyBeforeTimeAt.setText(info.notice);
                        canbuyBeforeTimeAt.setVisibility(View.VISIBLE);
                    }
                    if (canbuyBeforeTimeAtLong != null) {
                        canbuyBeforeTimeAtLong.setText(info.notice);
                        canbuyBeforeTimeAtLong.setVisibility(View.VISIBLE);
                        if (canbuyBeforeTimeAt != null) {
                            // Both views are measured off screen; when the long view's measured
                            // width is larger, the short one is hidden, otherwise the long one is.
                            UIUtils.measureView(canbuyBeforeTimeAt);
                            UIUtils.measureView(canbuyBeforeTimeAtLong);
                            if (canbuyBeforeTimeAtLong.getMeasuredWidth() > canbuyBeforeTimeAt.getMeasuredWidth()) {
                                canbuyBeforeTimeAt.setVisibility(View.GONE);
                            } else {
                                canbuyBeforeTimeAtLong.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        } else {
            // Any status other than 1 marks the coupon as off sale and makes the method return
            // false.
            buyBtn.setText("已下架");
            buyBtn.setBackgroundResource(R.drawable.gray_border_with_solid_gray_sharp);
            result = false;
        }
        return result;
    }

    /**
     * Returns true after showing the 365 membership dialog when the coupon needs that membership
     * and the user lacks it; it returns false otherwise, and also when the view's activity is
     * finishing, so the caller then goes ahead.
     */
    private static  boolean is365Right(final RightsDetailInfo info, final View v){
        boolean result = false;
        if(info.need365Member && !info.is365Member){
            long mallIdTemp = info.mallId;
            if (mallIdTemp == 0 && info.stores != null && info.stores.size() > 0) {
                mallIdTemp = info.stores.get(0).siteId;
            }
            final long mallId = mallIdTemp;
            // The view's context is cast to Activity, so the view must belong to an activity.
            if (v.getContext() != null && ((Activity)v.getContext()).isFinishing()) {
                return false ;
            }
            NoticeDialog dialog = new NoticeDialog(v.getContext(), new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View v, int index) {
                    // Index 1 is the second added button; only that button opens the 365 page,
                    // with the mall id from info.mallId or the first store's siteId.
                    if (index == 1) {
                        String url = (CommonUtil.getEnvValueOrDefault(ApiEnvEnum.JS_WEEX_PAGE_URL, "") + "365-main&wh_weex=true&mallId=" + mallId);
                            NavUtil.navigate(v.getContext(), url);
                    }
                }
            });
            dialog.setNoticeText(v.getContext().getString(R.string.right_dialog_365_text));
            dialog.addNoticeButton(v.getContext().getString(R.string.right_dialog_365_cancel_btn_text));
            dialog.addNoticeButton(v.getContext().getString(R.string.right_dialog_365_btn_text));                 dialog.show();
            return true;
        }
        return result;
    }
    /**
     * Returns true when a card or membership state took over the button. For the CARD channel the
     * button is made invisible and false is returned; otherwise the first flag set among
     * hasOpenCard, debitCardButton and joinMemberButton relabels the button and routes clicks to
     * listener.
     */
    private static boolean setupBuyBtnWithCardState(TextView buyBtn, RightsDetailInfo info, View.OnClickListener listener){
        boolean result = false;
        // The CARD channel hides the button but returns false, so the caller keeps going with its
        // own setup.
        if("CARD".equals(info.channel)){
            buyBtn.setVisibility(View.INVISIBLE);
        }else if(info.hasOpenCard) {

            buyBtn.setText("开通/绑定即享");
            buyBtn.setBackgroundResource(R.drawable.red_border_with_solid_red);
            buyBtn.setTag(info);
            buyBtn.setOnClickListener(listener);
            result = true;
        } else if(info.debitCardButton) {

            buyBtn.setText("喵卡专享");
            buyBtn.setBackgroundResource(R.drawable.red_border_with_solid_red);
            buyBtn.setTag(info);
            buyBtn.setOnClickListener(listener);
            result = true;
        } else if(info.joinMemberButton) {
            //点我加入会员
            buyBtn.setText("加入会员");
            buyBtn.setBackgroundResource(R.drawable.red_border_with_solid_red);
            buyBtn.setTag(info);
            buyBtn.setOnClickListener(listener);
            result = true;
        }
        return result;
    }

    /**
     * 已购买且可用时，按券类型和支付方式设置使用按钮
     * @param info
     */
    private void setUpUseBtn(RightsDetailInfo info) {
        // Only status 0 configures the use button; the other statuses listed below do nothing
        // here.
        if (isAlreadyBuy()) {
            if (info.instanceStatus == 0) {
                userBtn.setTag(info);
                // The tag carries the coupon to the activity's OnClickListener, which receives the
                // click.
                userBtn.setOnClickListener(this);
                if ("NORMAL_PARKING".equals(info.discountType)) {
                    // Parking, POS and FASTPAY coupons keep the button hidden; only the label is
                    // prepared.
                    userBtn.setVisibility(View.GONE);//停车券默认隐藏
                    userBtn.setText("去缴费");
                } else if ("POS".equals(info.payType)) {
                    userBtn.setVisibility(View.GONE);
                    userBtn.setText("去使用");
                } else if ("FASTPAY".equals(info.payType)) {
                    userBtn.setVisibility(View.GONE);
                    userBtn.setText("去使用");
                } else if ("CONSUME".equals(info.payType)) {
                    // A CONSUME coupon shows the button only when consumeType is 2.
                    if (info.extendsMap.consumeType == 2) {
                        userBtn.setVisibility(View.VISIBLE);
                        String text = "使用这张券\n到店后，出示该优惠并在收银员确认下点击操作";
                        SpannableString ss = new SpannableString(text);
                        // The first 6 characters are "使用这张券" plus the newline, so the 0.5 size
                        // span shrinks only the instruction line.
                        ss.setSpan(new RelativeSizeSpan(0.5f), 6, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        userBtn.setText(ss);
                    }
                } else if ("SECOND_CONFIRM".equalsIgnoreCase(info.payType)) {//需店员二次确认的券
                    userBtn.setVisibility(View.VISIBLE);
                    String text = "使用这张券\n到店后，出示该优惠并在收银员确认下点击操作";
                    SpannableString ss = new SpannableString(text);
                    ss.setSpan(new RelativeSizeSpan(0.5f), 6, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    userBtn.setText(ss);
                }
                
            } else if (info.instanceStatus == 1) {//死亡

            } else if (info.instanceStatus == 2) {//已经使用

            } else if (info.instanceStatus == 3) {

            } else if (info.instanceStatus == 4) {

            } else if (info.instanceStatus == 5) {

            } else if (info.instanceStatus == 6) {

            } else if (info.instanceStatus == 8) {

            }
        }
    }

    /**
     * The code pager appears only for an owned coupon with a non-empty code and instanceStatus 2,
     * and never for the two INTIME types.
     */
    private boolean isShowCouponCode(RightsDetailInfo info) {
        boolean invalidType = info.discountType.equals("INTIME_POINT_COUPON") || info.discountType.equals("INTIME_GENERIC_COUPON");
        boolean empty = !TextUtils.isEmpty(info.code) && isAlreadyBuy() && info.instanceStatus == 2;

        return !invalidType && empty;
    }

    /**
     * Builds a two-page pager with the code and phone number on one page and the barcode on the
     * other, or hides the section when isShowCouponCode is false.
     */
    private void updateCouponIdInfo(RightsDetailInfo info) {
        if (isShowCouponCode(info)) {

            String phone = info.extendsMap.phoneNum;
            // Empty numbers and numbers of 3 characters or fewer are replaced by "未绑定".
            if (TextUtils.isEmpty(phone) || phone.length() <= 3) {
                phone = "未绑定";
            } else {
                if (phone != null) {
                    // Numbers longer than 8 characters keep the start and the last 4 characters
                    // with "****" between them, so "12345678901" becomes "123****8901"; lengths
                    // from 4 to 8 are shown unchanged.
                    if (phone.length() > 8) {
                        String temp = phone.substring(phone.length() - 4, phone.length());
                        phone = phone.substring(0, phone.length() - 8) + "****" + temp;
                    }
                }
            }

            List<View> views = new ArrayList<View>();
            views.add(makeFirstView(info.code, phone));
            views.add(makeSecondView(info.code));

            // A new adapter is made on each call, so a refresh replaces both pages.
            BasePagerAdapter adapter = new BasePagerAdapter(views);
            infoViewPager.setAdapter(adapter);
            infoCirclePageIndicator.setViewPager(infoViewPager);

            infoCirclePageIndicator.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            infoCirclePageIndicator.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 返回有码，电话view
     *
     * @param code
     * @param phone
     * @return
     */
    private View makeFirstView(String code, String phone) {
        // Inflated without a parent, so the pager adapter sets its layout when it adds the page.
        View v = getLayoutInflater().inflate(R.layout.item_rights_code_view, null, false);
        TextView codeText = (TextView) v.findViewById(R.id.quan_code);
        TextView phoneText = (TextView) v.findViewById(R.id.phone_number);

        codeText.setText("示例网券码：" + code);
        phoneText.setText("手机：" + phone);
        return v;
    }

    /**
     * 返回条码view
     *
     * @param barCode
     * @return
     */
    private View makeSecondView(String barCode) {
        // The payment SDK draws the barcode; it gets the application context through a
        // WeakReference.
        OnsitepaySDKImpl onsitePaySDkImpl = new OnsitepaySDKImpl(new WeakReference<Context>(getApplicationContext()));
        View v = getLayoutInflater().inflate(R.layout.item_rights_qrcode_view, null, false);
        TextView codeText = (TextView) v.findViewById(R.id.quan_code);
        ImageView img = (ImageView) v.findViewById(R.id.quan_qrcode);
        codeText.setText(barCode);
        // The bitmap is sized at 320 by 40 dp, converted to pixels for this screen.
        img.setImageBitmap(onsitePaySDkImpl.getBarCodeBitmap(UIUtils.dip2px(thisActivity,320f),UIUtils.dip2px(thisActivity,40f),barCode));
        return v;
    }

    /**
     * Each usage note becomes a 12sp TextView in a list that is rebuilt on every call; a null list
     * leaves the section as it was, but the official introduction row is shown either way.
     */
    private void updateHowToUse(RightsDetailInfo info) {
        List<String> useInfo = info.usageNote;
        if (useInfo != null) {
            introductionLayout.setVisibility(View.VISIBLE);
            introductionList.removeAllViews();
            int px = UIUtils.dip2px(this, 5f);
            for (String text : useInfo) {
                TextView textView = new TextView(this);
                textView.setText(text);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // With 5dp in px, the padding is 15dp on the left, 2.5dp at top and bottom and 5dp
                // on the right.
                textView.setPadding(px * 3, px / 2, px, px / 2);
                introductionList.addView(textView);
            }
        }
        //update offical introduction
        officalIntroductionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The rich-description row is shown only for a non-empty richDesc, and a tap opens it in
     * H5CommonActivity.
     */
    private void updateMixedDetailLink(final RightsDetailInfo info) {
        final String url = info.richDesc;
        if (!TextUtils.isEmpty(url)) {
            mixedDetailLinkLayout.setVisibility(View.VISIBLE);
            mixedDetailLinkLayout
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            /**H5页面 */
                            Intent intent = new Intent();
                            intent.setClass(RightsBaseActivity.this, H5CommonActivity.class);
                            intent.putExtra("load_url_key", url);
                            startActivity(intent);

                            Properties props = new Properties();
                            props.put("snapshotId", info.snapshotId+"");
                            TBSUtil.ctrlClickedWithLocation(RightsBaseActivity.this, "RightDetails", props);
                        }
                    });
        }
    }

    /**
     * Shows a ShopAddressView for the coupon's stores, an INTIME info view for INTIME types, and
     * starts the other-coupons request for users who do not own the coupon.
     */
    private void updateSuitAbleShops(RightsDetailInfo info) {
        List<RightsDetailInfo.StoreInfo> shops = info.stores;
        if (shops != null) {

            LinearLayout itemShopsList = (LinearLayout) findViewById(R.id.shop_list);
            itemShopsList.removeAllViews();
            // The shop list is cleared even when the store list is empty; a null list leaves it
            // untouched.
            int size = shops.size();
            if (size > 0) {
                ShopAddressView shopAddressView = new ShopAddressView(this);
                shopAddressView.bind(info);
                shopAddressView.setCallPhoneListener(new ShopAddressView.CallPhoneListener() {
                    @Override
                    public void makePhone(RightsDetailInfo.StoreInfo store) {
                        makePhoneCall(store.storeId,store.phoneNum);
                    }
                });
                itemShopsList.addView(shopAddressView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        // For the INTIME types the frame is cleared and gets a new info view on each call.
        if (info.discountType.equals("INTIME_POINT_COUPON") || info.discountType.equals("INTIME_GENERIC_COUPON")) {
            intimeShopLayout.setVisibility(View.VISIBLE);
            intimeShopLayout.removeAllViews();
            IntimeRightInfoView intimeRightInfoView = new IntimeRightInfoView(this);
            intimeRightInfoView.bind(info);
            intimeShopLayout.addView(intimeRightInfoView);
        }

        // The first store's storeId goes in as the first argument, so other coupons are looked up
        // for that store.
        if (shops != null && shops.size() > 0 && !isAlreadyBuy()) {
            /** 用户未领取时查询该门店的其他优惠券*/
            getCouponRightsBuyStore(shops.get(0).storeId, String.valueOf(info.snapshotId));
        }
    }

    /**
     * Takes the first number of a comma-separated list and shows the call sheet when the number is
     * non-empty; the click is logged whether or not a number exists.
     */
    private void makePhoneCall(final long storeId,final String phoneNum){
        String num = phoneNum;
        // "123,456" becomes "123"; a null number stays null and no sheet is shown.
        if (num != null && num.contains(",")) {
            num = num.split(",")[0];
        }
        try {
            if (!TextUtils.isEmpty(num)) {
                // The dial button's text is the number it dials, so it is written before the sheet
                // is shown.
                callBtn.setText(num);
                phonecall.showBottomMenu();
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

        // The store id is put in the Properties as a long value, not as a string.
        Properties props = new Properties();
        props.put("shopId", storeId);
        TBSUtil.ctrlClickedWithLocation(thisActivity, "ShopCall", props);
    }

    /**
     * Writes the expiry date and the received count, then lays out the condition tags, which are
     * skipped for instanceStatus 2.
     */
    private void updateDeadLineViews(final RightsDetailInfo info) {
        deadlineText.setText("使用时间：" + info.expiryDate);
        deadlineText.setVisibility(View.VISIBLE);//使用到期时间

        // The count label depends on the purchase type: "已兑" for ingots, "已领" for free and "已售"
        // for any other type.
        if (info.receiveCount > 0) {
            if (info.extendsMap.purchaseType.equals("INGOTS")) {
                remainNum.setText("已兑" + info.receiveCount + "份");
            } else if (info.extendsMap.purchaseType.equals("FREE")) {
                remainNum.setText("已领" + info.receiveCount + "份");
            } else {
                remainNum.setText("已售" + info.receiveCount + "份");
            }
            remainNum.setVisibility(View.VISIBLE);
        }

        // 标签依次排在前一个右侧，放不下时换到下方
        if (info.condition != null && info.instanceStatus != 2) {
            // Tags chain from the expiry text: each one is placed right of or below the view whose
            // id is in id.
            int id = deadlineText.getId();
            // currentWidth starts at the full layout width, so the first tag never fits on the
            // line and always goes below the expiry text.
            int currentWidth = deadLineLayout.getWidth();
            for (int i = 0; i < info.condition.size(); i++) {
                int tagId = 100 + i;
                TextView tagView = (TextView) getLayoutInflater().inflate(R.layout.rights_tag_textview, deadLineLayout, false);
                tagView.setId(tagId);
                tagView.setText(info.condition.get(i));
                UIUtils.measureView(tagView);
                int width = tagView.getMeasuredWidth();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A tag goes on the same row while the running width stays within the layout
                // width; otherwise it starts a new row below the previous tag. Before the first
                // layout pass getWidth() is 0, and every tag then goes below.
                if (currentWidth + width <= deadLineLayout.getWidth()) {
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, id);
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, id);
                    currentWidth += width;
                } else {
                    layoutParams.addRule(RelativeLayout.BELOW, id);
                    currentWidth = width;
                }
                deadLineLayout.addView(tagView, layoutParams);
                // Each tag gets id 100 + i so the next tag can be placed relative to it.
                id = tagId;
            }
        }
    }

    /**
     * Dismisses any open progress dialog and clears the refresh listener, so a late refresh
     * gesture cannot call query() on a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        if (mPullRefresh != null) {
            // The cast to the raw OnRefreshListener type picks the right setOnRefreshListener
            // overload for null.
            mPullRefresh.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) null);
        }
    }

    /**
     * Fills one coupon row in a list: first picture or a default icon, the name, a price chosen by
     * discountType and a buy-state label. The row itself opens the coupon's detail page.
     */
    private static void bindRights(final long mallId, final View itemView, final RightsDetailInfo info) {
        MJUrlImageView imageView = (MJUrlImageView) itemView.findViewById(R.id.image);
        // Falls back to the default icon when the list is null or empty or its first URL is empty.
        if (info.picUrl != null && info.picUrl.size() > 0
                && !TextUtils.isEmpty(info.picUrl.get(0))) {
            imageView.setImageUrl(info.picUrl.get(0));
        } else {
            imageView.setImageResource(R.drawable.miaocard_default_list_rights_icon);
        }

        final TextView name = (TextView) itemView.findViewById(R.id.product_name);
        // Unlike updateHead, the row keeps the Spanned result of Html.fromHtml, so simple styling
        // in the name can survive.
        name.setText(Html.fromHtml(info.name));

        final TextView mainPrice = (TextView) itemView.findViewById(R.id.main_price);
        final TextView subPrice = (TextView) itemView.findViewById(R.id.sub_price);
        final TextView ingotPrice = (TextView) itemView.findViewById(R.id.ingot_price);
        final TextView subPrice2 = (TextView) itemView.findViewById(R.id.sub_price2);

        // A null discountType leaves the price views untouched; free tickets, show-only tickets
        // and qualification tickets also show no price.
        String discountType = info.discountType;
        if (discountType != null) {
            if (discountType.equals("NORMAL_PARKING")) {
                setUpMainPriceOnly(mainPrice, info);
            } else if (discountType.equals("NORMAL_COUPON")) {
                setUpMainPriceOnly(mainPrice, info);
            } else if (discountType.equals("SPLITTABLE_COUPON")) {
                setUpMainPriceOnly(mainPrice, info);
            }else if (discountType.equals("DISCOUNT_RIGHTS")) {
                setUpMainPriceOnly(mainPrice, info);
            } else if (discountType.equals("REDUCTION_RIGHTS")) {
                setUpMainPriceOnly(mainPrice, info);
            } else if (discountType.equals("NORMAL_VOUCHER")) {
                setUpMainAndSubPrice(mainPrice, subPrice,ingotPrice,subPrice2, info);
            } else if (discountType.equals("NORMAL_TICKET")) {
                // Free tickets skip the price, because setUpMainAndSubPrice has no FREE branch.
                if (info.extendsMap.purchaseType.equals("FREE")) {
                    //nothing
                } else {
                    setUpMainAndSubPrice(mainPrice, subPrice,ingotPrice,subPrice2, info);
                }
            } else if (discountType.equals("SHOW_ONLY_TICKET")) {
                //nothing
            } else if (discountType.equals("BUY_QUAL_TICKET")) {

            }
        }

        final TextView mBuyBtn = (TextView) itemView.findViewById(R.id.buy);
        // The row gets the status label and background; passing a null listener means card-state
        // buttons in a row do nothing when tapped.
        setUpBuyBtnBeforeBuy(null, mBuyBtn, (TextView) itemView.findViewById(R.id.start_time), null, info,null);
        // The button is made non-clickable after setup, so a tap on it reaches the row and opens
        // the detail page.
        mBuyBtn.setClickable(false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A snapshotId of 0 makes the row ignore taps.
                if(info.snapshotId!=0) {
                    NavUtil.navigate(itemView.getContext(), "miaojie://coupon/detail?snapshotId=" + info.snapshotId + "&mallId=" + mallId);
                    Properties props = new Properties();
                    props.put("snapshotId", info.snapshotId+"");
                    TBSUtil.ctrlClickedWithLocation(itemView.getContext(), "RightEnter", props);
                }
            }
        });
    }

    /**
     * Inflates a row with the list as layout parent but without attaching it, binds it, and then
     * appends it.
     */
    public static void bindRightItem(long mallId,ViewGroup rightsList, RightsDetailInfo info, LayoutInflater inflater) {
        View itemView = inflater.inflate(R.layout.rights_item, rightsList, false);
        bindRights(mallId,itemView, info);
        rightsList.addView(itemView);
    }

    /**
     * Builds one shop row with name, distance, address, call and navigation icons. The row itself
     * opens the shop's detail page, logged as a coupon shop click when snapshotId is non-zero and
     * as a shop click otherwise.
     */
    public static View bindShopItem(final Context context, LayoutInflater inflater, final RightsDetailInfo.StoreInfo shop,final long snapshotId,final boolean isShowReceiveRight, final View.OnClickListener clickListener) {
        View shopItem = inflater.inflate(R.layout.rights_suite_shop_item, null);

        final TextView shopName = (TextView) shopItem.findViewById(R.id.priv_mall_mall_name);
        shopName.setText(shop.storeName);
        double distance = shop.distance;
        // Distance is used as kilometres; only values strictly between 0 and 100 are shown.
        if (distance > 0 && distance < 100) {//过滤掉大于100公里的距离
            TextView distanceText = (TextView) shopItem.findViewById(R.id.distance_suit_shop);
            // 0.3 becomes 300 and shows "附近"; 1.234 shows "1.23 公里" with two decimals.
            if (distance * 1000 <= 500) {
                distanceText.setText("附近");
            } else {
                distanceText.setText(String.format(
                        "%.2f", distance) + " 公里");
            }
        }

        final TextView shopAddr = (TextView) shopItem.findViewById(R.id.priv_mall_mall_addr);
        final View shopCall = shopItem.findViewById(R.id.priv_mall_call);
        if (!TextUtils.isEmpty(shop.address)) {
            shopAddr.setText(shop.address);
            shopAddr.setVisibility(View.VISIBLE);
        } else {
            shopAddr.setVisibility(View.GONE);
        }

        // With isShowReceiveRight false, the call, position and navigation icons are all hidden
        // and no navigation listener is set.
        if(!isShowReceiveRight) {
            shopItem.findViewById(R.id.call_icon).setVisibility(View.GONE);
            shopItem.findViewById(R.id.icon_pos).setVisibility(View.GONE);
            shopItem.findViewById(R.id.go_there_icon).setVisibility(View.GONE);
        }else {
            ImageView img1 = (ImageView) shopItem.findViewById(R.id.call_icon);
            // Without a phone number the call icon is hidden, and the area is made clickable with
            // a white background so taps do not fall through to the row.
            if (TextUtils.isEmpty(shop.phoneNum)) {
                shopCall.setClickable(true);
                shopCall.setBackgroundColor(context.getResources().getColor(R.color.white));
                img1.setVisibility(View.GONE);
            } else {
                img1.setOnClickListener(clickListener);
            }
            final ImageView img2 = (ImageView) shopItem.findViewById(R.id.go_there_icon);
            final View shopGo = shopItem.findViewById(R.id.priv_mall_go);
            // Navigation is wired only if the shop has a map table id, both indoor ids, or both
            // coordinates; otherwise the area only swallows taps.
            if (TextUtils.isEmpty(shop.gdTableId) &&
                    (TextUtils.isEmpty(shop.gdMallId) || TextUtils.isEmpty(shop.gdStoreId)) && (shop.posY == null || shop.posX == null)) {
                shopGo.setClickable(true);
                shopGo.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                shopGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // naviOut opens MapActivity, and needs a map table id; otherwise the
                        // indoor map intent is used, and needs both indoor ids.
                        if(shop.naviOut){
                            if (!TextUtils.isEmpty(shop.gdTableId)) {
                                //高德
                                String name = shop.mallName;
                                Bundle bundle = new Bundle();
                                // Missing coordinates are replaced by 0.0 on the shop object
                                // itself, so the change stays for later taps.
                                if(shop.posY==null)shop.posY = 0.0;
                                if(shop.posX==null)shop.posX = 0.0;
                                // posY is used as latitude and posX as longitude when building the
                                // POI.
                                Poi poi = new Poi(name,new LatLng(shop.posY,shop.posX));
                                bundle.putParcelable("POI_POINT" , poi);
                                bundle.putParcelable("LOCATION_CENTER", new LatLonPoint(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
                                bundle.putLong("MALL_ID", shop.siteId);
                                bundle.putString("SHOP_ID", String.valueOf(shop.storeId));
                                bundle.putString("MAP_ID", shop.gdTableId);
                                Intent intent = new Intent();
                                intent.putExtras(bundle);
                                intent.setClassName(context, MapActivity.class.getName());
                                context.startActivity(intent);
                            }
                        }else {
                            // The indoor map intent is limited to the app's own package and
                            // carries the indoor mall id, the store id and the site id.
                            if (!TextUtils.isEmpty(shop.gdMallId) && !TextUtils.isEmpty(shop.gdStoreId)) {
                                Intent intent = new Intent();
                                intent.setPackage("com.evtemex");
                                intent.setAction("android.intent.action.INDOORMAP");
                                intent.putExtra("INDOOR_GAODE_MALL_ID", shop.gdMallId);
                                intent.putExtra("GAODE_STORE_ID_KEY", shop.gdStoreId);
                                intent.putExtra("INDOOR_ALI_MALL_ID", shop.siteId);
                                context.startActivity(intent);
                            }
                        }
                        Properties props = new Properties();
                        props.put("shopId", shop.storeId);
                        TBSUtil.ctrlClickedWithLocation(context, "ShopNav", props);
                    }
                });
            }
        }
        // The whole row opens ShopDetailActivity with the site and store ids and shop type 3.
        shopItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("mall_id_key", shop.siteId);
                intent.putExtra("shop_id_key", shop.storeId);
                intent.putExtra("shop_type", 3);
                context.startActivity(intent);

                Properties props = new Properties();
                props.put("shopId", shop.storeId);
                // A non-zero snapshotId logs the tap with the coupon's id; otherwise it is logged
                // as a plain shop entry.
                if (snapshotId != 0) {
                    props.put("snapshotId", snapshotId + "");
                    TBSUtil.ctrlClickedWithLocation(context, "RightShop", props);
                } else {
                    TBSUtil.ctrlClickedWithLocation(context, "ShopEnter", props);
                }

            }
        });

        return shopItem;
    }

    /**
     * 调整提示框的背景和宽度
     * @param dialog
     */
    protected static void resizeDialog(Dialog dialog){
        // Does nothing unless the dialog is showing; otherwise it makes the window background
        // transparent and sets its width.
        if(dialog !=null && dialog.isShowing()){
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(R.drawable.transparent);
            // Width is four fifths of the screen width, for example 1080 px gives 864 px.
            int width = (int)(UIUtils.getScreenWidth(dialog.getContext()) * 4.0f / 5f);
            window.setLayout(width,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Toggles the purchase reminder and sets the button text to the label updateAlarm returns.
     */
    private static void setAlarm(final TextView alarm, final RightsDetailInfo info) {
        String str = updateAlarm(alarm.getContext(),info);
        alarm.setText(str);
    }

    /**
     * Schedules a reminder when the current user has none for this snapshot and cancels it
     * otherwise. It returns the button label that fits the result and shows a notice or toast for
     * it.
     */
    private static String updateAlarm(Context context, RightsDetailInfo info) {
        boolean isTip = !CouponNotificationUtil.isTicketScheduledForCurrentUser(String.valueOf(info.snapshotId));//查看当前userId是否设置了提醒
        boolean result;
        String str;
        // Adding: the label becomes the cancel-reminder text on success, but goes back to "提醒我" on
        // failure or when the scheduler reports the InnerThreeMinute or TimeOut results.
        if (isTip) {
            //添加提醒
            str = context.getString(R.string.mall_preferential_unremind_txt);
            // The reminder records the current user id, the snapshot id, the coupon name and
            // purchaseStart formatted as "yyyy-MM-dd HH:mm:ss".
            CouponNotification alarm = new CouponNotification(0L, String.valueOf(PersonalModel.getInstance().getCurrentUserId()), String.valueOf(info.snapshotId), info.name, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(info.purchaseStart)), null);
            CouponNotificationUtil.setRightsDetailTarget(context, alarm, info.snapshotId);//设置跳转到哪里
            CouponNotificationUtil.ScheduleTicketResult scheduleResult = CouponNotificationUtil.scheduleTicket(context, true, alarm);
            // Success shows the notice with the success style, and the returned label stays the
            // cancel-reminder text.
            if (scheduleResult == CouponNotificationUtil.ScheduleTicketResult.Success) {
                result = true;
                showNotice(context, result, "设置成功", "请关注推送消息");

            } else if(scheduleResult == CouponNotificationUtil.ScheduleTicketResult.Fail) {
                result = false;
                str = "提醒我";
                showNotice(context, result,"设置失败", "请提醒失败，请重试！");
            } else if (scheduleResult == CouponNotificationUtil.ScheduleTicketResult.InnerThreeMinute) {//三分钟之内
                str = "提醒我";
                ViewUtil.showToast("优惠即将开始，敬请关注");
            }else if (scheduleResult == CouponNotificationUtil.ScheduleTicketResult.TimeOut) {//已到开始时间
                str = "提醒我";
                ViewUtil.showToast(context.getString(R.string.mall_instant_notification_start));
            }

        } else {//去掉提醒
            // Cancelling: the label becomes the set-reminder text only on success; on failure or
            // any other result it goes back to the cancel-reminder text.
            str = context.getString(R.string.mall_preferential_remind_txt);
            CouponNotification alarm = new CouponNotification(0L, String.valueOf(PersonalModel.getInstance().getCurrentUserId()), String.valueOf(info.snapshotId), info.name, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(info.purchaseStart)), null);
            CouponNotificationUtil.setRightsDetailTarget(context, alarm, info.snapshotId);//设置跳转到哪里
            CouponNotificationUtil.ScheduleTicketResult scheduleResult = CouponNotificationUtil.scheduleTicket(context, false, alarm);
            if (scheduleResult == CouponNotificationUtil.ScheduleTicketResult.Success) {
                result = true;
                showNotice(context, result,"取消提醒成功", "");
            }else if (scheduleResult == CouponNotificationUtil.ScheduleTicketResult.Fail) {
                result = false;
                str = context.getString(R.string.mall_preferential_unremind_txt);
                showNotice(context, result,"取消提醒失败", "");
            } else {
                str = context.getString(R.string.mall_preferential_unremind_txt);
            }
        }
        return str;
    }

    //领取券处理的地方
    private boolean isReceiveing = false;
    /**
     * Requests a free coupon for the snapshot; isReceiveing drops repeat taps until any reply
     * arrives, and each reply, whatever its code, clears the flag.
     */
    private void receive(final long snapshotId) {
        if (isReceiveing) {
            return;
        }
        // Set before the request, so a second tap before the reply returns at the check above.
        isReceiveing = true;

        // The handler dismisses the progress dialog that setUpBuyBtn showed before calling
        // receive.
        new RightsReceiveBusiness(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dismissProgressDialog();
                switch (msg.what) {
                    //优惠券领取成功
                    case 90085: {
                        ReceiveModelInfo model = (ReceiveModelInfo) msg.obj;
                        // On the success code a BuyCouponSuccessEvent is posted with the snapshot
                        // id, and the server's success flag, title and subtitle go to showNotice.
                        EventBus.getDefault().post(new BuyCouponSuccessEvent(snapshotId));
                        showNotice(RightsBaseActivity.this, model.success, model.errorMsg, model.notice);
                        break;
                    }
                    case 90086:
                    case 90087: {
                        ViewUtil.showToast("领取失败～");
                        break;
                    }
                }

                // Cleared after every message, so a failure reply also lets the user try again.
                isReceiveing = false;
            }
        }, this).receiveRights(mMallId, snapshotId, 1, authCode);
    }


    //提示框，点击或2秒后自动消失
    public static  void showNotice(final Context context , final boolean enable , final String title ,final String subtitle){

        // Builds a result dialog with title and subtitle that dismisses itself after 2 seconds or
        // when tapped; context must be an Activity, since it is cast to one.
        AlertDialog.Builder builder;
        // The notice style is passed to the builder only from HONEYCOMB on, where that constructor
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(context,R.style.default_notice_dialog);
        } else {
            builder = new AlertDialog.Builder(context);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialog = inflater.inflate(R.layout.dialog_notice_receive_success, null);
        TextView t = (TextView) dialog.findViewById(R.id.notice_title);
        t.setText(title);
        TextView st = (TextView) dialog.findViewById(R.id.notice_sub_title);
        st.setText(subtitle);

        // enable false swaps in the failure image and failure colours; true keeps the layout's
        // defaults.
        if(!enable){
            ImageView img = (ImageView) dialog.findViewById(R.id.image);
            img.setImageResource(R.drawable.fail_image);
            t.setTextColor(context.getResources().getColor(R.color.fail_text_color));
            st.setTextColor(context.getResources().getColor(R.color.G_black_light_5));
        }
        builder.setView(dialog);
        final Dialog noticeDialog = builder.create();
        // The delayed dismiss checks that the dialog is still showing and the activity is not
        // finishing, which avoids dismissing a window that is already gone.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The dismiss is wrapped in a catch for IllegalArgumentException, which the window
                // manager can throw when the window is already detached.
                if(noticeDialog!=null && noticeDialog.isShowing() && !((Activity)context).isFinishing()){
                    try {
                        noticeDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap removes the pending runnable before dismissing, so the timer does not fire
                // again.
                dialog.removeCallbacks(runnable);
                noticeDialog.dismiss();
            }
        });
        noticeDialog.setCanceledOnTouchOutside(true);
        // Any dismissal, including a touch outside, removes the runnable from the view's queue.
        noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                dialog.removeCallbacks(runnable);
            }
        });
        // The dialog is not shown when the activity is finishing; the resize and delayed dismiss
        // below then do nothing.
        if(!((Activity)context).isFinishing()) {
            noticeDialog.show();
        }
        // Called after show(), because resizeDialog only changes a dialog that is showing.
        resizeDialog(noticeDialog);
        // The runnable is posted on the content view, so removeCallbacks on the same view cancels
        // it.
        dialog.postDelayed(runnable,2000);
    }


    /** 开卡或开通365会员后刷新 */

    public void onEvent(SuccesOpenBindCardEvent event) {
        // EventBus subscriber: after a card is opened or bound, the page reloads unless it is
        // finishing.
        if (!isFinishing()) {
            query();
        }
    }

    /**
     * Reloads after a 365 membership event only when the loaded coupon needs that membership, so
     * other pages ignore the event.
     */
    public void onEvent(Open365Event event) {
         if(!isFinishing() && info != null && info.need365Member){
             query();
         }
    }
    /**
     * Loads or reloads the coupon; it is called at the end of onCreate, on pull-to-refresh and
     * from the event handlers.
     */
    public abstract void query();
    /**
     * True when the user already holds this coupon instance; the buy button, seal, use button and
     * code pager all depend on it.
     */
    public abstract boolean isAlreadyBuy();
}
