/*
 * Shows one product's detail page. It reads the item code from the launching intent, asks the
 * server for the product detail and for collocation goods, and, once the detail arrives, for
 * recommended goods of the product's brand. Responses are dispatched by type in
 * inflateContentViews, and errors in doErrorhandle; both hand data to four control objects that
 * draw the top area, the color/size picker, the bottom tabs and the buy footer. The chosen
 * variant, the item code and the favourite flag are shared state read by reloads, favourite
 * toggling and the analytics page id. Seckill variants run a one-second Timer that posts to a
 * Handler to redraw the countdown, and a second Handler fades the window alpha while the shop
 * popup is shown. Favouriting needs a login: without one the login screen is started for a result,
 * and on return the page reloads and sends the favourite request from the parsing step.
 */
package com.evtemex.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.PlatformActionListener;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.BaseActivity;
import com.evtemex.BigPicDisplayActivity;
import com.evtemex.LoginActivity;
import com.evtemex.R;
import com.evtemex.ShopcartActivity;
import com.evtemex.bean.FavouriteBean;
import com.evtemex.bean.ProductDetailBean;
import com.evtemex.bean.ShareContentBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.ShopcartHelper;
import com.evtemex.common.TitleLayout;
import com.evtemex.common.bean.AddShopcartResponse;
import com.evtemex.goods.collocation.CollocationFacade;
import com.evtemex.goods.recommendation.facade.GetRecommendItemFacade;
import com.evtemex.goods.recommendation.facade.RecommendationContextDTO;
import com.evtemex.goods.recommendation.facade.SkuInfoDto;
import com.evtemex.html5.ui.base.BaseWebviewActivity;
import com.evtemex.html5.utils.H5WebViewHelper;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.jump.JumpCtrler;
import com.evtemex.module.aosp.pulltorefresh.PullToRefreshBase;
import com.evtemex.module.aosp.pulltorefresh.PullToRefreshScrollView;
import com.evtemex.module.product.request.GetRecommendGoodsResponse;
import com.evtemex.module.product.request.GoodsCollocationResponse;
import com.evtemex.module.product.utils.TestDataBuilder4ProductDetail;
import com.evtemex.parse.AddFavouriteParser;
import com.evtemex.product.bean.BrandRequest;
import com.evtemex.product.bean.BrandResponse;
import com.evtemex.product.bean.ProductDetailRequest;
import com.evtemex.product.bean.ProductDetailResponse;
import com.evtemex.product.control.ProductDetailBottomControl;
import com.evtemex.product.control.ProductDetailColorSizeControl;
import com.evtemex.product.control.ProductDetailFooterControl;
import com.evtemex.product.control.ProductDetailTopControl;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.CommonSettingUitl;
import com.evtemex.tools.Constant;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.SourceidManager;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.DataServer;
import com.evtemex.tools.net.facade.FacadeProxy;
import com.evtemex.tools.share.ShareUtil;
import com.evtemex.tools.ui.autoscroll.ICallback;
import com.evtemex.view.ShopPopupWindow;
import com.evtemex.view.ShopProductPopupWindow;
import com.evtemex.view.YTProductDetailLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商品详情页
 *
 */
public class ProductDetailActivity extends BaseActivity implements YTProductDetailLayout.OnPullListener, YTProductDetailLayout.OnPageChangedListener, ICallback, PopupWindow.OnDismissListener {

    private RelativeLayout mRLHead = null; // 标题
    private TitleLayout titleLayout = null;
    /**
     * Two-page container; this activity receives its pull and page-change events and answers
     * headerFootReached and footerHeadReached for it.
     */
    private YTProductDetailLayout mYTProductdetaiLayout;
    private View mRLBody = null;
    private RelativeLayout mRLFoot = null;
    private Intent mIntent = null;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private ScrollView mScrollView;
    private LinearLayout mLLHeaderContent;
    private RelativeLayout mRLFooterContent;
    private LinearLayout mLLFooter;
    /**
     * Page value last reported through onPageChanged; 11 and 12 are the values handled there, and
     * getFootHeadState returns it unchanged.
     */
    private int mStub;
    /**
     * Whole payload of the last detail response: favourite flag, brand, size guide and the list of
     * variants. It is null until the first detail response arrives, so the size-guide, brand-click
     * and brand-request paths assume data has loaded.
     */
    private ProductDetailResponse.ProductInfo productInfo;

    public static final String INTENT_PRODUCT_TYPE = "productDetail_producttype";

    /**
     * Stored in mFavouriteType before each favourite request, so the FavouriteBean response knows
     * whether an add ("0") or a remove ("1") just finished.
     */
    public final String FAVORITE_TYPE = "0";
    public final String FAVORITE_CANCEL_TYPE = "1";


    public static final int PRODUCT_DETAIL_RESULT_CODE = 10003;
    public static final String KEY_SKU = "sku";// sku
    public static final String KEY_KILLID = "seckillid";// killid
    /**
     * Page kinds held in mProductCurrentType: refreshView picks 1 when the seckill id is positive,
     * 2 for either HAITAO product type code below, and 3 when both hold.
     */
    public static final int PRODUCT_TYPE_COMMON_PRODUCT_DETAIL = 0;
    public static final int PRODUCT_TYPE_SECKILL_PRODUCT_DETAIL = 1;
    public static final int PRODUCT_TYPE_HAITAO_PRODUCT_DETAIL = 2;
    public static final int PRODUCT_TYPE_HAITAO_SECKILL_PRODUCT_DETAIL = 3;
    /**
     * Compared with ProductDetailBean.getProducttype(); either code marks the page as a HAITAO
     * kind.
     */
    public static final String PRODUCT_TYPE_HAITAO = "8";
    public static final String PRODUCT_TYPE_HAITAO_OTHER = "9";

    // 显示promotion_group个数
    public static final int mPromotionGroupShow = 3;

    /**
     * Recomputed in refreshView for each shown variant; onResume, the footer control and nowBuy
     * read it.
     */
    private int mProductCurrentType = 0;
    private String mProductId;
    /**
     * Seckill id of the shown variant; refreshView sets it only when the id parses above 0, and it
     * is passed to nowBuy.
     */
    private String mKillId;
    private String mFavouriteType = FAVORITE_TYPE;
    /**
     * Current favourite state. refreshView and parseProductData copy it from productInfo, and a
     * finished favourite request flips it.
     */
    private boolean isFavor = false;
    // 登录后为收藏而重新加载页面
    private boolean isReloadForFavorite = false;
    // 下方购买栏
    private ProductDetailFooterControl footerControl;
    // 底部
    private ProductDetailBottomControl bottomControl;
    // 选择颜色尺码
    private ProductDetailColorSizeControl colorSizeControl;
    // 上方
    private ProductDetailTopControl topControl;

