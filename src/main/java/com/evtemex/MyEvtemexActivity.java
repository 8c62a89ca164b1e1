/*
 * Builds and drives the account home screen: a pull-to-refresh scroll view with a login header, a
 * barcode header, a grid of block items and a list of line items. createLinearBody inflates the
 * layout and builds the block rows and line rows, and their adapters draw them into two
 * containers. onResume reads the stored user id to choose the logged-out or logged-in layout; when
 * logged in it requests profile categories through UserFacade. The response comes back in
 * inflateContentViews, which parses each category into the shared BlockViewBean fields and redraws
 * each bean through the adapter by its index. Clicks on built-in views and generated items all
 * reach onClickClient, which dispatches on the view id. Preference flags decide which optional
 * entries exist; isLoadBasicInfo and mBindInfoDTO carry state between requests, logout and clicks.
 */
package com.evtemex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.adapter.LineItemAdapter;
import com.evtemex.bean.ItemDisplayBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.HomeTab;
import com.evtemex.common.ToJumpHelper;
import com.evtemex.html5.utils.H5ResourceCacheMananger;
import com.evtemex.html5.utils.H5WebViewHelper;
import com.evtemex.jump.DispatchHelper;
import com.evtemex.module.aosp.pulltorefresh.PullToRefreshAnimScrollView;
import com.evtemex.module.aosp.pulltorefresh.PullToRefreshBase;
import com.evtemex.module.bindphone.BindPhoneActivity;
import com.evtemex.module.bindphone.BindPhoneViewActivity;
import com.evtemex.module.login.AccountManager;
import com.evtemex.module.login.bean.YTAccountBean;
import com.evtemex.module.ytpassport.request.YTAccountInfoResponse;
import com.evtemex.module.ytpassport.request.YTBindingStatusResponse;
import com.evtemex.module.ytpassport.utils.FacadeHelper;
import com.evtemex.module.ytpassport.utils.SupportFacadeUtils;
import com.evtemex.module.ytpassport.utils.YTPassportJumpUtils;
import com.evtemex.myyintai.adapter.ItemBlockViewAdapter;
import com.evtemex.myyintai.bean.BlockViewBean;
import com.evtemex.myyintai.bean.ItemBlockViewBean;
import com.evtemex.order.OrderListActivity;
import com.evtemex.tools.BarcodeUtil;
import com.evtemex.tools.Constant;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.DataCleanManager;
import com.evtemex.tools.FileUtils;
import com.evtemex.tools.MessageUtils;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.UTime;
import com.evtemex.user.UserFacade;
import com.evtemex.user.dto.AccountDTO;
import com.evtemex.user.dto.AssetDTO;
import com.evtemex.user.dto.BasicInfoDTO;
import com.evtemex.user.dto.BindInfoDTO;
import com.evtemex.user.dto.BindingStatus;
import com.evtemex.user.dto.Category;
import com.evtemex.user.dto.LoginInfoDTO;
import com.evtemex.user.dto.OrderCountDTO;
import com.evtemex.user.dto.Partner;
import com.evtemex.view.PullAnimationScrollView;

import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: MyEvtemexActivity.java
 * </p>
 * <p>
 * Description: &nbsp;我的银泰
 * </p>
 */
