/*
 * Defines a screen that displays one item's detail and lets the user pick a SKU and quantity, add
 * the item to the cart or create an order. onCreate reads the item id from the launch Intent,
 * opens a web page URL that carries that id, and finishes right away. The remaining code acts as
 * the view for an AnniversaryItemDetailPresenter: getMJItemDetail results arrive in
 * getMJItemDetailSuccess, which stores `data` and fills every section of the page. Click handlers,
 * the SKU popup and the address result then read the shared fields `data`, `selSku`,
 * `selItemCount` and `addressInfo`. Most of these paths dereference `data`, so they expect a
 * detail load to have succeeded first.
 */
package com.evtemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtemex.H5Container;
import com.evtemex.MShare;
import com.evtemex.MShareTool;
import com.evtemex.R;
import com.evtemex.adapter.AnniServiceAssuranceAdapter;
import com.evtemex.atlas.bundle.IMBundle;
import com.evtemex.atlas.library.ApplicationBundleContext;
import com.evtemex.business.datamanager.AnniversaryCreateOrderService;
import com.evtemex.business.datatype.AppointmentDay;
import com.evtemex.business.datatype.GetItemDetailResponseData;
import com.evtemex.business.datatype.LogisticsAddressinfo;
import com.evtemex.business.datatype.SKU;
import com.evtemex.business.datatype.ServiceAssurance;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.eventbus.RefreshItemDetailEvent;
import com.evtemex.eventbus.SuccesOpenBindCardEvent;
import com.evtemex.eventbus.UpdateItemCountInCartEvent;
import com.evtemex.fragment.H5CommonFragment;
import com.evtemex.im.CustomMessageInfoWrapper;
import com.evtemex.model.H5MsgEvent;
import com.evtemex.nav.NavUrls;
import com.evtemex.nav.NavUtil;
import com.evtemex.presenter.AnniversaryItemDetailPresenter;
import com.evtemex.presenter.AnniversaryItemDetailPresenterImpl;
import com.evtemex.presenter.AnniversaryItemDetailView;
import com.evtemex.ui.view.ImageTopbar;
import com.evtemex.ui.view.InsideGridView;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.PriceTextView;
import com.evtemex.ui.view.flowlayout.FlowLayout;
import com.evtemex.ui.view.flowlayout.Tag;
import com.evtemex.ui.view.flowlayout.TagListView;
import com.evtemex.ui.view.flowlayout.TagView;
import com.evtemex.ui.view.viewpager.AutoScrollViewPager;
import com.evtemex.ui.view.viewpager.CirclePageIndicator;
import com.evtemex.ui.view.viewpager.ImagePagerAdapter;
import com.evtemex.util.AnniCommonUtil;
import com.evtemex.util.CartItemCountManager;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.AddOrMinusEditView;
import com.evtemex.view.DoubleScrollViewWrapper;
import com.evtemex.view.ItemSpecificationSelVIew;
import com.evtemex.view.ServiceAssuranceView;
import com.evtemex.view.ShareView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Activity that acts as the presenter's view, the click listener for its own widgets, an H5
 * container exposing the embedded web fragment, and a listener for cart item count changes.
 */