    // 所有颜色信息
    private ArrayList<ProductDetailBean> mProductDetailBeans = null;
    // 当前颜色信息
    private ProductDetailBean mProductDetailBean = null;
    // 商品图片地址
    private ArrayList<String> mBigUrlList = null;
    // 商品图片地址
    private ArrayList<String> mSuperBigUrlList = null;
    // 是否是第一次请求首页数据
    private boolean isFirstRequest = true;
    // 图文详情loading关闭handler、秒杀倒计时handler
    public Handler timeHandler;
    Handler handler;
    // 秒杀
    private int kill_leftSec;
    /**
     * Daemon timer that posts MYTIME each second. refreshView cancels an old one before starting
     * another, and onDestroy cancels it.
     */
    private Timer kill_timer;
    private int hour = 0;
    private int minute = 0;
    private int second = 0;
    // 倒计时挂起
    private boolean isPause = false;
    /**
     * Wall-clock millis recorded at pause; onResume subtracts it from the current time and then
     * resets it to 0.
     */
    private long timePause = 0;

    /**
     * Request codes passed to LoginActivity through checkLogin; onActivityResult acts only when
     * the login returns RESULT_CODE_FOR_LOGIN_BACK.
     */
    public final int REQUEST_CODE_LOGIN_FOR_FAVORITE = 7777;
    public static final int REQUEST_CODE_LOGIN_FOR_NOWBUY = 1111;
    public final int RESULT_CODE_FOR_LOGIN_BACK = 9999;

    // 关闭图文详情loading时间：10秒
    private final int TIME_TO_CLOSE_PICTURE_TEXT_LOADING = 101;
    private final int TIME_LONG_CLOSE_PICTURE_TEXT_LOADING = 1000 * 10;
    /**
     * Message code for one countdown tick, sent by the seckill TimerTask.
     */
    protected static final int MYTIME = 111120;
    /**
     * Fade messages for windowAlphaHand: REDUCE dims the window and ADD brightens it.
     */
    private final int RERRESH_ALPHA_REDUCE = 0X1;
    private final int RERRESH_ALPHA_ADD = 0X2;
    /**
     * Fade step counter shared by both directions; alpha is count/60, so 60 means fully opaque.
     */
    private int count = 60;
    private float alpha = 0;

    /**
     * Ensures that only the first variant shown is written to browsing history, even after a
     * reload or a color change.
     */
    private boolean isAddHistory = false;
    /**
     * When true, the recommendation and collocation requests are replaced by canned responses from
     * TestDataBuilder4ProductDetail.
     */
    boolean isDebug = false;
    private int scrollIndex = 0;