public class MyEvtemexActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    public static final String IS_SHOW_ELECTRONIC = "isShowElectronic";
    public static final String IS_SHOW_EVTEMEX_VIP = "isShowEvtemexVip";
    /**
     * Target of the user barcode drawn in refreshBasicInfoView when the profile carries a
     * non-blank barcode.
     */
    private ImageView barcodeQRIV;
    /**
     * Container that LineItemAdapter fills with the rows from itemList in addItems.
     */
    private LinearLayout itemsLl;
    /**
     * Container for the block grid; it is hidden in the logged-out state and shown in the
     * logged-in state.
     */
    private LinearLayout blockItemsLl;
    private Context mContext;
    /**
     * Rebuilt from LoginInfo each time a profile response carries that category, then saved
     * through AccountManager.
     */
    private YTAccountBean mUserBean;
    /**
     * Draws the block rows into blockItemsLl and redraws a single bean by its flattened index.
     */
    private ItemBlockViewAdapter blockAdapter;


    /**
     * 领积分
     */
    private LinearLayout more_layout_integral;
    /**
     * 领银元
     */
    private LinearLayout more_layout_yinyuan;
    /**
     * 领限购券
     */
    private LinearLayout more_layout_limit;
    /**
     * 领银泰卡
     */
    private LinearLayout more_layout_card;
    /**
     * 昵称
     */
    private TextView userNameTv;

    /**
     * 会员级别
     */
    private TextView memberLevelTv;

    /**
     * 未登陆View
     */
    private View unLoginView;
    /**
     * 登陆View
     */
    private View loginView;
    /**
     * 登陆按钮
     */
    private Button loginBtn;
    /**
     * 注册按钮
     */
    private Button regBtn;
    /**
     * 退出登录
     */
    private View quitLoginView;
    /**
     * This divider and quiteLoginView below are toggled together: both are visible only in the
     * logged-in state.
     */
    private View quiteLine;
    private View quiteLoginView;
    /**
     * 待付款提示
     */
    private ImageView waitPayTipIv;
    /**
     * 待收货提示
     */
    private ImageView waitReceiveTv;
    /**
     * 我的收藏
     */
    private View favoriteView;
    /**
     * 浏览历史
     */
    private View visitHistoryView;
    /**
     * 显示全部订单
     */
    private View allOrderView;
    /**
     * 显示待付款订单
     */
    private View toPayOrderView;
    /**
     * 显示待收货订单
     */
    private View onRoadView;
    /**
     * 显示退货换货
     */
    private View returnView;
    /**
     * Its right-hand value shows the cache size; process and clearCache write to it through
     * refreshClearView.
     */
    private ItemDisplayBean clearCacheItem;
    /**
     * Stays null when no sweep-code URL is stored in prefs, so the login and logout state methods
     * check for null before touching it.
     */
    private ItemDisplayBean sweepCodeItem;


    private final int REQUEST_RECENTVISIT = 1231;
    private final int REQUEST_ADDRESS = 1232;
    private final int REQUEST_FAVORITE = 1233;
    private final int REQUEST_WAITPAYORDER = 1234;
    private final int REQUEST_ALLORDER = 1235;
    private final int REQUEST_PROMOTION = 1236;
    private final int REQUEST_SETPAYPWSSWORD = 1237;
    private final int REQUEST_ELECTRONIC = 1238;
    private final int REQUEST_BINDPHONE = 1239;
    private final int REQUEST_WAITRECEIVER = 1240;
    private final int REQUEST_RETURNANDEXCHANGE = 1241;

    /**
     * The ID_ values are the view ids of generated block and line items. onClickClient switches on
     * v.getId(), so each must differ from the others and from the R.id values it handles
     * (loginBtn, regBtn, quiteLoginView), since duplicate case labels will not compile.
     */
    private final int ID_PROMOTION = 400001;
    private final int ID_PAYPASSWORD = 400003;
    private final int ID_ADDRESSMANAGER = 400004;
    private final int ID_ELECTRONIC = 400005;

    private final int ID_MSGCENTER = 400006;
    private final int ID_SERVICEPHONE = 400007;
    private final int ID_CLEARCACHE = 400008;
    private final int ID_HELPCENTER = 400009;
    private final int ID_FEEDBACK = 400010;
    private final int ID_ABOUTYINTAI = 400011;

    private final int ID_VIPCENTER = 4000012;
    private final int ID_ALLORDER = 4000013;
    private final int ID_TOPAYORDER = 4000014;
    private final int ID_ONROADORDER = 4000015;
    private final int ID_RETURNANDEXCHANGE = 4000016;

    private final int ID_INTEGRAL = 4000017;
    private final int ID_SILVER = 4000018;
    private final int ID_BALANCE = 4000019;
    private final int ID_YINTAICARD = 4000020;
    private final int ID_YINTAIPASSPORT = 4000021;
    private final int ID_PHONENUMBER = 4000022;

    private final int ID_MEMBERCENTER = 4000023;
    private final int ID_MYFAVORITE = 4000024;
    private final int ID_HISTORY = 4000025;

    private final int ID_HITAO_ENTRANCE = 4000026;
    private final int ID_SWEEPCODE_ENTRANCE = 4000027;

    private final int ORIENTATION_H = 1;
    private final int ORIENTATION_V = 0;

    /**
     * Row order here is display order. refreshItemView finds a row with indexOf, so a bean must be
     * in this list before it can be redrawn.
     */
    private ArrayList<ItemDisplayBean> itemList = new ArrayList<ItemDisplayBean>();
    private LineItemAdapter lineItemAdapter;

    /**
     * All BlockViewBeans of every row in display order, filled by parseItemBlockList.
     * refreshBlockView takes its index from here, so it must match the layout that
     * ItemBlockViewAdapter builds from the same rows.
     */
    private ArrayList<BlockViewBean> blockViewBeanList = new ArrayList<BlockViewBean>();

    /**
     * 全部订单
     */
    private BlockViewBean allOrderBv;
    /**
     * 等待付款
     */
    private BlockViewBean toPayOrderBv;
    /**
     * 等待收货
     */
    private BlockViewBean onroadBv;
    /**
     * 退货换货
     */
    private BlockViewBean returnAndExchangeBv;

    /**
     * 积分
     */
    private BlockViewBean integralBv;
    /**
     * 银元
     */
    private BlockViewBean silverBv;
    /**
     * 余额
     */
    private BlockViewBean balanceBv;

    /**
     * 银泰卡
     */
    private BlockViewBean evtemexCardBv;
    /**
     * 可用优惠券
     */
    private BlockViewBean couponBv;
    /**
     * 银泰Passport
     */
    private BlockViewBean passportBv;
    /**
     * 绑定手机
     */
    private BlockViewBean phoneNumberBv;
    /**
     * H5的url
     */
    private String hitaoJumpUrl;

    /**
     * Used as a base for layout values: block constructors get TOP_MARGIN + 11 = 20, and
     * setImgTxtMargin gets TOP_MARGIN + 1 = 10.
     */
    private final int TOP_MARGIN = 9;
    private boolean isBack = false;

    /**
     * 加载过一次基本用户信息后不再加载，避免重新登陆仍需要加载基本用户信息
     */
    private boolean isLoadBasicInfo = false;
    /**
     * Request code for the profile call; inflateContentViews tells profile and binding responses
     * apart by their response type.
     */
    private final int REQUEST_BASICINFO_CODE = 10001;

    /**
     * The latest successfully loaded binding status. It is passed to the passport binding page
     * when the daily check runs.
     */
    private BindingStatus bindStatus = null;

    /**
     * Null until a profile response carries BindInfo, and set back to null on logout. Pay-password
     * and phone-binding clicks do nothing while it is null.
     */
    private BindInfoDTO mBindInfoDTO = null;

    /**
     * Only a binding-status response carrying this code stores today's date and opens the passport
     * binding flow.
     */
    private final int REQUEST_BINDSTATUS_PASSPORT = 10002;
    private final int REQUEST_BINDSTATUS_EVTEMEX = 10003;
    private final int REQUEST_MY_PASSPORT = 10004;

    /**
     * Sets the base-class screen flags before the body is built, and prepares a loading dialog
     * from the progress_bar layout that uses the base key listener.
     */
    @Override
    protected void initialize() {
        mHasTitle = true;
        mShowBody = true;
        mHasNavigateBar = true;
        mIsConnectNet = false;
        mHideTitleBar = true;
        homeTab = HomeTab.MYYINTAI;
        mContext = this;
        mLoadingDialog = new Dialog(this, R.style.alert);
        mLoadingDialog.setContentView(R.layout.progress_bar);
        mLoadingDialog.setOnKeyListener(mOnKeyListener);
    }

    /**
     * Assigned in createLinearBody; onResume and loginOut dereference it, so the body must exist
     * before they run.
     */
    private PullToRefreshAnimScrollView pullToRefreshAnimScrollView = null;
    private PullAnimationScrollView animScrollView = null;

    /**
     * Inflates the layout, binds the views and registers this activity as the click listener for
     * each of them, so every click goes through onClickClient. It then builds the block rows and
     * the line rows and their adapters.
     */
    @Override
    protected View createLinearBody() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_evtemex_new_activity, null);
        itemsLl = (LinearLayout) view.findViewById(R.id.items);
        blockItemsLl = (LinearLayout) view.findViewById(R.id.blockItems);
        barcodeQRIV = (ImageView) view.findViewById(R.id.barcode_qr);

        pullToRefreshAnimScrollView = (PullToRefreshAnimScrollView) view.findViewById(R.id.myyintai_pulltorefresh);
        // The inner animated scroll view owns the barcode header; its height and animation are
        // switched in process, onResume, loginOut and refreshBasicInfoView.
        animScrollView = pullToRefreshAnimScrollView.getRefreshableView();
        // Initial mode only; onResume replaces it with DISABLED or PULL_FROM_START depending on
        // the login state.
        pullToRefreshAnimScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshAnimScrollView.setOnRefreshListener(this);

        unLoginView = view.findViewById(R.id.unLoginView);
        loginView = view.findViewById(R.id.loginView);
        loginBtn = (Button) view.findViewById(R.id.loginBtn);
        regBtn = (Button) view.findViewById(R.id.regBtn);
        loginBtn.setOnClickListener(this);
        regBtn.setOnClickListener(this);
        userNameTv = (TextView) view.findViewById(R.id.myName);
        memberLevelTv = (TextView) view.findViewById(R.id.memberLevel);

        more_layout_integral = (LinearLayout) view.findViewById(R.id.more_layout_integral);
        more_layout_yinyuan = (LinearLayout) view.findViewById(R.id.more_layout_yinyuan);
        more_layout_limit = (LinearLayout) view.findViewById(R.id.more_layout_limit);
        more_layout_card = (LinearLayout) view.findViewById(R.id.more_layout_card);

        more_layout_integral.setOnClickListener(this);
        more_layout_yinyuan.setOnClickListener(this);
        more_layout_limit.setOnClickListener(this);
        more_layout_card.setOnClickListener(this);

        quiteLine = view.findViewById(R.id.quiteLine);
        quiteLoginView = view.findViewById(R.id.quiteLoginView);
        waitPayTipIv = (ImageView) view.findViewById(R.id.waitPayTip);
        waitReceiveTv = (ImageView) view.findViewById(R.id.waitReceiveTip);
        favoriteView = view.findViewById(R.id.favoriteView);
        visitHistoryView = view.findViewById(R.id.recentVisitView);
        allOrderView = view.findViewById(R.id.myAllOrder);
        toPayOrderView = view.findViewById(R.id.myWaitPay);
        onRoadView = view.findViewById(R.id.myWaitReceive);
        returnView = view.findViewById(R.id.waitReturn);

        favoriteView.setOnClickListener(this);
        visitHistoryView.setOnClickListener(this);
        allOrderView.setOnClickListener(this);
        toPayOrderView.setOnClickListener(this);
        onRoadView.setOnClickListener(this);
        returnView.setOnClickListener(this);

        quiteLoginView.setOnClickListener(this);

        // The return/exchange entry is shown only when the "evtemex_rma" flag in prefs is on.
        if (pref.getBoolean("evtemex_rma", false)) {
            returnView.setVisibility(View.VISIBLE);
        } else {
            returnView.setVisibility(View.GONE);
        }


        // createBlockViewList also assigns the BlockViewBean fields that the refresh methods
        // update later.
        ArrayList<ItemBlockViewBean> list = createBlockViewList();

        // The flattened list has to be filled from the same rows the adapter draws, so that
        // indexOf in refreshBlockView matches adapter positions.
        parseItemBlockList(list);

        blockAdapter = new ItemBlockViewAdapter(list, this, this);
        blockAdapter.setView(blockItemsLl);

        // initItems reads userid to decide whether the sweep-code row starts hidden; this class
        // assigns userid only in onResume and onActivityResult.
        initItems();
        // addItems hands itemList to LineItemAdapter, so initItems has to fill the list first.
        addItems();

        return view;
    }

    /**
     * Sets the title and shows the current cache size. Any exception from the size computation is
     * printed and ignored. The barcode header starts hidden with animation off, and
     * refreshBasicInfoView turns them on once a barcode arrives.
     */
    @Override
    protected void process(Bundle savedInstanceState) {
        setTitleInfo(false, R.string.title_myyintai);
        try {
            refreshClearView(DataCleanManager.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        animScrollView.setHeaderDefaultVisiable(false);
        animScrollView.setSupportAnimation(false);
    }

    /**
     * Gets a UserFacade whose result goes to basicHandler as a YTBindingStatusResponse tagged with
     * requestCode. inflateContentViews later reads that tag to decide whether to open the binding
     * flow. The two flags are passed through to control the error dialog and the loading
     * indicator.
     */
    private void getBindStatus(int requestCode, boolean isShowErrorDialog, boolean isShowLoading) {
        UserFacade userFacade = FacadeHelper.getService(basicHandler, UserFacade.class, YTBindingStatusResponse.class, requestCode, isShowErrorDialog, isShowLoading);
        userFacade.getBindingStatusForMe();
    }

    /**
     * 获得用户信息
     */
    private void getBasicUserAccount() {
        // Builds the category list for one profile request, and the whole result returns through
        // inflateContentViews.
        UserFacade userFacade = FacadeHelper.getService(basicHandler, UserFacade.class, YTAccountInfoResponse.class, REQUEST_BASICINFO_CODE);
        List<Category> categories = new ArrayList<>();

        // BasicInfo, and LoginInfo when needed, are requested only until one successful response
        // sets isLoadBasicInfo. For example, the first load with no saved partnerType asks for 6
        // categories and later loads ask for 4.
        if (!isLoadBasicInfo) {
            showLoaddingView();
            categories.add(Category.BasicInfo);
            //只有在没有保存登陆类型时，才请求登陆信息
            if (StringUtil.isBlank(pref.getString("partnerType", ""))) {
                categories.add(Category.LoginInfo);
            }
        }
        // These four categories are requested on every call, so balances, order counts and binding
        // details refresh each time the screen resumes.
        categories.add(Category.Account);
        categories.add(Category.Asset);
        categories.add(Category.OrderCount);
        categories.add(Category.BindInfo);

        // The promotion id is read from the application-wide MyApplication.promotionId.
        userFacade.getProfileForMe(categories, MyApplication.promotionId);
    }

    /**
     * Logged-out layout: shows the login/register panel and hides the profile panel, the quit
     * entry, the block grid and, if it exists, the sweep-code row.
     */
    private void setLoginOutState() {
        unLoginView.setVisibility(View.VISIBLE);
        loginView.setVisibility(View.GONE);
        quiteLine.setVisibility(View.GONE);
        quiteLoginView.setVisibility(View.GONE);

        blockItemsLl.setVisibility(View.GONE);

        if (sweepCodeItem != null) {
            sweepCodeItem.setShow(false);
            refreshItemView(sweepCodeItem);
        }

    }

    /**
     * Logged-in layout: the reverse of setLoginOutState, including showing the sweep-code row
     * again if it exists.
     */
    private void setLoginInState() {
        loginView.setVisibility(View.VISIBLE);
        unLoginView.setVisibility(View.GONE);
        quiteLine.setVisibility(View.VISIBLE);
        quiteLoginView.setVisibility(View.VISIBLE);

        blockItemsLl.setVisibility(View.VISIBLE);

        if (sweepCodeItem != null) {
            sweepCodeItem.setShow(true);
            refreshItemView(sweepCodeItem);
        }

    }

    /**
     * Runs on every return to the screen, so a login or logout made on another screen shows up
     * here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Collapses the barcode header; refreshBasicInfoView expands it again only if the loaded
        // profile has a barcode.
        animScrollView.setHeaderHeight(0);

        userid = getUserID();
        // An empty user id means no user is logged in; pull-to-refresh is disabled because there
        // would be no profile to reload.
        if ("".equals(userid)) {  // 用户未登录
            pullToRefreshAnimScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            setLoginOutState();
        } else { // 已登录
            setLoginInState();
            // Fires a profile request on every resume while logged in.
            getBasicUserAccount();
            pullToRefreshAnimScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * 判断是否需要去绑定（每天只检查一次）
     *
     * @return
     */
    private boolean checkForBindEvtemexPassport() {

        // Returns true when no check date is stored or the stored yyyy-MM-dd string differs from
        // today's. A successful passport binding-status response stores today's string, so later
        // calls that day return false and the check runs at most once per day.
        String saveTime = pref.getString("bindPassportTime", "");
        String date = UTime.getCurrentTimeString("yyyy-MM-dd");
        if (StringUtil.isBlank(saveTime) || !date.equalsIgnoreCase(saveTime)) {
            return true;
        }

        return false;
    }

    /**
     * 解析account info
     *
     * @param data
     */
    private void parseAccountInfo(Map<Category, Object> data) {
        // Each category is parsed on its own. A category that is absent or fails to parse gives
        // null and is skipped, and its views keep the values they already show.
        LoginInfoDTO loginInfoDTO = SupportFacadeUtils.parserObj(data.get(Category.LoginInfo), LoginInfoDTO.class);
        if (loginInfoDTO != null) {
            mUserBean = new YTAccountBean();
            mUserBean.setGuid(loginInfoDTO.guid);
            // The VIP flag is true only when the login partner is GroupMember.
            mUserBean.setEvtemexVIP(loginInfoDTO.loginPartner == Partner.GroupMember);
            if (StringUtil.isNotEmpty(loginInfoDTO.partnerOpenId)) {
                mUserBean.setPartnerOpenId(loginInfoDTO.partnerOpenId);
            }
            if (loginInfoDTO.loginPartner != null) {
                mUserBean.setPartnerType(loginInfoDTO.loginPartner.toString());
            }
            // Token and user id come from the base-class getters, not from the response.
            mUserBean.setToken(getUserTokenID());
            mUserBean.setUserId(getUserID());

            AccountManager.saveAccount(this, mUserBean);
        }

        BasicInfoDTO basicInfoDTO = SupportFacadeUtils.parserObj(data.get(Category.BasicInfo), BasicInfoDTO.class);
        if (basicInfoDTO != null) {
            refreshBasicInfoView(basicInfoDTO);
        }

        BindInfoDTO bindInfoDTO = SupportFacadeUtils.parserObj(data.get(Category.BindInfo), BindInfoDTO.class);
        if (bindInfoDTO != null) {
            // Kept so that later clicks can branch on the bound phone and passport. It changes
            // only when a response actually carries BindInfo.
            mBindInfoDTO = bindInfoDTO;
            refreshBindInfoView(bindInfoDTO);
        }

        AccountDTO accountDTO = SupportFacadeUtils.parserObj(data.get(Category.Account), AccountDTO.class);
        if (accountDTO != null) {
            refreshAccountView(accountDTO);
        }

        AssetDTO assetDTO = SupportFacadeUtils.parserObj(data.get(Category.Asset), AssetDTO.class);
        if (assetDTO != null) {
            refreshAssetView(assetDTO);
        }

        OrderCountDTO orderCountDTO = SupportFacadeUtils.parserObj(data.get(Category.OrderCount), OrderCountDTO.class);
        if (orderCountDTO != null) {
            refreshOrderCountView(orderCountDTO);
        }
    }

    /**
     * The pending-receive and pending-pay blocks show a red dot when their counts are above zero.
     * The order-count response also supplies the hitao entry URL.
     */
    private void refreshOrderCountView(OrderCountDTO orderCountDTO) {
        onroadBv.setShowRedDot(orderCountDTO.getNeedReciveCount() > 0);
        toPayOrderBv.setShowRedDot(orderCountDTO.getNeedPayCount() > 0);

        refreshBlockView(onroadBv);
        refreshBlockView(toPayOrderBv);

        // hitaoJumpUrl stays null until an order-count response arrives; goInnerWebView ignores a
        // blank URL, so the hitao entry does nothing until then.
        hitaoJumpUrl = orderCountDTO.url;
    }

    private void refreshAssetView(AssetDTO assetDTO) {

        // Counts go through intValue, so only their integer part is inserted into the formatted
        // string resources.
        evtemexCardBv.setSecondLineTxt((String.format(getString(R.string.myyintai_yintaicard_count), "" + assetDTO.validCardCount.intValue())));
        couponBv.setSecondLineTxt((String.format(getString(R.string.myyintai_coupons_count), "" + assetDTO.couponCount.intValue())));

        refreshBlockView(couponBv);
        refreshBlockView(evtemexCardBv);
    }

    private void refreshAccountView(AccountDTO accountDTO) {
        integralBv.setFirstLineTxt("" + accountDTO.validPoint.intValue());
        // Silver and balance are rounded to two places with HALF_UP: 12.345 shows as "12.35" and 3
        // shows as "3.00". Points are shown as integers.
        silverBv.setFirstLineTxt("" + accountDTO.validYinYuan.setScale(2, RoundingMode.HALF_UP));
        balanceBv.setFirstLineTxt("" + accountDTO.validAmount.setScale(2, RoundingMode.HALF_UP));

        refreshBlockView(integralBv);
        refreshBlockView(silverBv);
        refreshBlockView(balanceBv);
    }

    /**
     * Each bound value is shown when non-blank; otherwise the matching "not bound" string is
     * shown.
     */
    private void refreshBindInfoView(BindInfoDTO bindInfoDTO) {
        if (!StringUtil.isBlank(bindInfoDTO.cellphone)) {
            phoneNumberBv.setSecondLineTxt(bindInfoDTO.cellphone);
        } else {
            phoneNumberBv.setSecondLineTxt(getString(R.string.evtemex_passport_no_bind_phone));
        }

        if (StringUtil.isBlank(bindInfoDTO.passportPrinciple)) {
            passportBv.setSecondLineTxt(getString(R.string.evtemex_passport_no_bind));
        } else {
            passportBv.setSecondLineTxt(bindInfoDTO.passportPrinciple);
        }

        refreshBlockView(passportBv);
        refreshBlockView(phoneNumberBv);
    }

    /**
     * Fills nickname and member level. A non-blank barcode is drawn into the header, which is then
     * sized from h190dip with animation on; with no barcode the header is collapsed and animation
     * is off.
     */
    private void refreshBasicInfoView(BasicInfoDTO basicInfoDTO) {
        userNameTv.setText(basicInfoDTO.nickName);
        memberLevelTv.setText(basicInfoDTO.rankName);
        String userBarcode = basicInfoDTO.userBarcode;

        if (!StringUtil.isBlank(userBarcode)) {
            BarcodeUtil.showBarCode(this, barcodeQRIV, userBarcode);
            animScrollView.setHeaderHeightByDimenResID(R.dimen.h190dip);
            animScrollView.setSupportAnimation(true);

        } else {
            animScrollView.setHeaderHeight(0);
            animScrollView.setSupportAnimation(false);
        }
    }


    /**
     * Redraws one block: its position is its index in the flattened blockViewBeanList. Null beans
     * are skipped.
     */
    private void refreshBlockView(BlockViewBean blockViewBean) {
        if (blockViewBean != null) {
            blockAdapter.refreshView(blockViewBeanList.indexOf(blockViewBean), blockViewBean);
        }
    }

    /**
     * Receives both response types from basicHandler: profile responses from getBasicUserAccount
     * and binding-status responses from getBindStatus.
     */
    @Override
    public void inflateContentViews(Object data) {
        if (data instanceof YTAccountInfoResponse) {
            YTAccountInfoResponse response = (YTAccountInfoResponse) data;
            // A failed profile response only closes the loading view. isLoadBasicInfo stays false,
            // so the next request asks for basic info again.
            if (!response.isAccessSuccessfull()) {

                dismissLoaddingView();
                return;
            }
            // On the first successful profile load, if the daily check is due, a silent
            // binding-status request is sent (no error dialog, no loading view). The loading view
            // then stays up until that response closes it; otherwise it is closed here.
            if (!isLoadBasicInfo) {
                isLoadBasicInfo = true;
                if (checkForBindEvtemexPassport()) {
                    getBindStatus(REQUEST_BINDSTATUS_PASSPORT, false, false);
                } else {
                    dismissLoaddingView();
                }
            }

            // Data is parsed only from a successful response.
            if (response.getData() != null) {
                parseAccountInfo(response.getData());
            }
        } else if (data instanceof YTBindingStatusResponse) {
            YTBindingStatusResponse response = (YTBindingStatusResponse) data;
            if (response.isAccessSuccessfull()) {
                bindStatus = response.getData();
                // Today's date is stored only after a successful passport-check response, so a
                // failed check is tried again on the next first load.
                if (response.getReqCode() == REQUEST_BINDSTATUS_PASSPORT) {
                    pref.edit().putString("bindPassportTime", UTime.getCurrentTimeString("yyyy-MM-dd")).commit();
                    jumpToBindYTPassportActivity(bindStatus);
                }
            }
            // Closes the loading view whether or not the binding-status request succeeded.
            dismissLoaddingView();
        }
    }

    /**
     * Clears isLoadBasicInfo so basic info is requested again. The pull indicator is completed
     * right away rather than when the response arrives, and the loading view covers the wait.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        showLoaddingView();
        isLoadBasicInfo = false;
        getBasicUserAccount();
        pullToRefreshAnimScrollView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Logs two analytics events, then resets local state: the next login reloads basic info, and
     * bind-dependent clicks do nothing until BindInfo loads again. It then restores the logged-out
     * layout and clears the account through AccountManager.
     */
    public void loginOut() {
        EvtemexBiAgent.onEvent(this, "280019");
        MobclickAgent.onEvent(this, "20045");
        isLoadBasicInfo = false;
        setLoginOutState();
        animScrollView.setHeaderHeight(0);
        pullToRefreshAnimScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        mBindInfoDTO = null;

        AccountManager.loginOut(this);
    }

    /**
     * Writes the cache size into the clear-cache row and redraws it; initItems always creates that
     * row.
     */
    private void refreshClearView(String cacheSize) {

        clearCacheItem.setRightValue(cacheSize);
        refreshItemView(clearCacheItem);
    }

    /**
     * Redraws one line row at its index in itemList; null beans are skipped.
     */
    private void refreshItemView(ItemDisplayBean itemDisplayBean) {
        if (itemDisplayBean != null) {
            lineItemAdapter.refreshView(itemList.indexOf(itemDisplayBean), itemDisplayBean);
        }

    }

    /**
     * Creates the line adapter over itemList with this activity as the click listener, and adds
     * the rows to itemsLl.
     */
    private void addItems() {
        lineItemAdapter = new LineItemAdapter(mContext, itemList, this);
        lineItemAdapter.addItems(itemsLl);
    }

    /**
     * Builds the line rows in display order: the optional sweep-code entry, clear cache, help,
     * feedback, about and service phone.
     */
    private void initItems() {

        // The sweep-code entry exists only when a URL is stored under "evtemex_sweepcode". It
        // starts hidden when no user is logged in, and the login/logout states toggle it
        // afterwards.
        if (!StringUtil.isBlank(pref.getString("evtemex_sweepcode", ""))) {

            // This row is created only when the stored sweep-code URL is non-blank. goInnerWebView
            // later opens that same URL.
            sweepCodeItem = LineItemAdapter.createItemDisplayBean(9, getString(R.string.sweep_code_history), ID_SWEEPCODE_ENTRANCE);

            if (StringUtil.isBlank(userid)) {
                sweepCodeItem.setShow(false);
            }
            itemList.add(sweepCodeItem);
        }

        // Starts with "0" as its right value; process replaces it with the real cache size.
        clearCacheItem = LineItemAdapter.createItemDisplayBean(9, getString(R.string.clear_cache), "0", null, false, ID_CLEARCACHE);
        itemList.add(clearCacheItem);
        itemList.add(LineItemAdapter.createItemDisplayBean(9, getString(R.string.help_center), ID_HELPCENTER));
        itemList.add(LineItemAdapter.createItemDisplayBean(getString(R.string.feedback), ID_FEEDBACK));

        itemList.add(LineItemAdapter.createItemDisplayBean(getString(R.string.about_evtemex), ID_ABOUTYINTAI));
        // The service-phone row shows the number and service hours joined by a space.
        itemList.add(LineItemAdapter.createItemDisplayBean(getString(R.string.service_phone), getString(R.string.service_phone_number) + " " + getString(R.string.service_phone_time), ID_SERVICEPHONE));
    }

    /**
     * Dispatches every click by view id. The ID_ constants come from the generated block and line
     * items, and the R.id values come from the inflated layout.
     */
    @Override
    protected void onClickClient(View v) {
        switch (v.getId()) {
            case ID_ELECTRONIC:
                JumpToElectronicActivity();
                break;
            case ID_PROMOTION:
                gotoCoupon();
                break;
            case ID_PAYPASSWORD:
                checkToJumpSetPayPassword();
                break;
            case ID_MSGCENTER:
                respClickMsgCenter();
                break;
            case ID_ADDRESSMANAGER:
                gotoAddress();
                break;
            case ID_SERVICEPHONE:
                gotoServicePhone();
                break;
            case ID_CLEARCACHE:
                clearCache();
                break;
            case ID_HELPCENTER:
                gotoHelp();
                break;
            case ID_FEEDBACK:
                gotoFeedback();
                break;
            case ID_ABOUTYINTAI:
                gotoAboutEvtemex();
                break;
            // The member center opens only when the isytvip pref is true; otherwise an error
            // dialog is shown.
            case ID_VIPCENTER:
                gotoEvtemexVip(v.getId());
                break;
            // These entries all open an in-app web page, and goInnerWebView picks the title and
            // URL from the same id.
            case ID_INTEGRAL:
            case ID_SILVER:
            case ID_BALANCE:
            case ID_YINTAICARD:
            case ID_MYFAVORITE:
            case ID_HITAO_ENTRANCE:
            case ID_SWEEPCODE_ENTRANCE:
            case ID_RETURNANDEXCHANGE:
                goInnerWebView(v.getId());
                break;
            case ID_YINTAIPASSPORT:
                jumpToMyPassportActivity();
                break;
            case ID_PHONENUMBER:
                jumpToBindPhoneActivity();
                break;
            case ID_ALLORDER:
                jumpToAllOrderActivity();
                break;
            case ID_TOPAYORDER:
                jumpToWaitPayOrderActivity();
                break;
            case ID_ONROADORDER:
                jumpToWaitReceiveActivity();
                break;
            case ID_HISTORY:
                gotoRecentLy();
                break;
            case R.id.loginBtn:
                gotoLogin();
                break;
            case R.id.regBtn:
                gotoRegister();
                break;
            case R.id.quiteLoginView:
                gotoLoginOut();
                break;
            default:
                break;
        }

    }

    /**
     * Asks for confirmation; only the positive button of outloginDialogCallBack goes on to
     * loginOut.
     */
    private void gotoLoginOut() {
        alertDialog(null,
                getString(R.string.login_out_tip),
                getString(R.string.login_out_sure),
                getString(R.string.login_out_cancel), new outloginDialogCallBack());

    }

    /**
     * 关于银泰
     */
    private void gotoAboutEvtemex() {
        Intent intent = new Intent();
        MobclickAgent.onEvent(this, "20068");
        intent.setClass(this, AboutActivity.class);
        startActivity(intent);
    }

    /**
     * 意见反馈
     */
    private void gotoFeedback() {
        Intent intent = new Intent();
        MobclickAgent.onEvent(this, "20067");
        intent.setClass(this, FeedbackActivity.class);
        startActivity(intent);
    }

    /**
     * 帮助中心
     */
    private void gotoHelp() {
        Intent intent = new Intent();
        MobclickAgent.onEvent(this, "20066");
        // Puts fromAcount=true into the inherited extras bundle and attaches the whole bundle to
        // the intent.
        extras.putBoolean("fromAcount", true);
        intent.putExtras(extras);
        intent.setClass(this, HelpActivity.class);
        startActivity(intent);

    }

    /**
     * 服务热线
     */
    private void gotoServicePhone() {
        MobclickAgent.onEvent(this, "20043");
        EvtemexBiAgent.onEvent(this, "280017");
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. Any
        // exception, such as having no app to handle the intent, is swallowed.
        try {
            Uri uri = Uri.parse(getString(R.string.service_phone_tel));
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } catch (Exception e) {

        }

    }

    /**
     * 跳转优惠券
     */
    private void gotoCoupon() {
        EvtemexBiAgent.onEvent(this, "280010");
        MobclickAgent.onEvent(this, "20040");
        ToJumpHelper.toMyCoupon(this);
    }

    /**
     * 跳转收货地址
     */
    private void gotoAddress() {
        EvtemexBiAgent.onEvent(this, "280012");
        MobclickAgent.onEvent(this, "20041");
        ToJumpHelper.toAddress(this);
    }

    /**
     * 银泰会员
     */
    private void gotoEvtemexVip(int viewId) {
        EvtemexBiAgent.onEvent(this, "280007");
        if (pref.getBoolean("isytvip", false)) {
            goInnerWebView(viewId);
        } else {
            showErrorDialog("本服务仅提供给银泰门店会员使用，您可使用银泰门店会员账号登录后再进入。");
        }

    }

    private void gotoRecentLy() {
        MobclickAgent.onEvent(this, "20037");
        EvtemexBiAgent.onEvent(this, "280006");
        ToJumpHelper.toRecentLy(this);
    }

    /**
     * 清除缓存
     */
    private void clearCache() {

        // Deletes the disk cache folder and the app cache dir first, then clears messages,
        // recomputes the shown size and clears the H5 cache. An exception in the try block skips
        // the remaining steps there, but the toast is still shown.
        EvtemexBiAgent.onEvent(this, "280016");
        DataCleanManager.deleteFolderFile(FileUtils.getDiskCachePath(this).getAbsolutePath(), true, this);
        DataCleanManager.deleteFolderFile(this.getCacheDir().getAbsolutePath(), true, this);

        //清除消息
        try {
            MessageUtils.getInstance(this).clearAllMessage();
            //刷新缓存大小
            refreshClearView(DataCleanManager.getCacheSize(this));
            //清除H5缓存
            H5ResourceCacheMananger.getInstance(this).clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(this, R.string.bi_clear_finish, Toast.LENGTH_LONG).show();
    }

    /**
     * 去注册
     */
    private void gotoRegister() {
        ToJumpHelper.toRegister(this);
    }

    /**
     * 登录
     */
    private void gotoLogin() {
        MobclickAgent.onEvent(this, "20035");
        EvtemexBiAgent.onEvent(this, "280001");
        ToJumpHelper.toLogin(this);
    }

    /**
     * 检查是否已登录
     *
     * @param requestCode
     * @return
     */
    private boolean checkLogin(int requestCode) {
        // When not logged in, opens LoginActivity for a result and returns false; onActivityResult
        // then re-reads the user id.
        if ("".equals(userid)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, requestCode);
            return false;
        }
        return true;
    }

    /**
     * 待收货
     */
    private void jumpToWaitReceiveActivity() {
        EvtemexBiAgent.onEvent(this, "280021");
        Intent intent = new Intent();
        intent.setClass(this, OrderListActivity.class);
        // The three order screens share OrderListActivity and differ only in the order_type string
        // passed here.
        intent.putExtra("order_type", "8");
        startActivity(intent);
    }

    /**
     * 待付款
     */
    private void jumpToWaitPayOrderActivity() {
        EvtemexBiAgent.onEvent(this, "280008");
        MobclickAgent.onEvent(this, "20038");
        Intent intent = new Intent();
        intent.setClass(this, OrderListActivity.class);
        intent.putExtra("order_type", "6");
        startActivity(intent);
    }

    /**
     * 所有订单
     */
    private void jumpToAllOrderActivity() {
        EvtemexBiAgent.onEvent(this, "280009");
        MobclickAgent.onEvent(this, "20039");
        Intent intent = new Intent();
        intent.setClass(this, OrderListActivity.class);
        intent.putExtra("order_type", "7");
        startActivity(intent);
    }

    /**
     * 绑定手机
     */
    private void jumpToBindPhoneActivity() {
        // Does nothing until BindInfo has loaded. With no bound phone it starts the passport
        // binding flow. With a phone and a passport it opens BindPhoneActivity in bind-phone mode;
        // with a phone and no passport it opens BindPhoneViewActivity. Both screens receive the
        // phone number.
        if (mBindInfoDTO == null) {
            return;
        }
        EvtemexBiAgent.onEvent(this, "280022");
        Intent intent = new Intent();
        if (StringUtil.isBlank(mBindInfoDTO.cellphone)) {
            jumpToBindYTPassportActivity(null);
        } else {
            if (StringUtil.isNotBlank(mBindInfoDTO.passportPrinciple)) {
                intent.putExtra("isBindPhone", true);
                intent.putExtra("INTENT_KEY_BIND_PHONE", mBindInfoDTO.cellphone);
                intent.setClass(this, BindPhoneActivity.class);
            } else {
                intent.setClass(this, BindPhoneViewActivity.class);
                intent.putExtra("INTENT_KEY_BIND_PHONE", mBindInfoDTO.cellphone);
            }
            startActivity(intent);
        }
    }

    private void JumpToElectronicActivity() {
        EvtemexBiAgent.onEvent(this, "280023");

        // Opens the electronic ticket page from its fixed URL constant and title string.
        DispatchHelper.startToElectronic(this, Constant.NETURL_ECECTRONIC_TICKET, getString(R.string.my_electronic_ticket));
    }

    /**
     * 跳转到银泰Passport绑定页面
     *
     * @param bindStatus
     */
    private void jumpToBindYTPassportActivity(BindingStatus bindStatus) {
        // Branches on the phone from mBindInfoDTO: with a phone the jump also carries the binding
        // status, which is null when called from click handlers.
        if (StringUtil.isNotEmpty(getBindPhone())) {
            YTPassportJumpUtils.jumpHasBindPhone(this, getBindPhone(), bindStatus);
        } else {
            YTPassportJumpUtils.jumpNoBindPhone(this);
        }
    }

    private void jumpToMyPassportActivity() {
        // The passport counts as bound when passportPrinciple is non-empty.
        boolean isBindYTPassport = StringUtil.isNotEmpty(getYtPassportNum());
        YTPassportJumpUtils.jumpMyPassport(this, isBindYTPassport, getBindPhone());
    }

    private String getYtPassportNum() {

        // Returns "" rather than null when bind info is missing or has no passport, so callers can
        // test it with isNotEmpty.
        return (mBindInfoDTO != null && StringUtil.isNotEmpty(mBindInfoDTO.passportPrinciple)) ? mBindInfoDTO.passportPrinciple : "";
    }

    private String getBindPhone() {

        // Returns "" rather than null when bind info is missing or has no phone.
        return (mBindInfoDTO != null && StringUtil.isNotEmpty(mBindInfoDTO.cellphone)) ? mBindInfoDTO.cellphone : "";
    }

    /**
     * Needs loaded bind info and a bound phone. With no phone it shows a toast and starts the
     * passport binding flow. With a phone it opens PayPwdActivity: in set mode for result code
     * 4444 when no pay password exists, otherwise in change mode. It also passes whether a
     * passport is bound.
     */
    private void checkToJumpSetPayPassword() {
        if (mBindInfoDTO == null) {
            return;
        }
        EvtemexBiAgent.onEvent(this, "280015");
        MobclickAgent.onEvent(this, "20042");
        Intent intent = new Intent();
        if (StringUtil.isNotBlank(mBindInfoDTO.cellphone)) {
            intent.putExtra("bind_passport", StringUtil.isNotBlank(mBindInfoDTO.passportPrinciple));
            if (!mBindInfoDTO.isExistPayPwd) {
                intent.setClass(this, PayPwdActivity.class);
                intent.putExtra("INTENT_KEY_IS_SET_PAY_PASSWORD", true);
                intent.putExtra("INTENT_KEY_PHONE", mBindInfoDTO.cellphone);
                startActivityForResult(intent, 4444);
            } else {
                intent.setClass(this, PayPwdActivity.class);
                intent.putExtra("INTENT_KEY_IS_SET_PAY_PASSWORD", false);
                intent.putExtra("INTENT_KEY_PHONE", mBindInfoDTO.cellphone);
                startActivity(intent);
            }
        } else {
            showToast(R.string.bing_phone_tip);
            jumpToBindYTPassportActivity(null);
        }
    }

    private void respClickMsgCenter() {
        MobclickAgent.onEvent(this, "20010");
        Intent it = new Intent();
        it.setClass(this, MessageCenterActivity.class);
        EvtemexBiAgent.onEvent(this, "280013");
        startActivity(it);
        // Applies the slide-in transition to the message center screen that was just started.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For any request code, a result of RESULT_OK or 9999 re-reads the user id from prefs;
        // other results leave it unchanged.
        if (resultCode == RESULT_OK || resultCode == 9999) {
            userid = pref.getString(Constant.USER_USERID, "");
        }
    }

    /**
     * 跳转h5页面
     */
    private void goInnerWebView(int viewId) {
        // Reloads the "publicfile" preferences if the inherited pref is null.
        if (pref == null) {
            pref = getSharedPreferences("publicfile", MODE_PRIVATE);
        }
        String title = "";
        String url = "";
        // Picks the title and URL for the clicked id. The point, silver and balance pages get a
        // URL only when their pref flag is on, so with the flag off the click does nothing.
        switch (viewId) {
            case ID_VIPCENTER:
                // The member center URL comes from SharedPreferencesTools, not from a constant.
                url = SharedPreferencesTools.getInstance(mContext).getString("NETURL_EVTEMEX_VIP_CENTER");
                title = getString(R.string.evtemex_member_center);
                break;
            case ID_RETURNANDEXCHANGE:
                EvtemexBiAgent.onEvent(this, "280014");
                title = getString(R.string.return_and_exchange);
                url = Constant.INNER_H5_DOMAIN_RMA + "/m_account/MyReturnsIndex";
                // Common query shape for account pages: platFormId=2 plus the URL-encoded user id
                // as apptcsc.
                url = url + "?platFormId=2&apptcsc=" + URLEncoder.encode(getUserID());
                break;
            case ID_INTEGRAL:
                title = getString(R.string.my_integral);
                if (pref.getBoolean("evtemex_integral", false)) {
                    url = Constant.INNER_H5_DOMAIN_COMMON + "/m_account/MyPointIndex";
                    url = url + "?platFormId=2&apptcsc=" + URLEncoder.encode(getUserID());
                }
                break;
            case ID_SILVER:
                title = getString(R.string.my_sliver_dollar);
                if (pref.getBoolean("evtemex_yinyuan", false)) {
                    url = Constant.INNER_H5_DOMAIN_COMMON + "/m_account/MyCoinIndex";
                    url = url + "?platFormId=2&apptcsc=" + URLEncoder.encode(getUserID());
                }
                break;
            case ID_BALANCE:
                title = getString(R.string.my_balance);
                if (pref.getBoolean("evtemex_balance", false)) {
                    url = Constant.INNER_H5_DOMAIN_BALANCE + "/UserCenter/Balance";
                    url = url + "?platFormId=2&apptcsc=" + URLEncoder.encode(getUserID());
                }
                break;
            case ID_YINTAICARD:
                title = getString(R.string.my_yintaicard);
                url = Constant.INNER_H5_DOMAIN_COMMON + "/m_account/MyCardIndex";
                url = url + "?platFormId=2&apptcsc=" + URLEncoder.encode(getUserID());
                break;

            case ID_MYFAVORITE:
                EvtemexBiAgent.onEvent(this, "280005");
                MobclickAgent.onEvent(this, "20036");
                url = Constant.INNER_H5_MYFAVORITE + "/m/index.html#collection";
                title = getString(R.string.my_collection);
                break;
            case ID_HITAO_ENTRANCE:
                title = getString(R.string.my_hitao_order);
                // Uses the URL from the latest order-count response; it is null before the first
                // one.
                url = hitaoJumpUrl;
                break;
            case ID_SWEEPCODE_ENTRANCE:
                title = getString(R.string.sweep_code_history);
                // Reads the same pref whose presence made initItems create the sweep-code row.
                url = pref.getString("evtemex_sweepcode", "");
                break;
            default:
                break;
        }

        // A blank URL, whether from a disabled flag, a missing response or an unmatched id, opens
        // nothing.
        if (!StringUtil.isBlank(url)) {
            H5WebViewHelper.goInnerWebview(this, title, url);

        }

    }

    /**
     * Logout confirmation callback: positive logs out, and negative does nothing here.
     */
    private class outloginDialogCallBack implements DialogCallBack {

        @Override
        public void positive() {
            loginOut();
        }

        @Override
        public void negative() {

        }

    }


    /**
     * parse9Grid -list
     */
    private void parseItemBlockList(ArrayList<ItemBlockViewBean> itemBlockList) {
        // Clears the list, then appends each row's beans in row order. Without the hitao row that
        // gives 4 + 3 + 4 + 4 = 15 beans with integralBv at index 4; with it there are 16 and
        // integralBv moves to index 5.
        blockViewBeanList.clear();
        for (int i = 0; i < itemBlockList.size(); i++) {
            blockViewBeanList.addAll(itemBlockList.get(i).getBlockViewList());
        }
    }

    /**
     * Resolves a color resource id to its color value through Resources.getColor.
     */
    private int getColor_2(int resId) {
        return getResources().getColor(resId);
    }

    /**
     * Builds the block rows in order: four order entries, an optional hitao row, three account
     * values, four asset and binding entries, and four shortcuts. It assigns the fields that the
     * refresh methods update, so it must run before any profile response is handled.
     */
    private ArrayList<ItemBlockViewBean> createBlockViewList() {

        ArrayList<ItemBlockViewBean> itemBlockViewBeans = new ArrayList<>();
        ItemBlockViewBean itemBlockViewBean = new ItemBlockViewBean();
        ArrayList<BlockViewBean> blockviewList = new ArrayList<>();

        allOrderBv = new BlockViewBean(R.mipmap.my_wait_order, 0, getString(R.string.all_order), -1, 11,
                null, -1, -1, TOP_MARGIN + 11, ID_ALLORDER);
        toPayOrderBv = new BlockViewBean(R.mipmap.my_wait_pay, 0, getString(R.string.wait_pay), -1, 11,
                null, -1, -1, TOP_MARGIN + 11, ID_TOPAYORDER);
        onroadBv = new BlockViewBean(R.mipmap.my_wait_send, 0, getString(R.string.wait_received), -1, 11,
                null, -1, -1, TOP_MARGIN + 11, ID_ONROADORDER);
        returnAndExchangeBv = new BlockViewBean(R.mipmap.my_wait_return, 0, getString(R.string.return_and_exchange), -1, 11,
                null, -1, -1, TOP_MARGIN + 11, ID_RETURNANDEXCHANGE);


        blockviewList.add(allOrderBv);
        blockviewList.add(toPayOrderBv);
        blockviewList.add(onroadBv);
        blockviewList.add(returnAndExchangeBv);


        itemBlockViewBean.setBlockViewList(blockviewList);
        itemBlockViewBean.setTopMargin(0);
        itemBlockViewBean.setVerticalLineMargin(30);
        // First row: the four order entries on one line with a 30 vertical-line margin and no top
        // margin.
        itemBlockViewBean.setLineNum(1);
        itemBlockViewBeans.add(itemBlockViewBean);


        // The hitao row is added only when the "evtemex_hitao" flag in prefs is on, which shifts
        // the index of every later bean.
        if (pref.getBoolean("evtemex_hitao", false)) {

            ItemBlockViewBean itemBlockViewBean2 = new ItemBlockViewBean();
            ArrayList<BlockViewBean> blockviewList2 = new ArrayList<>();

            BlockViewBean hitaoBv = new BlockViewBean(R.mipmap.hitao_icon, 1,
                    getString(R.string.hitao_order_tip), -1, 13,
                    null, -1, -1, -1, ID_HITAO_ENTRANCE);

            blockviewList2.add(hitaoBv);
            hitaoBv.setImgTxtMargin(5);

            itemBlockViewBean2.setBlockViewList(blockviewList2);
            itemBlockViewBean2.setTopMargin(0);
            itemBlockViewBean2.setLineNum(1);
            // dip2px converts 46dp to pixels for this row's item height.
            itemBlockViewBean2.setItemHeight(DPUtil.dip2px(mContext, 46));

            itemBlockViewBeans.add(itemBlockViewBean2);

        }


        ItemBlockViewBean itemBlockViewBean3 = new ItemBlockViewBean();
        ArrayList<BlockViewBean> blockviewList3 = new ArrayList<>();

        // Points, silver and balance show "0" as their first line until refreshAccountView writes
        // the loaded values.
        integralBv = new BlockViewBean(-1, 0,
                "0", getColor_2(R.color.color_333333), 12,
                (getString(R.string.integral)), -1, -1, -1, ID_INTEGRAL);
        silverBv = new BlockViewBean(-1, 0,
                "0", getColor_2(R.color.color_333333), 12,
                (getString(R.string.sliver_dollar)), -1, -1, -1, ID_SILVER);
        balanceBv = new BlockViewBean(-1, 0,
                "0", getColor_2(R.color.color_333333), 12,
                (getString(R.string.balance)), -1, -1, -1, ID_BALANCE);

        blockviewList3.add(integralBv);
        blockviewList3.add(silverBv);
        blockviewList3.add(balanceBv);

        itemBlockViewBean3.setBlockViewList(blockviewList3);
        itemBlockViewBean3.setTopMargin(20);
        itemBlockViewBean3.setLineNum(1);
        itemBlockViewBean3.setItemHeight(DPUtil.dip2px(mContext, 46));
        itemBlockViewBean3.setVerticalLineMargin(30);
        itemBlockViewBeans.add(itemBlockViewBean3);


        ItemBlockViewBean itemBlockViewBean4 = new ItemBlockViewBean();
        ArrayList<BlockViewBean> blockviewList4 = new ArrayList<>();

        // The placeholder second lines for cards and coupons are replaced by refreshAssetView, and
        // those for passport and phone by refreshBindInfoView.
        evtemexCardBv = new BlockViewBean(R.mipmap.yintaicard, 1, (getString(R.string.evtemex_card)), -1, 11,
                "已登记0张", getColor_2(R.color.color_333333), 12, TOP_MARGIN + 11, ID_YINTAICARD);
        couponBv = new BlockViewBean(R.mipmap.yintaicoupon, 1, (getString(R.string.coupons)), -1, 11,
                "0张有效", getColor_2(R.color.color_333333), 12, TOP_MARGIN + 11, ID_PROMOTION);
        passportBv = new BlockViewBean(R.mipmap.yintaipassport, 1,
                (getString(R.string.evtemex_passport)), -1, 11,
                (getString(R.string.evtemex_passport_no_bind)), getColor_2(R.color.color_333333), 12, TOP_MARGIN + 11, ID_YINTAIPASSPORT);
        phoneNumberBv = new BlockViewBean(R.mipmap.yintaiphone, 1, (getString(R.string.phone_number)), -1, 11,
                (getString(R.string.evtemex_passport_no_bind_phone)), getColor_2(R.color.color_333333), 12, TOP_MARGIN + 11, ID_PHONENUMBER);


        evtemexCardBv.setImgTxtMargin(TOP_MARGIN + 1);
        couponBv.setImgTxtMargin(TOP_MARGIN + 1);
        passportBv.setImgTxtMargin(TOP_MARGIN + 1);
        phoneNumberBv.setImgTxtMargin(TOP_MARGIN + 1);


        blockviewList4.add(evtemexCardBv);
        blockviewList4.add(couponBv);
        blockviewList4.add(passportBv);
        blockviewList4.add(phoneNumberBv);


        itemBlockViewBean4.setBlockViewList(blockviewList4);
        itemBlockViewBean4.setTopMargin(0);
        // Four entries set to two lines, each 50dp high.
        itemBlockViewBean4.setLineNum(2);
        itemBlockViewBean4.setItemHeight(DPUtil.dip2px(mContext, 50));

        itemBlockViewBeans.add(itemBlockViewBean4);


        ItemBlockViewBean itemBlockViewBean5 = new ItemBlockViewBean();
        ArrayList<BlockViewBean> blockviewList5 = new ArrayList<>();

        // These shortcut beans are not kept in fields because no response ever updates them.
        // ID_MYFAVORITE opens a web page, while ID_HISTORY goes to the recent-visit screen.
        BlockViewBean myFavoriteBv = new BlockViewBean(R.mipmap.yintaifavorite, 1, (getString(R.string.collection)), -1, -1,
                null, -1, -1, -1, ID_MYFAVORITE);
        BlockViewBean hostoryBv = new BlockViewBean(R.mipmap.yintaihistory, 1, (getString(R.string.recent_visit)), -1, -1,
                null, -1, -1, -1, ID_HISTORY);

        BlockViewBean payPasswordBv = new BlockViewBean(R.mipmap.yintaipassword, 1, (getString(R.string.pay_password)), -1, -1,
                null, -1, -1, -1, ID_PAYPASSWORD);

        BlockViewBean addressBv = new BlockViewBean(R.mipmap.yintaiaddress, 1, (getString(R.string.receive_address)), -1, -1,
                null, -1, -1, -1, ID_ADDRESSMANAGER);

        myFavoriteBv.setImgTxtMargin(TOP_MARGIN + 1);
        hostoryBv.setImgTxtMargin(TOP_MARGIN + 1);
        payPasswordBv.setImgTxtMargin(TOP_MARGIN + 1);
        addressBv.setImgTxtMargin(TOP_MARGIN + 1);

        blockviewList5.add(myFavoriteBv);
        blockviewList5.add(hostoryBv);
        blockviewList5.add(payPasswordBv);
        blockviewList5.add(addressBv);


        itemBlockViewBean5.setBlockViewList(blockviewList5);
        // Last row: a 20 top margin separates it from the asset row, with the same two-line, 50dp
        // layout.
        itemBlockViewBean5.setTopMargin(20);
        itemBlockViewBean5.setLineNum(2);
        itemBlockViewBean5.setItemHeight(DPUtil.dip2px(mContext, 50));

        itemBlockViewBeans.add(itemBlockViewBean5);

        // The caller passes this list both to parseItemBlockList and to ItemBlockViewAdapter, so
        // both see the same row order.
        return itemBlockViewBeans;
    }


}