public class AnniversaryItemDetailActivity extends ScrollActivity implements View.OnClickListener, H5Container, AnniversaryItemDetailView,
        CartItemCountManager.UpdateItemCountInCartListener {

    /**
     * Intent extra key under which the caller passes the item id as a long; handleIntent reads it
     * with this key.
     */
    public static final String ITEM_ID = "ITEM_ID";

    private static final String TAG = "AnniversaryItemDetailActivity";

    /**
     * Request code used when launching the delivery address picker; onActivityResult matches on it
     * to recognise the returned address.
     */
    private static final int SELECT_ADDRESS_REQUEST_CODE = 1001;

    private RelativeLayout mainPageRl;
    private LinearLayout loadFailedLl;
    private TextView errorTv;

    private DoubleScrollViewWrapper doubleScrollViewWrapper;
    private AutoScrollViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private MJUrlImageView activityIv;
    private ImageView viewItemDetailImg;
    private TextView itemNameTv;

    private TextView itemSubNameTv;

    private LinearLayout viewItemListLl;

    /**
     * Flow container for the price header (priceLl) followed by one generated view per discount
     * tag; it is cleared and rebuilt on every successful detail load.
     */
    private FlowLayout priceAndTagLl;
    private RelativeLayout zkRl;
    private View priceLl;
    private TextView curPriceTv;
    private PriceTextView oriPriceTv;
    private TextView receiptWayTv;
    private TextView soldCountTv;
    private TextView mallNameTv;

    private LinearLayout timeDeliverTipLl;
    private MJUrlImageView timeDeliverTipImg;
    private TextView timeDeliverTipTv;
    private RelativeLayout inDeliverRl;
    private TextView addressTv;

    private TextView inDeliverAreaHintTv;

    private LinearLayout serviceAssuranceLl;
    private LinearLayout selSpecificationLl;
    private TextView selSpecificationTv;

    private MJUrlImageView shopLogoImg;
    private TextView shopNameTv;
    private TextView shopAddressTv;
    private TextView itemCountTv;
    private TextView itemStatusTv;
    private LinearLayout contactLl;
    private LinearLayout shopLl;
    private ImageView contactImg;
    private TextView contactTv;

    private TextView addItemToCartTv;
    private TextView buyImmediatelyTv;
    private RelativeLayout scrollToHeadRl;

    private InsideGridView serviceAssuranceGv;
    private List<ServiceAssurance> serviceAssurances;
    private AnniServiceAssuranceAdapter serviceAssuranceAdapter;
    private ServiceAssuranceView serviceAssuranceView;

    /**
     * Assigned only through setPresenter; queryData and the handlers read it afterwards, so it
     * must be set before any request is made.
     */
    private AnniversaryItemDetailPresenter presenter;
    /**
     * Last successful item detail response, or null until getMJItemDetailSuccess runs; most
     * handlers and price builders read it.
     */
    private GetItemDetailResponseData data;
    private long itemId;
    private NoticeDialog hasNotPaiedItemDialog;

    /**
     * Checked before requesting the picture-and-text description; getMJItemDescSuccess does not
     * set it, so each scroll into the web page requests the description again.
     */
    private boolean isItemDescLoaded;

    /**
     * SKU selection popup, built lazily on first use and then reused; the RefreshItemDetailEvent
     * handler nulls it so it is rebuilt with fresh data.
     */
    private ItemSpecificationSelVIew popupWindow;
    /**
     * SKU currently chosen in the popup, or null. When null, the price, stock and spec texts fall
     * back to item-wide ranges and totals.
     */
    private SKU selSku;
    /**
     * Quantity sent with add-to-cart and create-order; starts at 1 and changes only through
     * updateItemCount's validation or a refresh event.
     */
    private long selItemCount = 1;

    /**
     * Address the user picked from the address screen; when present it takes precedence over the
     * default address in getAddressId.
     */
    private LogisticsAddressinfo addressInfo;

    private MShare shareSdk;

    private MShareTool shareTool;

    private ShareView shareView;

    private ImageTopbar topBar;

    private NoticeDialog openMemDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_anniversary_item_detail);

        // Lets NavUrls place the item id into the Intent's extras before handleIntent reads them,
        // so navigation links and direct launches both reach the same ITEM_ID key.
        NavUrls.applyItemIdExtra(getIntent());

        handleIntent();

        // Builds the web page URL from the configured base (empty when unset) plus fixed query
        // flags and the item id; when no id was passed, itemId stays 0.
        String wxUrl = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.WX_PAGE_URL,"") + "?pageName=goods-detail&wh_weex=true&wx_navbar_transparent=true&itemId=" + itemId;
        NavUtil.navigate(AnniversaryItemDetailActivity.this, wxUrl);
        // Finishing right after navigating removes this screen from the back stack, so returning
        // from the web page skips it.
        AnniversaryItemDetailActivity.this.finish();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Pushes the itemId property to the tracking page properties each time the screen becomes
        // visible.
        TBSUtil.updatePageProperties2(this,getCommonProperties());

        // In immersive mode the top bar needs to show its status bar area again after resume.
        if (this.isImmersed()){
            topBar.showStatusBar();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Every result is handed to the share SDK first, so share callbacks still reach it
        // whatever the request code is.
        shareSdk.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick from the address screen with a returned Intent is handled; a
        // cancelled pick leaves addressInfo and the delivery hint unchanged.
        if (requestCode == SELECT_ADDRESS_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {

            // The Intent parameter `data` shadows the field here; the address comes from the
            // Intent, while `this.data` below is the item detail.
            addressInfo = (LogisticsAddressinfo) data.getSerializableExtra("SEL_ADDRESS");

            // Packs the picked address into a JSON body whose keys, including the spelling
            // devisionCode, are the fields sent to the appointment query.
            JSONObject body = new JSONObject();
            body.put("phone", addressInfo.mobile);
            body.put("province", addressInfo.province);
            body.put("city", addressInfo.city);
            body.put("area", addressInfo.area);
            body.put("town", addressInfo.town);
            body.put("devisionCode", addressInfo.devisionCode);
            body.put("fullName", addressInfo.fullName);
            body.put("addressDetail", addressInfo.addressDetail);
            body.put("address", addressInfo.address);

            // Asks whether the store can do timed delivery to this address; the reply lands in
            // querytdappointmentsSuccess, which redraws the address and hint. This dereferences
            // data.timeDeliverTip, which is set only when the detail carried a delivery tip.
            presenter.querytdappointments(this.data.storeId,
                    this.data.timeDeliverTip.timeType,
                    body.toJSONString(),
                    addressInfo.address);
        }
    }

    /**
     * Copies the item id out of the Intent extras into the itemId field.
     */
    private void handleIntent(){

        Bundle bundle = this.getIntent().getExtras();
        // Without any extras itemId keeps its default of 0.
        if (bundle == null) return;

        // Bundle.getLong returns 0 when the key is missing, so a bundle without ITEM_ID also
        // leaves the id at 0.
        this.itemId = bundle.getLong(ITEM_ID);
    }

    /**
     * Binds every view, registers this activity as click listener, builds the share, top bar and
     * service assurance helpers, and hooks the two-page scroll callbacks.
     */
    private void initView() {

        mainPageRl = (RelativeLayout) findViewById(R.id.main_page);
        loadFailedLl = (LinearLayout) findViewById(R.id.load_fail);
        errorTv = (TextView) findViewById(R.id.error_text);

        doubleScrollViewWrapper = (DoubleScrollViewWrapper) findViewById(R.id.double_scrollView_wrapper);
        viewPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.page_indicator);
        activityIv = (MJUrlImageView) findViewById(R.id.activity_img);

        viewItemDetailImg = (ImageView) findViewById(R.id.view_item_detail_img);
        findViewById(R.id.lt_info).setOnClickListener(this);

        itemNameTv = (TextView) findViewById(R.id.item_name);

        itemSubNameTv = (TextView) findViewById(R.id.sub_title);

        viewItemListLl = (LinearLayout) findViewById(R.id.view_item_list_ll);

        priceAndTagLl = (FlowLayout) findViewById(R.id.price_and_item_tag_header);
        zkRl = (RelativeLayout) findViewById(R.id.zk_layout);
        // The price header is inflated detached, with a null parent, because
        // getMJItemDetailSuccess adds it to priceAndTagLl itself after clearing that container.
        priceLl = LayoutInflater.from(this).inflate(R.layout.header_anni_item_detail_price, null);
        curPriceTv = (TextView) priceLl.findViewById(R.id.cur_price);
        oriPriceTv = (PriceTextView) priceLl.findViewById(R.id.original_price);

        receiptWayTv = (TextView) findViewById(R.id.receiptWay);
        soldCountTv = (TextView) findViewById(R.id.soldCount);
        mallNameTv = (TextView) findViewById(R.id.mallName);

        timeDeliverTipLl = (LinearLayout) findViewById(R.id.time_deliver_tip_layout);
        timeDeliverTipImg = (MJUrlImageView) findViewById(R.id.time_deliver_tip_img);
        timeDeliverTipTv = (TextView) findViewById(R.id.time_deliver_tip_txt);
        inDeliverRl = (RelativeLayout) findViewById(R.id.timer_deliver_layout);
        addressTv = (TextView) findViewById(R.id.address);

        inDeliverAreaHintTv = (TextView) findViewById(R.id.inDeliverAreaHint);

        serviceAssuranceLl = (LinearLayout) findViewById(R.id.serviceAssurances_layout);
        selSpecificationLl = (LinearLayout) findViewById(R.id.selSpecification_layout);
        selSpecificationTv = (TextView) findViewById(R.id.selected_specification_tv);

        shopLogoImg = (MJUrlImageView) findViewById(R.id.shop_logo);
        shopNameTv = (TextView) findViewById(R.id.shop_name);
        shopAddressTv = (TextView) findViewById(R.id.shop_address);
        itemCountTv = (TextView) findViewById(R.id.item_count);
        itemStatusTv = (TextView) findViewById(R.id.item_status);
        contactLl = (LinearLayout) findViewById(R.id.contact_ll);
        shopLl = (LinearLayout) findViewById(R.id.shop_ll);
        contactImg = (ImageView) findViewById(R.id.contact_img);
        contactTv = (TextView) findViewById(R.id.contact_tv);
        addItemToCartTv = (TextView) findViewById(R.id.add_item_to_cart_tv);
        buyImmediatelyTv = (TextView) findViewById(R.id.buy_immediately_tv);
        scrollToHeadRl = (RelativeLayout) findViewById(R.id.scroll_to_head_rl);

        // All of these views route into the single onClick below, which dispatches on the view id.
        viewItemDetailImg.setOnClickListener(this);
        inDeliverRl.setOnClickListener(this);
        serviceAssuranceLl.setOnClickListener(this);
        selSpecificationLl.setOnClickListener(this);
        viewItemListLl.setOnClickListener(this);
        errorTv.setOnClickListener(this);
        contactLl.setOnClickListener(this);
        shopLl.setOnClickListener(this);
        addItemToCartTv.setOnClickListener(this);
        buyImmediatelyTv.setOnClickListener(this);
        scrollToHeadRl.setOnClickListener(this);

        initShareView();

        initTopBar();

        initServiceAssuranceGv();

        // Returning to the first page restores the transparent top bar and hides the back-to-top
        // button.
        doubleScrollViewWrapper.setScrollToPageOneListener(new DoubleScrollViewWrapper.AfterScrollToPageOneListener() {

            @Override
            public void afterScrollToPageOne() {

                setTopBarTransparent();

                scrollToHeadRl.setVisibility(View.GONE);
            }
        });

        // Scrolling down into the web page is tracked, switches the top bar to its opaque style,
        // shows the back-to-top button and requests the item description unless it is marked as
        // loaded.
        doubleScrollViewWrapper.setScrollToWebViewListener(
                new DoubleScrollViewWrapper.AfterScrollToWebViewListener() {

                    @Override
                    public void afterScrollToWebView() {

                        Properties properties = getCommonProperties();

                        sendUserTrack("ItemPicDetail", properties);

                        setTopBarNoTransparent();
                        scrollToHeadRl.setVisibility(View.VISIBLE);
                        if (!isItemDescLoaded) {
                            presenter.getMJItemDesc(itemId);
                        }
                    }
                });
    }

    /**
     * Creates the share SDK, the share tool and the bottom share menu that uses both;
     * onActivityResult and the share button both expect shareSdk to exist.
     */
    private void initShareView(){

        shareSdk = new MShare(this);

        shareTool = new MShareTool();

        shareView = new ShareView(this, shareSdk, shareTool);
    }

    /**
     * Wires the three top bar buttons (back, cart, share) and starts with the transparent style
     * used over the image pager.
     */
    private void initTopBar(){

        topBar = (ImageTopbar) findViewById(R.id.topBar);

        // The five flags select which top bar items are shown; their order is defined by
        // ImageTopbar.
        topBar.setTopBarItemVisible(true, false, false, true, true);

        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AnniversaryItemDetailActivity.this.finish();
            }
        });

        // Cart button: tracks the click, adding shopId only once data is loaded, then opens the
        // configured cart URL in H5CommonActivity with the render flags and a cart title.
        topBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Properties properties = getCommonProperties();
                if (data != null) properties.put("shopId", String.valueOf(data.storeId));

                sendUserTrack("ShoppingCart", properties);

                Intent intent = new Intent(AnniversaryItemDetailActivity.this, H5CommonActivity.class);

                Map<String, String> params = new HashMap<String, String>();
                params.put("__renderHtml", "1");
                params.put("__renderTitle", "购物车");

                // The cart base URL defaults to null when the environment value is missing;
                // appendQuery receives it unchanged.
                String HOST = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.SHOPPING_CART_URL, null);
                String uri = NavUtil.appendQuery(HOST, params);

                intent.putExtra("load_url_key", uri);
                startActivity(intent);
            }
        });

        // Share button: with no loaded data it only shows a failure toast; otherwise it fills the
        // share content and opens the share menu.
        topBar.getIvRightSearchParent().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (data == null) {
                    ViewUtil.showToast("分享失败");
                } else {

                    // Uses the first picture as the share image, so a loaded item with an empty
                    // pics list would throw here.
                    shareSdk.title(data.getTitle())
                            .image(data.pics.get(0))
                            .content(data.getTitle())
                            .url(CommonUtil.getEnvValueOrDefault(ApiEnvEnum.ITEM_DETAIL_SHARE_VERSION, "") + "?itemId=" + itemId)
                            .description(data.storeName);

                    shareView.showBottomMenu();
                }
            }
        });

        setTopBarTransparent();
    }

    /**
     * The adapter wraps the same list instance that getMJItemDetailSuccess clears and refills, so
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private void initServiceAssuranceGv(){

        serviceAssuranceGv = (InsideGridView) findViewById(R.id.serviceAssurances);
        serviceAssurances = new ArrayList<ServiceAssurance>();
        serviceAssuranceAdapter = new AnniServiceAssuranceAdapter(this, serviceAssurances);
        serviceAssuranceGv.setAdapter(serviceAssuranceAdapter);
    }

    /**
     * Style for the top of the first page: the icon set meant for the image background, a
     * transparent bar, no divider line and no title.
     */
    private void setTopBarTransparent(){

        topBar.getIvLeft().setImageDrawable(getResources().getDrawable(R.drawable.goodsback));
        topBar.getIvRight().setImageDrawable(getResources().getDrawable(R.drawable.shoppingcart));
        topBar.getIvRightSearch().setImageDrawable(getResources().getDrawable(R.drawable.xiangqing_fenxiang));
        topBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        topBar.setTopbarLineVisibility(View.INVISIBLE);
        topBar.setTitle("");
    }

    /**
     * Style once the web page is in view: dark icons on a white bar with a divider and the page
     * title.
     */
    private void setTopBarNoTransparent(){

        topBar.getIvLeft().setImageDrawable(getResources().getDrawable(R.drawable.poi_back_black));
        topBar.getIvRight().setImageDrawable(getResources().getDrawable(R.drawable.navi_gouwuche));
        topBar.getIvRightSearch().setImageDrawable(getResources().getDrawable(R.drawable.navi_fengxiang));
        topBar.setBackgroundColor(getResources().getColor(R.color.white));
        topBar.setTopbarLineVisibility(View.VISIBLE);
        topBar.setTitle(getString(R.string.anniversary_item_detail_tittle));
    }

    /**
     * Constructs the presenter and immediately requests the detail. The new instance is not stored
     * here; the call that follows reads the `presenter` field, so that field must already have
     * been filled through setPresenter.
     */
    private void queryData() {

        new AnniversaryItemDetailPresenterImpl(this);

        presenter.getMJItemDetail(itemId);
    }

    /**
     * Dispatches every registered click by view id; most branches send a tracking event carrying
     * itemId, plus shopId when data is available.
     */
    @Override
    public void onClick(View v) {
        final int id1 = v.getId();
        if(id1 == R.id.view_item_detail_img)
        {
            doubleScrollViewWrapper.scrollToPageTwoHead();

            Properties properties = getCommonProperties();
            if (data != null) properties.put("shopId", String.valueOf(data.storeId));

            sendUserTrack("ItemPicDetail_shortcut", properties);
        }
        else if(id1 == R.id.serviceAssurances_layout)
        {
            // Unlike the other branches, this one reads data.storeId without checking that data is
            // loaded.
            Properties properties = getCommonProperties();
            properties.put("shopId", String.valueOf(data.storeId));

            sendUserTrack("ServiceDescription", properties);

            showServiceAssurancesWindow();
        }
        else if (id1 == R.id.lt_info || id1 ==  R.id.shop_ll)
        {
            // Shop header or shop row: opens the shop screen for this store, with shop_type fixed
            // at 3; nothing happens before data loads.
            if (data != null) {

                Properties properties = getCommonProperties();
                properties.put("shopId", String.valueOf(data.storeId));

                sendUserTrack("ShopEnter", properties);

                Intent intent = new Intent(this, ShopDetailActivity.class);
                intent.putExtra("shop_id_key", data.storeId);
                intent.putExtra("shop_type", 3);
                startActivity(intent);
            }
        }
        else if(id1 == R.id.view_item_list_ll)
        {

            // Opens the web item list page for the store and mall; String.format with %s converts
            // both ids to text.
            String baseUrl = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.WX_PAGE_URL,"")+ "?pageName=item-itemsList&wh_weex=true";
            String param = String.format("&storeId=%s&mallId=%s", data.storeId, data.mallId);
            String url = baseUrl + param;
            NavUtil.navigate(this, url);
        }
        else if(id1 == R.id.contact_ll)
        {
            if (data != null) {

                // Starts from empty Properties rather than getCommonProperties, so this event
                // carries shopId but not itemId.
                Properties properties = new Properties();

                properties.put("shopId", String.valueOf(data.storeId));
                sendUserTrack("MTalkToOwner", properties);

                final CustomMessageInfoWrapper contactInfo = new CustomMessageInfoWrapper();
                contactInfo.storeId = this.data.storeId;
                contactInfo.storeName = this.data.storeName;
                contactInfo.tbUserName = this.data.storeManagerNick;
                contactInfo.type = "homePage";

                // The IM service is looked up at click time; if the bundle has no IM service
                // registered, the click does nothing.
                IMBundle imBundle = ApplicationBundleContext.getInstance().getService(IMBundle.class);
                if (imBundle != null) {
                    imBundle.startConversion(AnniversaryItemDetailActivity.this, contactInfo);
                }
            }
        }
        else if(id1 == R.id.selSpecification_layout)
        {
            Properties properties = getCommonProperties();
            if (data != null) properties.put("shopId", String.valueOf(data.storeId));

            sendUserTrack("ItemSkuChoose", properties);

            // The spec row shows both popup buttons, so the user can choose either action after
            // picking a SKU.
            showSelSpecWindow(true, false);
        }
        else if(id1 == R.id.add_item_to_cart_tv)
        {

            Properties properties = getCommonProperties();
            if (data != null) properties.put("shopId", String.valueOf(data.storeId));

            sendUserTrack("AddToShoppingCart", properties);


            // The popup opens with only the add-to-cart button, and only when
            // checkIfReachCondition passes.
            if (checkIfReachCondition()) {

                showSelSpecWindow(false, true);
            }
        }
        else if(id1 == R.id.buy_immediately_tv)
        {
            sendUserTrack("ItemGetPurchase", getCommonProperties());


            // Same gate as add-to-cart, but the popup opens with only the buy button.
            if (checkIfReachCondition()) {

                showSelSpecWindow(false, false);
            }
        }
        else if(id1 == R.id.scroll_to_head_rl)
        {
            scrollToPageOne();
        }
        else if(id1 == R.id.error_text)
        {
            // Tapping the error text retries the detail request for the same item.
            presenter.getMJItemDetail(itemId);
        }
        else if(id1 == R.id.timer_deliver_layout)
        {
            // Passes the current address id to the picker; when getAddressId returns null, the
            // string concatenation puts the text null into the URL.
            String url = "miaojie://deliverAddress?selAddressId=" + getAddressId();
            NavUtil.navigateWithFlags(this, url, SELECT_ADDRESS_REQUEST_CODE);
        }
    }

    //检查用户是否有权购买该商品，若不能购买则显示相关提示
    private boolean checkIfReachCondition() {

        // Returns true only when data is loaded and userReachCondition is set. When the condition
        // fails and requiredUserType is 2, the open-membership dialog is shown; any other type
        // fails silently.
        if (data != null) {

            if (!data.userReachCondition) {

                if (data.requiredUserType == 2) {
                    showOpenMemberDialog();
                }
            } else {

                return true;
            }
        }

        return false;
    }

    /**
     * Returns the wrapper, the embedded web view and the first page to the top, then hides the
     * back-to-top button and restores the transparent bar.
     */
    private void scrollToPageOne() {

        // The wrapper is scrolled to the origin and flagged as page one only if it is currently on
        // page two.
        if (!doubleScrollViewWrapper.isPageOne()) {

            doubleScrollViewWrapper.scrollTo(0, 0);

            doubleScrollViewWrapper.setPageOne(true);
        }

        scrollToHeadRl.setVisibility(View.GONE);

        // Depends on the fragment with id webView being present; getH5Fragment returns null
        // otherwise and this line would throw.
        getH5Fragment().getWebView().scrollTo(0, 0);

        doubleScrollViewWrapper.getPageOne().scrollTo(0, 0);

        setTopBarTransparent();
    }

    /**
     * Any earlier membership dialog is cancelled and replaced, so at most one is held at a time.
     */
    private void showOpenMemberDialog() {

        if (openMemDialog != null) {
            openMemDialog.cancel();
            openMemDialog = null;
        }

        openMemDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int position) {

                // Buttons are indexed in the order they are added below: 0 is cancel, 1 opens the
                // membership binding URL with the mall id appended.
                if (position == 1) {
                    String url = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.BIND_MEMBER_URL, null) + data.mallId;
                    NavUtil.navigate(AnniversaryItemDetailActivity.this, url);
                }
            }
        });

        openMemDialog.setNoticeText(getResources().getString(R.string.anniversary_only_member_can_buy_tip));

        openMemDialog.addNoticeButton("取消");

        openMemDialog.addNoticeButton("去开通");

        openMemDialog.show();
    }

    /**
     * False when status is 1 or 3, or when total stock is 0 or less; requires data to be loaded.
     */
    private boolean isItemCanBuy() {

        return !(data.status == 1 || data.status == 3 || data.stock <= 0);
    }

    /**
     * Prefers the address picked by the user, then the default address in the delivery tip, else
     * null.
     */
    private Long getAddressId() {

        Long addId = null;

        // The else branch reads data.timeDeliverTip, so data must be loaded whenever no address
        // has been picked.
        if (addressInfo != null) {
            addId = addressInfo.addressId;
        } else if (data.timeDeliverTip != null) {

            if (data.timeDeliverTip.defaultAddress != null) {
                addId = data.timeDeliverTip.defaultAddress.addressId;
            }
        }

        return addId;
    }

    /**
     * Shows the SKU popup. isShowAll shows both buttons; otherwise isShowAddItemToCart chooses
     * add-to-cart alone, and false for both shows buy alone.
     */
    private void showSelSpecWindow(boolean isShowAll, boolean isShowAddItemToCart) {

        // Without loaded detail there is nothing to build the popup from, so the call is ignored.
        if (data == null) return;

        // All content set inside this block reflects `data` at the time the popup is first built;
        // later loads do not update it until the popup is nulled.
        if (popupWindow == null) {

            popupWindow = new ItemSpecificationSelVIew(this);
            if (data.pics != null && data.pics.size() > 0) {
                popupWindow.setItemLogo(data.pics.get(0));
            }

            setPriceAndStock(popupWindow.getCurPriceTvInPop(), popupWindow.getOriPriceTvInPop(), popupWindow.getItemStockTvInpop());

            // The 365 discount row starts visible only if every SKU supports it; the tag listener
            // then follows the chosen SKU.
            popupWindow.getZkRl().setVisibility(isAllSKUsSupport365ZK() ? View.VISIBLE : View.GONE);

            // isPop is true, so a non-VIP user never sees the binding hint inside the popup.
            setMemberDiscountPrice(popupWindow.getMemberDiscountPriceTv(), true);

            popupWindow.setSelSpec(buildSelSpec());

            List<SKU> skus = data.skus;
            List<Tag> tags = new ArrayList<Tag>();
            // Each tag id is the SKU's index in data.skus, which is how the listener maps a tag
            // back to its SKU; SKUs with no stock get disabled tags.
            for (int i = 0; i < skus.size(); ++i) {

                Tag tag = new Tag();
                tag.setId(i);
                tag.setTitle(skus.get(i).combinedPropValue);
                tag.setEnable(skus.get(i).stock > 0);
                tags.add(tag);
            }

            popupWindow.addTags(tags);

            // A positive userTotalLimit shows the per-person limit text; 0 or less leaves the
            // limit hidden.
            if (data.userTotalLimit > 0) {
                popupWindow.setLimitCountVisibility(View.VISIBLE);
                popupWindow.setLimitCount(String.format("(每人限购%d件)", data.userTotalLimit));
            }

            popupWindow.setIsDeleteMode(true);


            // On every tag change, the selected SKU is updated, then the discount price, price,
            // stock and spec texts are redrawn, and the current count is checked against the new
            // SKU's limit.
            popupWindow.setOnTagCheckedChangedListener(new TagListView.OnTagCheckedChangedListener() {

                @Override
                public void onTagCheckedChanged(TagView tagView, Tag tag) {

                    LogUtil.logInfo(TAG, "tag id: " + tag.getId());

                    // No checked tag means the selection was cleared; the 365 row is hidden only
                    // when some SKUs lack support, matching the initial rule.
                    if (popupWindow.getCheckedTag() == null) {

                        selSku = null;

                        if (!isAllSKUsSupport365ZK()) {
                            popupWindow.getZkRl().setVisibility(View.GONE);
                        }
                    } else {

                        // The index is bounds-checked against data.skus, so an out-of-range tag
                        // leaves selSku as it was.
                        int index = tag.getId();
                        if (index >= 0 && index < data.skus.size()) {
                            selSku = data.skus.get(index);

                            if (selSku.zk365) {
                                popupWindow.getZkRl().setVisibility(View.VISIBLE);
                            } else {
                                popupWindow.getZkRl().setVisibility(View.GONE);
                            }
                        }

                    }

                    // Order matters: selSku is updated above before these calls, because the
                    // price, stock and spec builders all read it.
                    setMemberDiscountPrice(popupWindow.getMemberDiscountPriceTv(), true);
                    setPriceAndStock(popupWindow.getCurPriceTvInPop(), popupWindow.getOriPriceTvInPop(), popupWindow.getItemStockTvInpop());
                    popupWindow.setSelSpec(buildSelSpec());
                    selSpecificationTv.setText(buildSelSpec());

                    // isAutonomous is true here: a count above the new maximum is lowered to it,
                    // while a count within it is left as is.
                    try {
                        long itemCount = popupWindow.getAdjustItemCount().getItemCount();
                        updateItemCount(itemCount, true);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Counts typed or stepped in the popup go through strict validation, which reverts
            // anything outside 1..max.
            popupWindow.setOnTextChangedListener(new AddOrMinusEditView.OnTextChangedListener() {
                @Override
                public void onTextChanged(long itemCount) {

                    LogUtil.logInfo(TAG, "selected item count is " + itemCount);

                    updateItemCount(itemCount, false);
                }
            });

            // Add-to-cart requires a chosen SKU; otherwise a prompt toast is shown and the popup
            // stays open.
            popupWindow.setOnAddToCartClickedListener(new ItemSpecificationSelVIew.OnAddToCartClickedListener() {
                @Override
                public void onAddToCartClicked() {

                    if (selSku == null) {

                        toast(getResources().getString(R.string.anniversary_sel_specification));
                        return;
                    }

                    Properties properties = getCommonProperties();
                    properties.put("skuId", String.valueOf(selSku.id));
                    properties.put("shopId", String.valueOf(data.storeId));

                    sendUserTrack("ItemAddToShoppingCartSkuChoose", properties);

                    popupWindow.dismiss();

                    // selItemCount is a long narrowed to int for the request; the presenter
                    // reports back through addItemToCartSuccess or addItemToCartFailed.
                    presenter.addItemToCart(data.storeId, itemId, selSku.id, (int) selItemCount);
                }
            });

            // Buy requires a chosen SKU as well, then creates an order with the resolved address
            // id, which may be null.
            popupWindow.setOnBuyBtnClickedListener(new ItemSpecificationSelVIew.OnBuyBtnClickedListener() {
                @Override
                public void onBuyBtnClick() {

                    if (selSku == null) {

                        toast(getResources().getString(R.string.anniversary_sel_specification));
                        return;
                    }

                    Properties properties = getCommonProperties();
                    properties.put("skuId", String.valueOf(selSku.id));
                    properties.put("shopId", String.valueOf(data.storeId));

                    sendUserTrack("ItemGetPurchaseSkuChoose", properties);

                    popupWindow.dismiss();

                    // The result comes back in createOrderSuccess or createOrderFailed.
                    presenter.createOrder(data.storeId, itemId, selSku.id, (int) selItemCount, null, getAddressId());
                }
            });

            // With exactly one SKU it is checked automatically, which fires the tag listener and
            // sets selSku.
            if (skus.size() == 1) {
                popupWindow.checkTag(0);
            }

            // Status 1 or 3 and non-positive stock both grey out and disable the two popup
            // buttons, mirroring the page's bottom bar.
            if (data.status == 1 || data.status == 3) {

                popupWindow.getAddItemToCartTv().setTextColor(getResources().getColor(R.color.anniversary_FDBF53));
                popupWindow.getAddItemToCartTv().setEnabled(false);

                popupWindow.getBuyBtnInpop().setTextColor(getResources().getColor(R.color.anniversary_FA7676));
                popupWindow.getBuyBtnInpop().setEnabled(false);

            } else {

                if (data.stock <= 0) {

                    popupWindow.getAddItemToCartTv().setTextColor(getResources().getColor(R.color.anniversary_FDBF53));
                    popupWindow.getAddItemToCartTv().setEnabled(false);

                    popupWindow.getBuyBtnInpop().setTextColor(getResources().getColor(R.color.anniversary_FA7676));
                    popupWindow.getBuyBtnInpop().setEnabled(false);

                } else {

                    popupWindow.getAddItemToCartTv().setEnabled(true);
                    popupWindow.getBuyBtnInpop().setEnabled(true);
                }
            }

            // Also disables the popup's add control whenever isItemCanBuy is false, which covers
            // the same status and stock cases.
            if (!isItemCanBuy()) {

                popupWindow.setAddBtnEnable(false);
            }
        }

        // Button visibility is reapplied on every call, because the same popup instance serves the
        // spec row, add-to-cart and buy entries.
        if (isShowAll) {

            popupWindow.getAddItemToCartTv().setVisibility(View.VISIBLE);
            popupWindow.getBuyBtnInpop().setVisibility(View.VISIBLE);
        } else if (isShowAddItemToCart) {

            popupWindow.getAddItemToCartTv().setVisibility(View.VISIBLE);
            popupWindow.getBuyBtnInpop().setVisibility(View.GONE);
        } else {

            popupWindow.getBuyBtnInpop().setVisibility(View.VISIBLE);
            popupWindow.getAddItemToCartTv().setVisibility(View.GONE);
        }

        popupWindow.showBottomMenu();
    }

    /**
     * The assurance sheet is created once with the shared list, so later reloads that refill that
     * list show up the next time it opens.
     */
    private void showServiceAssurancesWindow() {

        if (serviceAssuranceView == null) {

            serviceAssuranceView = new ServiceAssuranceView(this, serviceAssurances);
        }

        serviceAssuranceView.showBottomMenu();
    }

    /**
     * Clamps the requested quantity. The maximum is the selected SKU's stock, else the item's
     * stock, further capped by a positive userTotalLimit. isAutonomous means the change came from
     * a SKU switch rather than user input.
     */
    private void updateItemCount(long itemCount, boolean isAutonomous) {

        // Stays 0 if both selSku and data are null; the next line would then throw on data.
        long maxCount = 0;

        if (selSku != null) {
            maxCount = selSku.stock;
        } else if (data != null) {
            maxCount = data.stock;
        }

        // Example: SKU stock 5 and userTotalLimit 3 give maxCount 3.
        if (data.userTotalLimit > 0) maxCount = Math.min(data.userTotalLimit, maxCount);


        // For a SKU switch only an excess is corrected: with max 3 a count of 6 becomes 3 in both
        // selItemCount and the popup, and a SKU with 0 stock sets the count to 0.
        if (isAutonomous) {

            if (itemCount > maxCount) {

                selItemCount = maxCount;
                showItemCountIllegalToast();
                popupWindow.setItemCount(selItemCount);
            }
        } else {

            // For user input the range is 1..maxCount: with max 3, typing 4 or 0 shows the toast
            // and restores the previous selItemCount, while 2 is accepted.
            if (itemCount < 1 || itemCount > maxCount) {

                showItemCountIllegalToast();
                popupWindow.setItemCount(selItemCount);
            } else {

                selItemCount = itemCount;
            }
        }
    }

    private void showItemCountIllegalToast() {
        toast(getResources().getString(R.string.anniversary_item_count_illegal));
    }

    /**
     * The progress dialog is shown with an empty message.
     */
    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    /**
     * Fills the page from a fresh detail response and stores it in `data`; callers expect pics,
     * skus and the other lists used here to be non-null.
     */
    @Override
    public void getMJItemDetailSuccess(GetItemDetailResponseData data) {

        mainPageRl.setVisibility(View.VISIBLE);

        loadFailedLl.setVisibility(View.GONE);

        // Stored first, because the helper calls below (price, tags, SKU checks) read the field,
        // not the parameter.
        this.data = data;

        List<String> pics = data.pics;

        // The pager does not loop or auto-cycle; the indicator is given the real picture count.
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, pics);
        adapter.setInfiniteLoop(false).setTbsContext(this);
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setRealCount(pics.size());
        viewPager.setCycle(false);
        viewPager.setOffscreenPageLimit(2);

        if (!TextUtils.isEmpty(data.activityImgUrl)) {

            activityIv.setVisibility(View.VISIBLE);
            activityIv.setImageUrl(data.activityImgUrl);
        } else {

            activityIv.setVisibility(View.GONE);
        }

        setItemTitle(itemNameTv, data);

        if (!TextUtils.isEmpty(data.subTitle)) {
            itemSubNameTv.setVisibility(View.VISIBLE);
            itemSubNameTv.setText(data.subTitle);
        } else {
            itemSubNameTv.setVisibility(View.GONE);
        }


        setPrice(curPriceTv, oriPriceTv);

        receiptWayTv.setText(data.postTip);

        soldCountTv.setText("已售" + data.saleCount + "件");

        mallNameTv.setText(data.mallName);

        // Clearing before re-adding lets a reload rebuild the price header and discount tags
        // without duplicates.
        priceAndTagLl.removeAllViews();
        priceAndTagLl.addView(priceLl);
        setDiscountTags();

        // This only turns the row on; a reload where SKUs no longer all qualify leaves it in
        // whatever state it already had.
        if (isAllSKUsSupport365ZK()) {
            zkRl.setVisibility(View.VISIBLE);
        }

        // The delivery tip section and its address row appear only when the response carries a
        // tip; the default address and appointment seed the hint text.
        if (data.timeDeliverTip != null) {

            timeDeliverTipLl.setVisibility(View.VISIBLE);

            timeDeliverTipImg.setImageUrl(data.timeDeliverTip.timeTypePic);
            timeDeliverTipTv.setText(data.timeDeliverTip.timeTypeTip);

            findViewById(R.id.divider).setVisibility(View.VISIBLE);
            inDeliverRl.setVisibility(View.VISIBLE);

            updateTimerDeliver(data.timeDeliverTip.defaultAddress != null ? data.timeDeliverTip.defaultAddress.address : null, data.timeDeliverTip.defaultAppointment);
        }

        if (data.commitments != null && data.commitments.size() > 0) {

            serviceAssuranceLl.setVisibility(View.VISIBLE);

            // Replaces the shared list contents in place, keeping the adapter and assurance sheet
            // bound to the same instance.
            if (serviceAssurances.size() > 0) serviceAssurances.clear();
            serviceAssurances.addAll(data.commitments);
            serviceAssuranceAdapter.notifyDataSetChanged();

        } else {

            serviceAssuranceLl.setVisibility(View.GONE);
        }

        // A single in-stock SKU is preselected so the spec row already shows it; otherwise any
        // earlier selSku is kept.
        if (data.skus.size() == 1 && data.skus.get(0).stock > 0) {
            selSku = data.skus.get(0);
            selSpecificationTv.setText(buildSelSpec());
        }

        if (!TextUtils.isEmpty(data.storeLogo)) {
            shopLogoImg.setImageUrl(data.storeLogo);
        }

        shopNameTv.setText(data.storeName);
        shopAddressTv.setText(data.storeAddress);
        itemCountTv.setText(String.valueOf(data.storeItemCount));

        // Status 1 or 3 shows one status message and disables both bottom buttons; otherwise zero
        // stock shows another message and disables them; otherwise both are enabled and the status
        // is hidden.
        if (data.status == 1 || data.status == 3) {

            itemStatusTv.setVisibility(View.VISIBLE);
            itemStatusTv.setText(getResources().getString(R.string.anniversary_item_out_stock));

            addItemToCartTv.setTextColor(getResources().getColor(R.color.anniversary_FDBF53));
            addItemToCartTv.setEnabled(false);

            buyImmediatelyTv.setTextColor(getResources().getColor(R.color.anniversary_FA7676));
            buyImmediatelyTv.setEnabled(false);
        } else {

            if (data.stock <= 0) {

                itemStatusTv.setVisibility(View.VISIBLE);
                itemStatusTv.setText(getResources().getString(R.string.anniversary_item_no_stock));

                addItemToCartTv.setTextColor(getResources().getColor(R.color.anniversary_FDBF53));
                addItemToCartTv.setEnabled(false);

                buyImmediatelyTv.setTextColor(getResources().getColor(R.color.anniversary_FA7676));
                buyImmediatelyTv.setEnabled(false);
            } else {

                itemStatusTv.setVisibility(View.GONE);

                addItemToCartTv.setEnabled(true);
                buyImmediatelyTv.setEnabled(true);
            }
        }

        // Without a store manager nickname the contact row is disabled and drawn in grey; nothing
        // here re-enables it on a later load.
        if (TextUtils.isEmpty(data.storeManagerNick)) {

            contactLl.setEnabled(false);
            contactImg.setImageDrawable(getResources().getDrawable(R.drawable.anni_ic_miaomiao_gray));
            contactTv.setTextColor(getResources().getColor(R.color.anniversary_A6A6A6));
        }
    }

    /**
     * Without an address it asks the user to set one and shows a fixed service-area hint; with an
     * address it shows the appointment tip only when the appointment says the address is in the
     * delivery area, and an out-of-range message otherwise.
     */
    private void updateTimerDeliver(String address, AppointmentDay appointment) {

        if (TextUtils.isEmpty(address)) {
            addressTv.setText("请设置收货地址");

            inDeliverAreaHintTv.setText("支持星禾周边5公里定时达");
        } else {
            addressTv.setText(address);

            if (appointment != null && appointment.isInDeliverArea) {

                if (appointment != null) {
                    inDeliverAreaHintTv.setText(appointment.defaultAppointmentTimeTips);
                }
            } else {

                inDeliverAreaHintTv.setText("超出配送范围，暂不支持定时达服务");
            }
        }
    }

    /**
     * Items where supportPickPost is false and supportSelfPost is true get a tag image drawn with
     * the title, after two leading spaces; all others show the plain title.
     */
    private void setItemTitle(TextView itemNameTv, GetItemDetailResponseData data) {

        boolean hasTag = !data.supportPickPost() && data.supportSelfPost();

        if (hasTag) {

            UIUtils.setTextWithDrawable(itemNameTv, "  " + data.getTitle(),
                    R.drawable.image_item_tag, 0, UIUtils.dip2px(this, 15));

        } else {

            itemNameTv.setText(data.getTitle());
        }
    }

    /**
     * Shows the current price and hides the original price when the two strings match, ignoring
     * case; otherwise the original price is shown with a currency sign prefix.
     */
    private void setPrice(TextView curPriceTv, PriceTextView oriPriceTv) {

        String curPrice = buildCurPrice();
        String oriPrice = buildOriPrice();

        curPriceTv.setText(curPrice);

        // Example with no SKU chosen: promotion range 1990 to 2990 against a single price of 2990
        // produces different strings, so the original price stays visible.
        if (curPrice.equalsIgnoreCase(oriPrice)) {
            oriPriceTv.setVisibility(View.GONE);
        } else {

            oriPriceTv.setVisibility(View.VISIBLE);
            oriPriceTv.setTextViewText("￥" + oriPrice, true);
        }
    }

    /**
     * Shows the member discount line. VIPs see the selected SKU's discount price, or else the
     * item's min/max discount range; non-VIPs may see a binding prompt outside the popup. Amounts
     * are divided by 100 before formatting.
     */
    private void setMemberDiscountPrice(TextView memberDiscountPriceTv, boolean isPop) {

        if (data.userVip) {

            // Once a SKU is chosen only its own discount price counts; the item range is not used
            // as a fallback.
            if (selSku != null) {

                if (selSku.vipDiscountPrice != null) {

                    memberDiscountPriceTv.setVisibility(View.VISIBLE);
                    memberDiscountPriceTv.setText("会员折扣价￥" + AnniCommonUtil.formatDecimal(selSku.vipDiscountPrice / 100.0));

                } else {

                    memberDiscountPriceTv.setVisibility(View.GONE);
                }

                return;
            }

            // With both bounds null the line is hidden; with one bound only, that bound is shown
            // alone.
            if (data.minDiscountPrice == null && data.maxDiscountPrice == null) {

                memberDiscountPriceTv.setVisibility(View.GONE);

            } else {

                memberDiscountPriceTv.setVisibility(View.VISIBLE);

                // equals is used on the bounds: 1500 and 1500 show formatDecimal(15.0) once, while
                // 1500 and 2000 show formatDecimal(15.0) and formatDecimal(20.0) joined by a dash.
                if (data.minDiscountPrice != null && data.maxDiscountPrice != null) {

                    if (data.minDiscountPrice.equals(data.maxDiscountPrice)) {

                        memberDiscountPriceTv.setText("会员折扣价￥" +
                                AnniCommonUtil.formatDecimal(data.minDiscountPrice/100.0));
                    } else {

                        memberDiscountPriceTv.setText("会员折扣价￥" +
                                AnniCommonUtil.formatDecimal(data.minDiscountPrice/100.0) + "-￥" +
                                AnniCommonUtil.formatDecimal(data.maxDiscountPrice/100.0));
                    }
                } else if (data.minDiscountPrice != null) {

                    memberDiscountPriceTv.setText("会员折扣价￥" + AnniCommonUtil.formatDecimal(data.minDiscountPrice/100.0));
                } else {

                    memberDiscountPriceTv.setText("会员折扣价￥" + AnniCommonUtil.formatDecimal(data.maxDiscountPrice/100.0));
                }

            }
        } else {

            // The binding prompt appears only on the page (isPop false) for users eligible for a
            // VIP discount.
            if (data.eligibleForVipDiscount && !isPop) {

                memberDiscountPriceTv.setVisibility(View.VISIBLE);
                memberDiscountPriceTv.setText("绑定会员卡享受更低折扣");
            } else {

                memberDiscountPriceTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Popup-only helper: price texts plus the stock line for the current selection.
     */
    private void setPriceAndStock(TextView curPriceTv, PriceTextView oriPriceTv, TextView itemStockTvInpop) {

        setPrice(curPriceTv, oriPriceTv);

        itemStockTvInpop.setText(buildItemStock());
    }

    /**
     * Returns false at the first SKU without zk365 support; an empty SKU list returns true.
     */
    private boolean isAllSKUsSupport365ZK() {

        for (SKU sku : data.skus) {

            if (!sku.zk365) return false;
        }

        return true;
    }

    private void setDiscountTags() {

        // Null or empty tag lists add nothing, leaving only the price header.
        if (data.discountTags == null || data.discountTags.size() == 0) return;

        for (String tagText : data.discountTags) {

            TextView tag = new TextView(this);
            tag.setPadding(UIUtils.dip2px(this, 3), UIUtils.dip2px(this, 1),
                    UIUtils.dip2px(this, 3), UIUtils.dip2px(this, 1));
            tag.setTextColor(getResources().getColor(R.color.anniversary_FF5757));
            tag.setTextSize(10);
            tag.setBackgroundResource(R.drawable.bg_pre_order_tag);
            tag.setText(tagText);
            tag.setGravity(Gravity.BOTTOM);
            // Each tag gets bottom gravity and small margins so it aligns with the price text
            // inside the flow layout.
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setGravity(Gravity.BOTTOM);
            lp.leftMargin = UIUtils.dip2px(this, 6);
            lp.topMargin = UIUtils.dip2px(this, 6);
            lp.bottomMargin = UIUtils.dip2px(this, 6);
            priceAndTagLl.addView(tag, lp);
        }
    }

    /**
     * Original price for the selected SKU, or the item's min-max price range; amounts are divided
     * by 100 before formatting, e.g. 2990 becomes formatDecimal(29.9).
     */
    private String buildOriPrice() {

        if (selSku != null) {

            return AnniCommonUtil.formatDecimal(selSku.price / 100.0);
        } else {

            String oriPrice = "";
            // Equal bounds give a single value; unequal bounds give a range such as
            // formatDecimal(19.9) + "-" + formatDecimal(29.9) for 1990 and 2990.
            if (data.minPrice == data.maxPrice) {

                oriPrice = AnniCommonUtil.formatDecimal(data.minPrice / 100.0);
            } else {

                oriPrice = AnniCommonUtil.formatDecimal(data.minPrice / 100.0)
                        + "-" + AnniCommonUtil.formatDecimal(data.maxPrice / 100.0);
            }

            return oriPrice;
        }
    }

    /**
     * Same rules as buildOriPrice, applied to promotion prices.
     */
    private String buildCurPrice() {

        if (selSku != null) {

            return AnniCommonUtil.formatDecimal(selSku.promotionPrice / 100.0);
        } else {

            String curPrice = "";

            // Example: min and max promotion price of 1500 give formatDecimal(15.0) without a
            // range.
            if (data.minPromotionPrice == data.maxPromotionPrice) {

                curPrice = AnniCommonUtil.formatDecimal(data.minPromotionPrice / 100.0);
            } else {

                curPrice = AnniCommonUtil.formatDecimal(data.minPromotionPrice / 100.0)
                        + "-" + AnniCommonUtil.formatDecimal(data.maxPromotionPrice / 100.0);
            }

            return curPrice;
        }
    }

    /**
     * Stock line for the selected SKU, otherwise the item's total stock.
     */
    private String buildItemStock() {

        if (selSku != null) {

            return String.format("库存%d件", selSku.stock);
        } else {

            return String.format("库存%d件", data.stock);
        }
    }

    /**
     * Text for the spec row and popup: the chosen SKU's combined property value in quotes, or the
     * prompt asking the user to choose a specification.
     */
    private String buildSelSpec() {

        return selSku != null ? String.format("已选: \"%s\"", selSku.combinedPropValue) :
                getResources().getString(R.string.anniversary_sel_specification);
    }

    /**
     * Hides the page, shows the retry layout and toasts the server message, or a default message
     * when it is empty.
     */
    @Override
    public void getMJItemDetailFailed(String error) {

        mainPageRl.setVisibility(View.GONE);

        loadFailedLl.setVisibility(View.VISIBLE);

        toast(TextUtils.isEmpty(error) ? "获取商品详情失败" : error);
    }

    /**
     * Builds a JSON body holding the description when it is non-empty, then serialises it and
     * fetches the web fragment.
     */
    @Override
    public void getMJItemDescSuccess(String itemDesc) {

        JSONObject body = new JSONObject();
        if (!TextUtils.isEmpty(itemDesc)) {
            body.put("desc", itemDesc);
        }

        body.toJSONString();

        getH5Fragment();
    }

    @Override
    public void getMJItemDescFailed(String error) {


        toast(TextUtils.isEmpty(error) ? "获取图文详情失败" : error);
    }

    /**
     * After a successful add, the new cart count is broadcast on the EventBus and a JSON action
     * message is posted for listening web pages.
     */
    @Override
    public void addItemToCartSuccess(int itemCount) {

        ViewUtil.showSizedToast("添加购物车成功",140,70);

        EventBus.getDefault().post(new UpdateItemCountInCartEvent(itemCount));

        // Raw JSON string naming the itemAddToCart action, wrapped in an H5MsgEvent.
        String eventMsg = "{\"action\":\"itemAddToCart\"}";
        EventBus.getDefault().post(new H5MsgEvent(eventMsg));
    }

    @Override
    public void addItemToCartFailed(String error) {

        toast(TextUtils.isEmpty(error) ? "添加购物车失败~" : error);
    }

    /**
     * If an unpaid order already exists, the prompt dialog offers to open it; otherwise the
     * confirm-order URL is opened with the trade number and render flag.
     */
    @Override
    public void createOrderSuccess(AnniversaryCreateOrderService.CreateOrderResponseData response) {

        if (response.alreadyExists) {

            showNotPaiedDialog(response.promptInfo, response.tradeNo);
        } else {

            Map<String, String> params = new HashMap<String, String>();
            params.put("tradeNo", response.tradeNo);
            params.put("__renderHtml", "1");

            String HOST = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.CONFIRM_ORDER_URL, null);
            String url = NavUtil.appendQuery(HOST, params);

            NavUtil.navigate(this, url);
        }
    }

    /**
     * Replaces any earlier unpaid-order dialog, so only one is held at a time.
     */
    private void showNotPaiedDialog(String msg, final String tradeNo) {

        if (hasNotPaiedItemDialog != null) {

            hasNotPaiedItemDialog.cancel();
            hasNotPaiedItemDialog = null;
        }

        hasNotPaiedItemDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v, int position) {

                // Button 1 is the second button added below; it opens the pending order's detail
                // screen for this trade number.
                if (position == 1) {

                    Intent intent = new Intent();
                    intent.setClass(AnniversaryItemDetailActivity.this, TemporaryOrderDetailActivity.class);
                    intent.putExtra("trade_no", tradeNo);
                    AnniversaryItemDetailActivity.this.startActivity(intent);
                }
            }
        });

        hasNotPaiedItemDialog.setNoticeText(msg);
        hasNotPaiedItemDialog.addNoticeButton("取消");
        hasNotPaiedItemDialog.addNoticeButton("去支付");
        hasNotPaiedItemDialog.show();
    }

    @Override
    public void createOrderFailed(String error) {

        toast(TextUtils.isEmpty(error) ? "创建订单失败" : error);
    }

    /**
     * The address echoed back with the result is displayed together with the new appointment hint.
     */
    @Override
    public void querytdappointmentsSuccess(AppointmentDay appointment, String address) {
        updateTimerDeliver(address, appointment);
    }

    @Override
    public void querytdappointmentsFailed(String error) {

        toast(TextUtils.isEmpty(error) ? "查询是否在定时达范围失败" : error);
    }

    /**
     * Callback through which the presenter hands itself to this view; every presenter call in this
     * class depends on it having run.
     */
    @Override
    public void setPresenter(AnniversaryItemDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Removes this activity from the cart count manager's listeners when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        CartItemCountManager.getInstance().unregisterListener(this);
    }

    /**
     * Looks up the embedded web fragment by its container id; returns null if it is not attached.
     */
    @Override
    public H5CommonFragment getH5Fragment() {

        return (H5CommonFragment) getSupportFragmentManager().findFragmentById(R.id.webView);
    }

    /**
     * EventBus delivers this on the main thread. After a card is bound, items of required user
     * type 2 are marked as reachable, so buying no longer triggers the membership dialog.
     */
    public void onEventMainThread(SuccesOpenBindCardEvent event) {

        LogUtil.logAutoMessage("onEventMainThread SuccesOpenBindCardEvent " + event.memberInfo.mallId);

        // Only the local flag changes; the displayed detail is not reloaded.
        if (data != null && data.requiredUserType == 2) {
            data.userReachCondition = true;
        }
    }

    /**
     * Handles a payment-complete refresh: closes the popup, returns to the top, resets the SKU and
     * quantity, and reloads the detail.
     */
    public void onEventMainThread(RefreshItemDetailEvent e) {

        LogUtil.logInfo(TAG, "订单支付成功");

        if (popupWindow != null && popupWindow.isShowing()) {

            popupWindow.dismiss();

        }

        // Dropping the popup forces showSelSpecWindow to rebuild it from the reloaded data.
        popupWindow = null;
        scrollToPageOne();

        // Reset before the reload, so the new detail renders item-wide prices and quantity 1.
        selSku = null;
        selItemCount = 1;
        presenter.getMJItemDetail(itemId);
    }

    /**
     * Fresh Properties per call holding itemId as a string; callers add shopId or skuId without
     * affecting other events.
     */
    private Properties getCommonProperties() {

        Properties properties = new Properties();
        properties.put("itemId", "" + itemId);
        return properties;
    }

    /**
     * Sends a click tracking event with the given name and properties for this page.
     */
    private void sendUserTrack(String name, Properties properties) {

        TBSUtil.ctrlClickedWithLocation(this, name, properties);
    }

    /**
     * Shows the new cart count on the top bar badge.
     */
    @Override
    public void updateItemCountInCart(int itemCountInCart) {

        CartItemCountManager.updateBadgeView(topBar.getTvMsgCount(), itemCountInCart);
    }
}