    /**
     * Fades the whole activity window around the shop popup by re-posting its own message every 17
     * ms. Dimming from count 60 sets alpha to 60/60, then 59/60 and so on, and stops after the
     * message that sets 21/60 (0.35), leaving count at 20: about 40 steps, or 0.7 s. Brightening
     * then climbs from 20/60 by 1/60 per step until count is back at 60.
     */
    private Handler windowAlphaHand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RERRESH_ALPHA_REDUCE:
                    // 变暗
                    alpha = (float) count-- / 60f;
                    setPopupWindowAlpha(alpha);
                    if (count > 20) {
                        windowAlphaHand.sendEmptyMessageDelayed(RERRESH_ALPHA_REDUCE, 17);
                    }
                    break;
                case RERRESH_ALPHA_ADD:
                    // 变亮
                    alpha = (float) count++ / 60f;
                    setPopupWindowAlpha(alpha);
                    if (count < 60) {
                        windowAlphaHand.sendEmptyMessageDelayed(RERRESH_ALPHA_ADD, 17);
                    }
                    break;
            }
        }
    };

    /**
     * Both handlers are created here, so they bind to the thread that builds the activity. The
     * seckill TimerTask runs on a timer thread and only posts MYTIME, which leaves the view
     * updates to this handler.
     */
    public ProductDetailActivity() {

        timeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 控制loading结束
                    case TIME_TO_CLOSE_PICTURE_TEXT_LOADING:
                        // Queued by refreshView and by the picture-text tab click, so the bottom
                        // tab's picture-text loading is closed 10 s after those calls.
                        bottomControl.closePictureTextFragmentLoading();
                        break;
                }
            }
        };

        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                if (msg.what == MYTIME) {
                    // At zero the countdown shows the ended text and disables add-to-cart.
                    // kill_leftSec is not decremented further, so later ticks repeat this branch.
                    if (kill_leftSec < 1) {// 秒杀倒计时结束
                        topControl.refreshKillTime(getString(R.string.detail_product_seckill_ended));
                        footerControl.setAddShopEnable(false);
                    } else {
                        // Splits the seconds into h/m/s. For example, 3725 gives hour 1, minute
                        // (3725-3600)/60 = 2 and second 3725-3600-120 = 5, shown as 01, 02 and 05
                        // with the unit strings.
                        hour = kill_leftSec / 3600;
                        minute = (kill_leftSec - hour * 60 * 60) / 60;
                        second = kill_leftSec - hour * 60 * 60 - minute * 60;
                        String hourStr = String.valueOf(hour);
                        String minuteStr = String.valueOf(minute);
                        String secondStr = String.valueOf(second);
                        // Only single digits are padded; an hour count of 100 or more keeps all
                        // its digits.
                        if (1 == hourStr.length()) {
                            hourStr = "0" + hourStr;
                        }
                        if (1 == minuteStr.length()) {
                            minuteStr = "0" + minuteStr;
                        }
                        if (1 == secondStr.length()) {
                            secondStr = "0" + secondStr;
                        }
                        topControl.refreshKillTime(hourStr + getString(R.string.hour) + minuteStr + getString(R.string.minute) + secondStr + getString(R.string.second));
                        // The decrement comes after the display, so the first tick shows the full
                        // remaining time.
                        kill_leftSec -= 1;
                        // Keeps the open shop popup's copy of the countdown in step with this one.
                        if (mPopupWindow != null) {
                            mPopupWindow.updateintKillLeftSec(kill_leftSec);
                        }
                    }
                }
            }
        };


    }

    @Override
    protected void initialize() {
        // Flags that BaseActivity reads; the head, foot and body views come from the create*
        // overrides below.
        mHideTitleBar = true;
        mHasTitle = true;
        mShowBody = true;
        mHasNavigateBar = true;
        mIsTop = false;
        mIsConnectNet = false;
    }

    @Override
    protected View createHead() {
        // Custom head whose right button uses the share icon; a click on it reaches
        // onClickTitleBarRightBtn.
        mRLHead = (RelativeLayout) getLayoutInflater().inflate(R.layout.productdetail_head, null);
        titleLayout = new TitleLayout(this, mRLHead);
        titleLayout.setTitle(R.string.title_productdetail);
        titleLayout.visiableBtns(true, true);
        titleLayout.setRightBtn(null, R.mipmap.share_biao);
        return mRLHead;
    }

    @Override
    protected View createFoot() {
        mRLFoot = (RelativeLayout) getLayoutInflater().inflate(R.layout.productdetail_foot, null);
        // Hidden until refreshView has data to draw, so no buy buttons appear before a product is
        // loaded.
        mRLFoot.setVisibility(View.INVISIBLE);
        footerControl = new ProductDetailFooterControl(this, mRLFoot);
        return mRLFoot;
    }

    @Override
    protected View createLinearBody() {
        mRLBody = getLayoutInflater().inflate(R.layout.productdetail_body_new, null);
        initBodyUI();
        return mRLBody;
    }

    /**
     * Wires the two-page layout. The upper page is a pull-to-refresh scroll view whose pull
     * reloads the detail and collocation; the lower page belongs to bottomControl. Both content
     * roots start invisible and are shown by refreshView, and topControl and colorSizeControl
     * share the upper content view.
     */
    private void initBodyUI() {
        mYTProductdetaiLayout = (YTProductDetailLayout) mRLBody.findViewById(R.id.yt_productdetai_l);
        mYTProductdetaiLayout.setOnPullListener(this);
        mYTProductdetaiLayout.setOnContentChangeListener(this);

        mPullRefreshScrollView = (PullToRefreshScrollView) mRLBody.findViewById(R.id.header);
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestPageData();
            }
        });
        mScrollView = mPullRefreshScrollView.getRefreshableView();

        mLLFooter = (LinearLayout) mRLBody.findViewById(R.id.footer);

        // Casts assume that the scroll view's first child is a LinearLayout and the footer's first
        // child is a RelativeLayout.
        mLLHeaderContent = (LinearLayout) mScrollView.getChildAt(0);
        mRLFooterContent = (RelativeLayout) mLLFooter.getChildAt(0);
        mLLHeaderContent.setVisibility(View.INVISIBLE);
        mRLFooterContent.setVisibility(View.INVISIBLE);

        topControl = new ProductDetailTopControl(this, mLLHeaderContent);
        bottomControl = new ProductDetailBottomControl(this, mRLFooterContent);
        colorSizeControl = new ProductDetailColorSizeControl(this, mLLHeaderContent);
    }

    /**
     * Runs once the views exist. A missing extras bundle is replaced by an empty one, so
     * mProductId becomes null instead of throwing on getString, and then the first load starts.
     */
    @Override
    protected void process(Bundle savedInstanceState) {
        mIntent = getIntent();
        extras = mIntent.getExtras();

        if (extras == null) {
            extras = new Bundle();
        }
        mProductId = extras.getString(KEY_SKU);
        requestPageData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshShopcarNumber();

        // 秒杀商品倒计时，设
        if (mProductCurrentType == PRODUCT_TYPE_SECKILL_PRODUCT_DETAIL || mProductCurrentType == PRODUCT_TYPE_HAITAO_SECKILL_PRODUCT_DETAIL) {
            // Resumes a paused seckill countdown. The seconds spent away are subtracted: for
            // example, 2500 ms away gives 2500/1000 = 2.5, which intValue truncates to 2. A fresh
            // one-second timer is then started, with its first tick immediate.
            if (isPause) {
                if (kill_leftSec > 0) {
                    isPause = false;
                    // 时间差
                    long chazhi = System.currentTimeMillis() - timePause;
                    BigDecimal b1 = new BigDecimal(Long.toString(chazhi));
                    BigDecimal b2 = new BigDecimal(Long.toString(1000));
                    int chazhiInt = b1.divide(b2).intValue();
                    // 减去时间差
                    kill_leftSec -= chazhiInt;
                    if (mPopupWindow != null) {
                        mPopupWindow.updateintKillLeftSec(kill_leftSec);
                    }
                    // 恢复时间为0
                    timePause = 0;
                    TimerTask task = new TimerTask() {
                        public void run() {
                            handler.sendMessage(handler.obtainMessage(MYTIME));
                        }
                    };
                    kill_timer = new Timer(true);
                    kill_timer.schedule(task, 0, 1000);
                }
            }
        }

        if (bottomControl != null) {
            bottomControl.checkRefreshBottom();
        }
    }

    /**
     * 获取传递进来的商品详情的，同时请求搭配套餐
     */
    private void requestPageData() {
        // Detail and collocation requests go out together; the brand recommendation waits for the
        // detail response because it needs the brand id.
        requestProductDetail();
        requestGoodsCollocation();
    }

    /**
     * 获取传递进来的商品详情
     */
    private void requestProductDetail() {
        // Shows the loading indicator. The result is handled as ProductDetailResponse in
        // inflateContentViews, and a failure with method products.getproductdetail is handled in
        // doErrorhandle.
        ProductDetailRequest productRequest = new ProductDetailRequest();
        productRequest.userId = pref.getString(Constant.USER_USERID, "");
        productRequest.data = getRequestData();
        productRequest.setShowLoading(true);
        DataServer.asyncGetData(productRequest, ProductDetailResponse.class, basicHandler);
    }

    private String getRequestData() {
        // Builds the JSON body by string concatenation; for example, item A1 and user u9 give
        // {"itemcode":"A1","userid":"u9"}.
        return "{\"itemcode\":\"" + mProductId + "\",\"userid\":\"" + pref.getString(Constant.USER_USERID, "") + "\"}";
    }

    /**
     * 请求推荐商品
     *
     * @param brandId
     */
    private void requestRecommendGoods(String brandId) {
        // In debug mode the canned response goes straight into inflateContentViews and no network
        // request is made.
        if (isDebug) {
            inflateContentViews(TestDataBuilder4ProductDetail.getGetRecommendGoodsResponse());
        } else {
            if (StringUtil.isNotEmpty(mProductId)) {
                // Quiet request with no error dialog and no loading indicator, so recommendations
                // load in the background.
                FacadeProxy facadeProxy = new FacadeProxy(GetRecommendItemFacade.class);
                facadeProxy.getDefaultGateWayRequest().setShowErrorDialog(false);
                facadeProxy.getDefaultGateWayRequest().setShowLoading(false);
                facadeProxy.setRequestBasicParams(GetRecommendGoodsResponse.class, basicHandler);
                GetRecommendItemFacade service = (GetRecommendItemFacade) facadeProxy.getFacadeService();
                RecommendationContextDTO dto = new RecommendationContextDTO();
                // Sends one SkuInfoDto with the current item code and brand id; positionId is a
                // fixed placement name.
                dto.positionId = "appDetailPage";
                dto.channalId = SourceidManager.getInstance(this).getSourceid();
                dto.userId = getUserTokenID();

                List<SkuInfoDto> list = new ArrayList<SkuInfoDto>();
                SkuInfoDto cDto = new SkuInfoDto();
                cDto.sku = mProductId;
                cDto.brandId = brandId;
                list.add(cDto);

                dto.skuInfos = list;
                service.getRecommendation(dto);
            }
        }
    }

    /**
     * 请求搭配商品
     */
    private void requestGoodsCollocation() {
        if (isDebug) {
            inflateContentViews(TestDataBuilder4ProductDetail.getGoodsCollocationResponse());
        } else {
            // Skipped when no item code was passed in. It is set up like the recommendation
            // request, and its result is handled as GoodsCollocationResponse.
            if (StringUtil.isNotEmpty(mProductId)) {
                FacadeProxy facadeProxy = new FacadeProxy(CollocationFacade.class);
                facadeProxy.getDefaultGateWayRequest().setShowErrorDialog(false);
                facadeProxy.getDefaultGateWayRequest().setShowLoading(false);
                facadeProxy.setRequestBasicParams(GoodsCollocationResponse.class, basicHandler);
                CollocationFacade service = (CollocationFacade) facadeProxy.getFacadeService();
                service.getGoodsCollocationsByItemCode(mProductId);
            }
        }
    }

    private void requestBrandRecommandList() {
        // Triggered by tapping the same-brand tab while it is already selected. It needs
        // productInfo loaded, because the body includes its group number and brand id.
        BrandRequest brandRequest = new BrandRequest();
        brandRequest.data = getBrandProductData();
        DataServer.asyncGetData(brandRequest, BrandResponse.class, basicHandler);
    }

    private String getBrandProductData() {
        // Always asks for the first page of 20 items.
        return "{\"itemcode\":\"" + mProductId + "\",\"groupno\":\"" + productInfo.getGroupNo() + "\",\"brandid\":\"" + productInfo.getBrandId() + "\",\"pageindex\":\"1\",\"displaycount\":\"20\"}";
    }

    private void requestFavorityData() {
        // Chooses delete or add from the current isFavor and records that choice in mFavouriteType
        // for the response handler.
        mFavouriteType = isFavor ? FAVORITE_CANCEL_TYPE : FAVORITE_TYPE;
        // The same three parameters go into the default map and into paramOther; SignTool.getSign
        // computes a signature from both, and it is added to the request as sign.
        HashMap<String, String> dataMap = (HashMap<String, String>) Tools.getDefaultMap(this);
        dataMap.put("method", isFavor ? "customer.delfav" : "customer.addfav");
        dataMap.put("userId", pref.getString(Constant.USER_USERID, ""));
        dataMap.put("itemcode", mProductId);
        HashMap<String, String> paramOther = new HashMap<String, String>();
        paramOther.put("method", isFavor ? "customer.delfav" : "customer.addfav");
        paramOther.put("userId", pref.getString(Constant.USER_USERID, ""));
        paramOther.put("itemcode", mProductId);
        String sign = SignTool.getSign(paramOther, dataMap, this);
        dataMap.put("sign", sign);
        YTLog.debugInfo("new sign", sign);
        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2), AddFavouriteParser.class, dataMap);
    }

    @Override
    public void inflateContentViews(Object obj) {
        // Dispatches on the response class, with one branch for each kind of request this page
        // sends.
        super.inflateContentViews(obj);

        if (obj instanceof FavouriteBean) {
            // mFavouriteType, not isFavor, decides the message, because isFavor is only updated
            // here after a success.
            if (mFavouriteType.equals(FAVORITE_TYPE)) {
                Toast.makeText(this, R.string.collect_success, Toast.LENGTH_SHORT).show();
                topControl.setFavorityStatus(true);
                isFavor = true;
            } else if (mFavouriteType.equals(FAVORITE_CANCEL_TYPE)) {
                Toast.makeText(this, R.string.remove_collect, Toast.LENGTH_SHORT).show();
                topControl.setFavorityStatus(false);
                isFavor = false;
            }
            // Keeps productInfo in step, so later refreshView calls, which copy isFavor from it,
            // do not undo the change.
            productInfo.setFavorite(isFavor);
        } else if (obj instanceof AddShopcartResponse) {
            // Add-to-cart finished: both the popup's and the page's loading views are hidden
            // before ShopcartHelper handles the result.
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.showLoaddingView(false);
            }
            showLoaddingView(false);
            ShopcartHelper.handleAddShopcart(this, getPageId(), (AddShopcartResponse) obj);
        } else if (obj instanceof ProductDetailResponse) {
            ProductDetailResponse productDetailResponse = (ProductDetailResponse) obj;
            productInfo = productDetailResponse.getData();
            // Ends a pull-to-refresh whether or not the data is usable.
            mPullRefreshScrollView.onRefreshComplete();
            if (productInfo != null && productInfo.getProductDetailList() != null && productInfo.getProductDetailList().size() > 0) {
                // On a normal load the selection is cleared, so parseProductData picks the variant
                // afresh. On a reload after logging in for a favourite the selection is kept,
                // which sends parseProductData down its favourite branch.
                if (!isReloadForFavorite) {
                    mProductDetailBean = null;
                }
                isReloadForFavorite = false;
                parseProductData(productInfo.getProductDetailList());
                bottomControl.brandLoadingView();
                // Recommendations need the brand id, so they are requested only after the detail
                // arrives.
                requestRecommendGoods(productInfo.getBrandId());
            } else {
                showEmptyView(getString(R.string.product_detail_content_empty_tip));
            }
        } else if (obj instanceof GetRecommendGoodsResponse) {
            GetRecommendGoodsResponse response = (GetRecommendGoodsResponse) obj;
            if (CListUtil.isNotEmpty(response.data)) {
                topControl.refreshRecommendProduct(response.data);
            }
        } else if (obj instanceof GoodsCollocationResponse) {
            GoodsCollocationResponse response = (GoodsCollocationResponse) obj;
            if (CListUtil.isNotEmpty(response.data)) {
                // Only the first collocation group is shown, and only when it has SPUs.
                com.evtemex.module.product.request.GoodsCollocationResponse.ResponseData responseData = response.data.get(0);
                if (responseData != null && CListUtil.isNotEmpty(responseData.spus)) {
                    topControl.refreshMatchProduct(responseData.spus, responseData.description);
                }
            }
        }
    }

    /**
     * 解析商品详情
     *
     * @param productDetailBeans
     */
    private void parseProductData(ArrayList<ProductDetailBean> productDetailBeans) {
        // Picks the variant to show. With no current selection it tries, in order: the variant
        // whose item code equals mProductId, then one whose same-sale-property list contains
        // mProductId, then the first variant; it then draws the page. With a selection kept from a
        // favourite reload, it only swaps in the fresh bean with the same item code and completes
        // the pending favourite.
        mProductDetailBeans = productDetailBeans;

        if (productDetailBeans != null && productDetailBeans.size() > 0) {
            if (mProductDetailBean == null) {
                // 找到需要显示的商品
                for (int i = 0; i < productDetailBeans.size(); i++) {
                    if (mProductId.equals(productDetailBeans.get(i).getItemCode())) {
                        mProductDetailBean = productDetailBeans.get(i);

                        // Only an exact item-code match reports the visit, and the stock-based add
                        // or remove, to CommonSettingUitl; the fallbacks below skip this step.
                        CommonSettingUitl.onVisit(ProductDetailActivity.this, mProductDetailBean, mProductId);
                        if (mProductDetailBean.getInStock() <= 0) {
                            CommonSettingUitl.onRmItem(ProductDetailActivity.this, mProductId);
                        } else {
                            CommonSettingUitl.onAddItem(ProductDetailActivity.this, mProductDetailBean, mProductId, productInfo.getBrandName());
                        }
                        break;
                    }
                }

                // 获得默认显示的商品
                if (mProductDetailBean == null) {
                    boolean isSelected = false;
                    for (int i = 0; i < productDetailBeans.size(); i++) {
                        ArrayList<String> itemCodeList = productDetailBeans.get(i).getSameSalePropertyItemcodes();
                        if (!CListUtil.isEmpty(itemCodeList)) {
                            for (String itemcode : itemCodeList) {
                                if (mProductId.equals(itemcode)) {
                                    mProductDetailBean = productDetailBeans.get(i);
                                    isSelected = true;
                                    break;
                                }
                            }
                        }
                        if (isSelected) {
                            break;
                        }
                    }
                }

                if (mProductDetailBean == null) {
                    // 第一个可以显示的商品
                    mProductDetailBean = productDetailBeans.get(0);
                }

                // mProductId can change here. For example, a passed code found only in another
                // variant's same-sale list is replaced by that variant's own code.
                mProductId = mProductDetailBean.getItemCode();

                refreshView(mProductDetailBean);
                colorSizeControl.refreshView(mProductDetailBean, productInfo);
            } else {
                for (int s = 0; s < mProductDetailBeans.size(); s++) {
                    if (mProductDetailBean.getItemCode().equals(mProductDetailBeans.get(s).getItemCode())) {
                        mProductDetailBean = mProductDetailBeans.get(s);
                        break;
                    }
                }

                // After login the server's favourite flag is used. If the item is not yet a
                // favourite, the add request the user tapped for is sent now; if it already is,
                // only the icon is updated.
                isFavor = productInfo.isFavorite();

                if (!isFavor) {
                    requestFavorityData();
                } else {
                    topControl.setFavorityStatus(true);
                }
            }
        } else {
            showEmptyView(getString(R.string.product_detail_content_empty_tip));
        }
    }

    @Override
    public void doErrorhandle(ErrorInfo errorInfo) {

        // Any error ends the pull refresh, drops a pending favourite reload and hides the popup's
        // loading view.
        mPullRefreshScrollView.onRefreshComplete();
        isReloadForFavorite = false;

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.showLoaddingView(false);
        }

        // Only the first detail failure, with nothing loaded yet, replaces the page: the body is
        // shown, the failure layout hidden, the server message shown as the empty view and the
        // share button hidden. isFirstRequest is cleared only here, so later detail failures skip
        // this branch.
        if (isFirstRequest && !StringUtil.isBlank(errorInfo.method)) {
            if ("products.getproductdetail".equals(errorInfo.method)) {
                // 请求商品数据没有得到数据，可能是已下架的商品
                if (mProductDetailBean == null) {
                    isFirstRequest = false;
                    findViewById(R.id.body_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.load_faillayout).setVisibility(View.GONE);
                    showEmptyView(errorInfo.errorMsg);

                    if (titleLayout != null) {
                        titleLayout.setRightBtnVisibility(false);
                    }
                }
            }
        }
    }

    /**
     * 刷新首页中数据
     *
     * @param productDetailBean
     */
    public void refreshView(ProductDetailBean productDetailBean) {
        // Draws the page for one variant and recomputes the state derived from it: item code,
        // image lists, favourite flag, page kind and seckill countdown. Each call also re-arms the
        // 10 s picture-text loading close.
        mProductId = productDetailBean.getItemCode();
        mProductDetailBean = productDetailBean;
        mBigUrlList = productDetailBean.getLargeImgList();
        refreshShopcarNumber();
        mSuperBigUrlList = productDetailBean.getSuperLargeImgList();
        isFavor = productInfo.isFavorite();
        // 把第一张图片添加到历史纪录
        if (mBigUrlList != null && mBigUrlList.size() > 0 && !isAddHistory) {
            Tools.addHistory(pref, mBigUrlList.get(0), productDetailBean.getName(), productDetailBean.getItemCode());
            isAddHistory = true;
        }

        // A seckill id that parses above 0 marks a seckill page, and the id is kept for nowBuy.
        if (StringUtil.parseInt(productDetailBean.getSeckillId()) > 0) {
            mProductCurrentType = PRODUCT_TYPE_SECKILL_PRODUCT_DETAIL;
            mKillId = productDetailBean.getSeckillId();
        } else {
            mProductCurrentType = PRODUCT_TYPE_COMMON_PRODUCT_DETAIL;
        }

        // A HAITAO type code upgrades the kind; for example, seckill id 5 with type "8" ends as
        // PRODUCT_TYPE_HAITAO_SECKILL_PRODUCT_DETAIL (3).
        if (productDetailBean.getProducttype().equals(PRODUCT_TYPE_HAITAO) || productDetailBean.getProducttype().equals(PRODUCT_TYPE_HAITAO_OTHER)) {
            if (mProductCurrentType == PRODUCT_TYPE_SECKILL_PRODUCT_DETAIL) {
                mProductCurrentType = PRODUCT_TYPE_HAITAO_SECKILL_PRODUCT_DETAIL;
            } else {
                mProductCurrentType = PRODUCT_TYPE_HAITAO_PRODUCT_DETAIL;
            }
        }

        // 刷新top
        topControl.refreshView(productDetailBean, mProductCurrentType, productInfo);
        // 刷新bottom
        bottomControl.refreshView(productDetailBean, productInfo);
        // 刷新footer
        footerControl.refreshView(productDetailBean, mProductCurrentType);
        // 秒杀商品倒计时，设
        if (mProductCurrentType == PRODUCT_TYPE_SECKILL_PRODUCT_DETAIL || mProductCurrentType == PRODUCT_TYPE_HAITAO_SECKILL_PRODUCT_DETAIL) {
            // When out of stock, add-to-cart is disabled and no countdown starts; otherwise the
            // server's remaining time seeds kill_leftSec.
            if (productDetailBean.getInStock() <= 0) {
                footerControl.setAddShopEnable(false);
            } else {
                footerControl.setAddShopEnable(true);
                kill_leftSec = productDetailBean.getActiveRemainTime();
                if (kill_leftSec < 1) {// 秒杀倒计时结束
                    topControl.refreshKillTime(getString(R.string.detail_product_seckill_ended));
                    footerControl.setAddShopEnable(false);
                } else {
                    TimerTask task = new TimerTask() {
                        public void run() {
                            handler.sendMessage(handler.obtainMessage(MYTIME));
                        }
                    };
                    // 停止上一次的倒计时，避免重复计时
                    if (kill_timer != null) {
                        kill_timer.cancel();
                    }
                    kill_timer = new Timer(true);
                    // A delay of 0 makes the first tick draw at once, then once every second.
                    kill_timer.schedule(task, 0, 1000);
                }
            }
        }

        // The content hidden since initBodyUI and createFoot becomes visible now that data is
        // drawn.
        mLLHeaderContent.setVisibility(View.VISIBLE);
        mRLFooterContent.setVisibility(View.VISIBLE);
        mRLFoot.setVisibility(View.VISIBLE);

        timeHandler.sendEmptyMessageDelayed(TIME_TO_CLOSE_PICTURE_TEXT_LOADING, TIME_LONG_CLOSE_PICTURE_TEXT_LOADING);
    }

    @Override
    public void refreshShopcarNumber() {
        // Updates the cart badge in the footer and, when it is open, in the popup; either one may
        // not exist yet.
        if (footerControl != null) {
            footerControl.refreshShopcarNumber();
        }

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.refreshShopcarNumber();
        }
    }

    @Override
    public void onClickTitleBarRightBtn(TextView rightBtnTv) {
        showShareBottomAlert();
    }

    /**
     * 分享
     */
    public void showShareBottomAlert() {
        // Sharing needs a loaded variant; before that, the tap does nothing.
        if (mProductDetailBean != null) {
            ShareUtil.showShareBottomAlert(this, getShareBean(), 0, getPageId());
        }
    }

    @Override
    public String getPageId() {
        // Analytics id in the form item,type,seckill, with a seckill id of "0" left blank. For
        // example, item 123, type 8 and seckill 0 give "123,8,"; before data loads it is "123,,".
        return mProductDetailBean != null ? mProductId + "," + mProductDetailBean.getProducttype() + "," + ("0".equals(mProductDetailBean.getSeckillId()) ? "" : mProductDetailBean.getSeckillId()) : mProductId + ",,";
    }

    private void showEmptyView(String tip) {
        // Clears the inherited body and foot layouts before adding the tip, so the buy buttons
        // disappear too.
        if (mLinearLayout != null) {
            mLinearLayout.removeAllViews();
        }

        if (mFootLayout != null) {
            mFootLayout.removeAllViews();
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mLinearLayout.addView(getEmptyView(tip), layoutParams);
    }

    private ShareContentBean getShareBean() {
        // Built from the current variant, so mProductDetailBean must be set, as
        // showShareBottomAlert checks. The image is the first large image when one exists.
        ShareContentBean shareBean = new ShareContentBean();
        shareBean.setTitle(getTitle().toString());
        shareBean.setName(mProductDetailBean.getName());
        shareBean.setWebUrl(mProductDetailBean.getWebUrl());
        shareBean.setPrice(mProductDetailBean.getEvtemexPrice());
        if (mBigUrlList != null && mBigUrlList.size() > 0) {
            shareBean.setImgUrl(mBigUrlList.get(0));
        }
        return shareBean;
    }

    private View getEmptyView(String tip) {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.content_empty_tip_layout, null);
        ((TextView) emptyView.findViewById(R.id.empty_tip_tv)).setText(StringUtil.nullToEmpty(tip));
        return emptyView;
    }

    // ----------------------popwidow 使用----------------------------
    public ShopProductPopupWindow mPopupWindow;

    @Override
    public void initShopPopupWindow() {
        // Starts dimming on every call but reuses an existing popup; onDismiss nulls it, so the
        // next call builds a new one.
        windowAlphaHand.sendEmptyMessage(RERRESH_ALPHA_REDUCE);
        if (mPopupWindow == null) {
            mPopupWindow = new ShopProductPopupWindow(this, this);
        }
    }

    private void setPopupWindowAlpha(float alpha) {
        // alpha applies to the whole activity window, which is what dims the page behind the
        // popup.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    // 检查是否登陆，如果没有登陆启动登陆Activity
    private boolean checkLogin(int requestCode) {
        // userid is the inherited field, which callers refresh from prefs first. An empty value
        // means logged out, and the login screen is then started for requestCode.
        if ("".equals(this.userid)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isShould", true);
            startActivityForResult(intent, requestCode);
            return false;
        }
        return true;
    }

    @Override
    protected void onClickClient(View v) {
        HashMap<String, Object> biMap;
        switch (v.getId()) {
            case R.id.picture_text_introduction_rl:// 图文详情按钮
                // Picture-text tab (index 0): when it is already selected, it reloads with a
                // spinner and re-arms the 10 s close; otherwise it switches to the tab and logs an
                // event.
                if (bottomControl.getCurrentItem() == 0) {
                    bottomControl.getPictrueTextFragment().showProgress();
                    bottomControl.refreshProductPictrueTextView();
                    timeHandler.sendEmptyMessageDelayed(TIME_TO_CLOSE_PICTURE_TEXT_LOADING, TIME_LONG_CLOSE_PICTURE_TEXT_LOADING);
                } else {
                    bottomControl.setCurrentItem(0);
                    biMap = new HashMap<>();
                    biMap.put("common_id", getPageId());
                    EvtemexBiAgent.onEvent(ProductDetailActivity.this, "250008", biMap);
                }
                break;
            case R.id.same_brand_recommendation_rl:// 同品牌推荐按钮
                // Same-brand tab (index 1): when it is already selected, it shows loading and
                // re-requests the brand list; otherwise it only switches and logs.
                if (bottomControl.getCurrentItem() == 1) {
                    bottomControl.brandLoadingView();
                    requestBrandRecommandList();
                } else {
                    bottomControl.setCurrentItem(1);
                    biMap = new HashMap<>();
                    biMap.put("common_id", getPageId());
                    EvtemexBiAgent.onEvent(ProductDetailActivity.this, "250011", biMap);
                }
                break;
            case R.id.favority_ll:
                // Refreshed from prefs before checkLogin tests it; when checkLogin opens the login
                // screen, the rest of this case is skipped.
                this.userid = pref.getString(Constant.USER_USERID, "");
                if (!checkLogin(REQUEST_CODE_LOGIN_FOR_FAVORITE)) {
                    break;
                }
                // Both branches call requestFavorityData, which picks add or remove from isFavor;
                // only adding logs analytics events.
                if (isFavor) {
                    if (mProductDetailBean != null && mProductDetailBean.getItemCode() != null && !"".equals(mProductDetailBean.getItemCode())) {
                        requestFavorityData();
                    }
                } else {
                    if (mProductDetailBean != null && mProductDetailBean.getItemCode() != null && !"".equals(mProductDetailBean.getItemCode())) {
                        MobclickAgent.onEvent(ProductDetailActivity.this, "20029");
                        biMap = new HashMap<>();
                        biMap.put("common_id", getPageId());
                        EvtemexBiAgent.onEvent(ProductDetailActivity.this, "250004", biMap);
                        requestFavorityData();
                    }
                }
                break;
            case R.id.haitao_notice_rl:// 海淘必知
                biMap = new HashMap<>();
                biMap.put("common_id", getPageId());
                EvtemexBiAgent.onEvent(ProductDetailActivity.this, "250009", biMap);
                Intent intentHaiTao = new Intent();
                intentHaiTao.setClass(this, BaseWebviewActivity.class);
                // The page's current extras are passed on to the web view activity as well.
                intentHaiTao.putExtra(BaseWebviewActivity.LOADURL_INTENT_KEY, mProductDetailBean.getGetHitaoMustKnowUrl());
                intentHaiTao.putExtra(BaseWebviewActivity.TITLECONTENT_INTENT_KEY, getString(R.string.detail_haitao_must_know));
                intentHaiTao.putExtras(extras);
                startActivity(intentHaiTao);
                break;
            case R.id.return_product_ll:// 退换货说明
                Intent intentE = new Intent(this, BaseWebviewActivity.class);
                // Without an announcement, the web page opens with no URL extra.
                if (mProductDetailBean.getAnnountcement() != null) {
                    intentE.putExtra(BaseWebviewActivity.LOADURL_INTENT_KEY, mProductDetailBean.getAnnountcement().getUrl());
                }
                intentE.putExtra(BaseWebviewActivity.TITLECONTENT_INTENT_KEY, getString(R.string.title_tuihuanhuo_shuoming));
                intentE.putExtra(BaseWebviewActivity.BOTTOMBAR_INTENT_KEY, false);
                startActivity(intentE);
                break;
            case R.id.choise_color_size_quantity_rl:// 选择颜色、尺寸、数量
                biMap = new HashMap<>();
                biMap.put("common_id", getPageId());
                EvtemexBiAgent.onEvent(ProductDetailActivity.this, "250002", biMap);
                showProductPopWindow(ShopPopupWindow.FROM_CLICK_CHOICE_CLOLORS_SIZES);
                break;
            case R.id.sizeExplainImg:
            case R.id.sizeExplain:
                if (!StringUtil.isBlank(productInfo.getSizeDescUrl())) {
                    H5WebViewHelper.goInnerWebview(ProductDetailActivity.this, getString(R.string.detail_size_explain), productInfo.getSizeDescUrl());
                }
                break;
            case R.id.brandView:
                biMap = new HashMap<>();
                biMap.put("common_id", getPageId());
                biMap.put("promotion_id", productInfo.getBrandId());
                EvtemexBiAgent.onEvent(ProductDetailActivity.this, "250017", biMap);
                JumpCtrler.doJump(ProductDetailActivity.this, productInfo.getBrandListurl());
                break;
            case R.id.shopcar_ll:
                biMap = new HashMap<>();
                biMap.put("common_id", getPageId());
                EvtemexBiAgent.onEvent(ProductDetailActivity.this, "250014", biMap);
                Intent intentShopcart = new Intent(this, ShopcartActivity.class);
                intentShopcart.putExtra(BaseWebviewActivity.LOADURL_INTENT_KEY, ShopcartHelper.getShopcartUrl());
                startActivity(intentShopcart);
                break;
            case R.id.add_shopcart_tv:
                biMap = new HashMap<>();
                biMap.put("common_id", getPageId());
                EvtemexBiAgent.onEvent(ProductDetailActivity.this, "250006", biMap);
                // The actual add-to-cart and buy steps are delegated to colorSizeControl; now-buy
                // also receives the seckill id and the page kind.
                colorSizeControl.addShopcart();
                break;
            case R.id.now_buy_tv:
                biMap = new HashMap<>();
                biMap.put("common_id", getPageId());
                EvtemexBiAgent.onEvent(ProductDetailActivity.this, "250007", biMap);
                colorSizeControl.nowBuy(mKillId, mProductCurrentType);
                break;
        }
    }

    private void showProductPopWindow(int fromClick) {
    }

    @Override
    public void callback(int callbackType, Object... params) {
        // Opens the full-screen gallery of super-large images, or warns when offline. params[0],
        // when it is an Integer, is the image index to start at. extras is replaced by a new
        // bundle here, so later uses of extras, such as the HAITAO link, pass this bundle instead
        // of the launch extras.
        if (!Tools.isAccessNetwork(this)) {// 当前无网络连接
            alertDialog(getString(R.string.reminder), getString(R.string.no_net_temp), getString(R.string.sure), new DialogCallBack() {
                @Override
                public void negative() {

                }

                @Override
                public void positive() {

                }
            });
        } else {
            Intent intent = new Intent();
            MobclickAgent.onEvent(this, "20026");
            HashMap<String, Object> biMap = new HashMap<>();
            biMap.put("common_id", getPageId());
            EvtemexBiAgent.onEvent(this, "250001", biMap);
            extras = new Bundle();
            extras.putSerializable("INTENT_KEY_IMG", (ArrayList<String>) CListUtil.filter(mSuperBigUrlList));
            if (params[0] instanceof Integer) {
                extras.putInt("INTENT_KEY_IMG_INDEX", (Integer) params[0]);
            }
            extras.putString("INTENT_KEY_FROM", ProductDetailActivity.class.getName());
            intent.setClass(ProductDetailActivity.this, BigPicDisplayActivity.class);
            intent.putExtras(extras);
            startActivity(intent);
        }
    }

    /**
     * 获取顶部、body、底部展示位置定义常量
     *
     * @return
     */
    public int getFootHeadState() {
        return mStub;
    }

    @Override
    public void onPageChanged(int stub) {
        // 11 restores the product title; 12 switches to the picture-text title, logs an event and
        // lets bottomControl refresh. Other values only update mStub.
        mStub = stub;
        switch (stub) {
            case 11:
                titleLayout.setTitle(R.string.title_productdetail);
                break;
            case 12:
                titleLayout.setTitle(R.string.detail_img_and_txt_desc);
                HashMap<String, Object> biMap = new HashMap<>();
                biMap.put("common_id", getPageId());
                EvtemexBiAgent.onEvent(ProductDetailActivity.this, "250013", biMap);
                bottomControl.refreshBodyBottomUI();
                break;
        }
    }

    /**
     * 提供给底部选中条目用的popwindow
     *
     * @return
     */
    public ShopProductPopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    @Override
    public boolean headerFootReached(MotionEvent event) {
        // The upper page is at its end when the visible bottom reaches the header content height;
        // for example, scrollY 800 + height 1200 = 2000 against content 2000 gives true.
        return mScrollView.getScrollY() + mScrollView.getHeight() >= mLLHeaderContent.getHeight();
    }

    @Override
    public boolean footerHeadReached(MotionEvent event) {
        // For the lower page, bottomControl decides.
        return bottomControl.footerHeadReached();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After login for buy-now: the user id is refreshed, and the purchase reruns only when
        // login succeeded and the shop popup still exists; checkLogin reopens login if the id is
        // still empty.
        if (requestCode == REQUEST_CODE_LOGIN_FOR_NOWBUY && resultCode == RESULT_CODE_FOR_LOGIN_BACK) {
            this.userid = pref.getString(Constant.USER_USERID, "");
            mIntent = new Intent();
            extras = new Bundle();
            if (checkLogin(REQUEST_CODE_LOGIN_FOR_NOWBUY) && mPopupWindow != null) {
                colorSizeControl.nowBuy(mKillId, mProductCurrentType);
            }
            return;
        }

        // After login for a favourite, the page reloads with isReloadForFavorite set;
        // parseProductData then sends the favourite request based on the server's fresh flag.
        if (requestCode == REQUEST_CODE_LOGIN_FOR_FAVORITE && resultCode == RESULT_CODE_FOR_LOGIN_BACK) {
            this.userid = pref.getString(Constant.USER_USERID, "");
            mIntent = new Intent();
            extras = new Bundle();
            if (checkLogin(REQUEST_CODE_LOGIN_FOR_FAVORITE)) {
                if (mProductDetailBean != null && mProductDetailBean.getItemCode() != null && !"".equals(mProductDetailBean.getItemCode())) {
                    MobclickAgent.onEvent(this, "20029");
                    isReloadForFavorite = true;
                    requestPageData();
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        // Brightens the window and releases the popup; setting the field to null makes
        // initShopPopupWindow build a new one next time.
        windowAlphaHand.sendEmptyMessage(RERRESH_ALPHA_ADD);
        if (mPopupWindow != null) {
            mPopupWindow.onRecyle();
            mPopupWindow = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer ends the posting of MYTIME messages; then destroyView is called on
        // both controls that were created.
        if (kill_timer != null) {
            kill_timer.cancel();
        }
        if (topControl != null) {
            topControl.destroyView();
        }
        if (bottomControl != null) {
            bottomControl.destroyView();
        }
    }

    /**
     * Result of authorising a share platform; setAuthString names the platform being authorised.
     */
    public interface OneKeyShareAuthCallback extends PlatformActionListener {
        void setAuthString(String authString);
    }

    /**
     * Result of a one-key share.
     */
    public interface OneKeyShareCallback extends PlatformActionListener {
    }
}
