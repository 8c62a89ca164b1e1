/*
 * Fills the header of a shop detail screen from one MallDetailResult. bind stores the result, the
 * shop and mall ids and the service tools, then builds each section in turn: title, activity
 * banner, pay, promotions, queue, coupons, item grid and rights, hiding any section without data.
 * A presenter built in initViews sends follow, phone and nickname requests and answers through the
 * NewShopHeaderView callbacks, which update the follow label or open queue and chat screens.
 * Header buttons click through onClick, and queue and pay rows click through
 * CategoryOnClickListener. A local broadcast receiver registered at inflate time updates coupon
 * reminder labels until destroy unregisters it.
 */
package com.evtemex.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.activity.BindPhoneNumberActivity;
import com.evtemex.activity.H5CommonActivity;
import com.evtemex.activity.IndoorMapActivity;
import com.evtemex.activity.MapActivity;
import com.evtemex.activity.PayOnsiteNewActivity;
import com.evtemex.activity.QueueMerchantInfoActivity;
import com.evtemex.activity.QueueShopRecordActivity;
import com.evtemex.activity.RightsBaseActivity;
import com.evtemex.activity.ShopInfoActivity;
import com.evtemex.adapter.MiaojieItemAdapter;
import com.evtemex.atlas.bundle.IMBundle;
import com.evtemex.atlas.library.ApplicationBundleContext;
import com.evtemex.business.MallPopInfo;
import com.evtemex.business.datatype.CouponInfo;
import com.evtemex.business.datatype.GetItemDetailResponseData;
import com.evtemex.business.datatype.MallCouponInfo;
import com.evtemex.business.datatype.MallDetailInfo;
import com.evtemex.business.datatype.MallDetailResult;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.business.datatype.RightsDetailInfo;
import com.evtemex.business.datatype.RssOprType;
import com.evtemex.business.datatype.RssType;
import com.evtemex.business.datatype.UserInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.etc.Constant;
import com.evtemex.fragment.CallPhoneDialogFragment;
import com.evtemex.im.CustomMessageInfoWrapper;
import com.evtemex.model.PersonalModel;
import com.evtemex.model.RssStateChangedEvent;
import com.evtemex.model.ServiceTool;
import com.evtemex.nav.NavUtil;
import com.evtemex.presenter.NewShopHeaderPresenter;
import com.evtemex.presenter.NewShopHeaderPresenterImpl;
import com.evtemex.presenter.NewShopHeaderView;
import com.evtemex.ui.common.HorizontalLineView;
import com.evtemex.ui.view.InsideGridView;
import com.evtemex.ui.view.ShopFlagView;
import com.evtemex.ui.view.ShopPriceTextView;
import com.evtemex.utils.CListUtil;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.SUtil;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.coupon.CouponNotificationUtil;
import com.evtemex.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class NewShopDetailHeaderLayout extends LinearLayout implements View.OnClickListener, NewShopHeaderView {

    /**
     * Section containers found in onFinishInflate. Each init method called from bind switches
     * exactly one of them between VISIBLE and GONE.
     */
    ViewGroup bgView;

    ViewGroup activityLl;

    ViewGroup popLayout;

    ViewGroup couponLayout;

    ViewGroup queueLayout;

    ViewGroup payLayout;

    ViewGroup rightLayout;

    ViewGroup itemsLayout;

    /**
     * Created on the first bind that has items and attached to the grid once; later binds only
     * swap its item list.
     */
    private MiaojieItemAdapter adapter;
    /**
     * Built on the first phone click and reused, so each later click only replaces its number list
     * before showing it again.
     */
    private CallPhoneDialogFragment callPhoneDialogFragment;
    /**
     * Filled only through setPresenter. initViews constructs the presenter but does not keep the
     * reference itself, so destroy and the click handlers depend on that callback having run.
     */
    private NewShopHeaderPresenter presenter;
    /**
     * Set by bind and read by almost every handler. Fields set in bind keep their earlier values
     * when a later result is rejected for missing data.
     */
    private MallDetailResult mallDetailResult;
    private MallListInfo.MallItemInfo mallInfo;
    private long mallId;
    private long shopId;
    /**
     * Updated only when poiInfo has attributes; otherwise it keeps the value from an earlier bind.
     */
    private String mapId;
    /**
     * Seeded from data.followed in initHeader and flipped only in attentionSuccess. onClick uses
     * it to choose between a follow request and an unfollow request.
     */
    private boolean isFollowed;
    private List<String> serviceToolsList;
    /**
     * Set to true by each section init that makes its section visible. No shown code sets it back
     * to false.
     */
    private boolean showContent = false;
    /**
     * Copy of onSaleQuans, rebuilt on each initCoupon. setTicketNotificationView searches it by
     * coupon id.
     */
    private List<MallCouponInfo> mallCouponInfoList = new ArrayList<>();
    /**
     * Maps a coupon id to its row view. Only rows in sale state 2 (the reminder state) are put
     * here, and the map is cleared on each initCoupon before the rows are rebuilt.
     */
    private HashMap<String, View> ticketNotificationRemindViews = new HashMap<>();

    /**
     * Both views are created on the first bind, inserted at index 0 of their container, and
     * rebound on later binds instead of being added again.
     */
    private NewShopPayView payItemView = null;
    private NewShopPOPView popItemView = null;

    public NewShopDetailHeaderLayout(Context context) {
        super(context);
    }

    public NewShopDetailHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Section containers, found by ids named after their fields; then the views are set up.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bgView = (ViewGroup) findViewById(R.id.bgView);
        activityLl = (ViewGroup) findViewById(R.id.activityLl);
        popLayout = (ViewGroup) findViewById(R.id.popLayout);
        couponLayout = (ViewGroup) findViewById(R.id.couponLayout);
        queueLayout = (ViewGroup) findViewById(R.id.queueLayout);
        payLayout = (ViewGroup) findViewById(R.id.payLayout);
        rightLayout = (ViewGroup) findViewById(R.id.rightLayout);
        itemsLayout = (ViewGroup) findViewById(R.id.itemsLayout);
        initViews();
    }

    public ViewGroup getBgView() {
        return bgView;
    }

    /**
     * An empty name is ignored, so an existing title stays. refreshHeaderInfo later writes the
     * title from mallInfo.name either way.
     */
    public void setShopName(String name) {
        if(TextUtils.isEmpty(name))
            return;

        TextView shopNameText = (TextView)findViewById(R.id.t_shop_name);
        if(shopNameText == null)
            return;
        shopNameText.setText(name);
    }

    /**
     * An empty URL or a missing view leaves the current logo unchanged. initHeader later sets the
     * logo again from mallInfo, falling back to a default drawable.
     */
    public void setShopLogo(String logoUrl) {
        if(TextUtils.isEmpty(logoUrl))
            return;

        MJUrlImageView imageView = (MJUrlImageView)findViewById(R.id.ic_mall_logo_img);
        if(imageView == null)
            return;

        imageView.setImageUrl(logoUrl);
    }

    /**
     * The presenter object is created with this view, but only setPresenter stores it in this
     * class. The receiver registered here listens for coupon reminder changes and must be
     * unregistered in destroy, or it keeps a reference to this layout.
     */
    void initViews() {

        new NewShopHeaderPresenterImpl(this);

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                ticketNotificationRemindReceiver,
                new IntentFilter("ShoppingStreet.CouponNotification"));
    }

    /**
     * A result with null data or null poiInfo is ignored, and all earlier state and views stay as
     * they were. initHeader runs first because it seeds isFollowed. The other section methods read
     * the fields assigned just below, so those assignments must come before any init call.
     */
    public void bind(MallDetailResult result) {

        if (result.data == null || result.data.poiInfo == null)
            return;

        this.mallDetailResult = result;
        this.mallInfo = result.data.poiInfo;
        this.serviceToolsList = result.data.serviceTools;
        this.mallId = result.data.poiInfo.belong;
        this.shopId = result.data.poiInfo.id;

        if (result.data.poiInfo.attributes != null) {
            this.mapId = result.data.poiInfo.attributes.outdoor_table_id;
        }

        initHeader();

        initActivity();

        initPay();

        initPop();

        initQueue();

        initCoupon();

        initItemsLayout();

        initRight();
    }

    /**
     * Pairs with the registration in initViews. presenter must have been set through setPresenter
     * before this runs.
     */
    public void destroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(ticketNotificationRemindReceiver);
        presenter.destroy();
    }

    @Override
    public void setPresenter(NewShopHeaderPresenter p) {
        presenter = p;
    }

    /**
     * Runs after a follow or unfollow request succeeds. The branch depends on isFollowed as it was
     * before the request: if the shop was followed, the count goes down by one (for example "12"
     * becomes "11") and the label switches back to follow. The click is then reported with the new
     * state, and an RssStateChangedEvent for this shopId is posted so other screens can update.
     */
    @Override
    public void attentionSuccess() {
        RssOprType oprType;
        if (isFollowed) {
            ViewUtil.showToast(getContext().getString(R.string.mall_search_brand_rss_cancel_success_txt));
            isFollowed = false;
            oprType = RssOprType.DIS_ATTENTION;
            mallDetailResult.data.followed = false;
            // followedCount is held as a decimal string, so it is parsed, adjusted and written
            // back. A non-numeric value throws NumberFormatException from Long.parseLong.
            mallDetailResult.data.followedCount = String.valueOf(Long.parseLong(mallDetailResult.data.followedCount) - 1);
            initFollowView(isFollowed);
            PersonalModel.getInstance().countLikeMinus();
        } else {
            ViewUtil.showToast(getContext().getString(R.string.mall_rss_mall_success_message_txt));
            isFollowed = true;
            oprType = RssOprType.ATTENTION;
            mallDetailResult.data.followed = true;
            mallDetailResult.data.followedCount = String.valueOf(Long.parseLong(mallDetailResult.data.followedCount) + 1);
            initFollowView(isFollowed);
            PersonalModel.getInstance().countLikePlus();

        }

        Properties properties = getCommonPropertie();
        properties.put("followed", "" + isFollowed);
        TBSUtil.ctrlClickedWithLocation(getContext(), "ShopFollow", properties);
        EventBus.getDefault().post(new RssStateChangedEvent(shopId, RssType.SHOP, oprType));
    }

    /**
     * Only the label text changes here. The click listener set in initHeader stays in place.
     */
    private void initFollowView(boolean isFollow) {
        TextView t_attention_text = (TextView) findViewById(R.id.t_attention_text);
        if (isFollow) {
            t_attention_text.setText(getResources().getString(R.string.mall_user_already_rss_txt));
        } else {
            t_attention_text.setText(getResources().getString(R.string.mall_user_rss_txt));
        }
    }

    @Override
    public void attentionFail() {
        ViewUtil.showToast(getContext().getString(R.string.mall_rss_mall_failed_message_txt));
    }

    /**
     * Answers presenter.requestUserPhone from the queue click path. If a phone exists, the first
     * entry is sent with the shop and mall data to the queue screen. An empty list opens the phone
     * binding screen instead.
     */
    @Override
    public void getUserPhoneSuccess(List<String> phoneList) {
        if (phoneList.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("merchant_id", String.valueOf(shopId));
            bundle.putString("merchant_name", mallInfo.name);
            bundle.putString("merchant_logourl", mallInfo.logoUrl);
            bundle.putString("user_phone", phoneList.get(0));
            bundle.putLong("mall_id", mallId);
            startActivity(this.getContext(), QueueMerchantInfoActivity.class, bundle);
        } else {
            Intent intent = new Intent(getContext(), BindPhoneNumberActivity.class);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void getUserPhoneFail() {
        ViewUtil.showToast("获取电话号码失败");
    }

    /**
     * Opens an IM conversation about this shop. userType 2 combined with talentType 2 is sent as
     * 3, and every other pair passes userType through unchanged. ownerId is parsed only when
     * tbUserId is non-empty. The context must be a BaseActivity for the cast, and nothing opens
     * when no IMBundle service is registered.
     */
    @Override
    public void getTbNickSuccess(UserInfo userInfo) {
        int userType = userInfo.userType;
        if (userInfo.userType == 2 && userInfo.talentType == 2) {
            userType = 3;
        }
        CustomMessageInfoWrapper data = new CustomMessageInfoWrapper();
        data.tbUserName = userInfo.getTbUserName();
        data.tjUserName = userInfo.tjNick;
        data.storeId = userInfo.storeId;
        data.storeName = userInfo.storeName;
        data.userInfo = userInfo.userInfo;
        if (!TextUtils.isEmpty(userInfo.tbUserId)) {
            data.ownerId = Long.valueOf(userInfo.tbUserId);
        }
        data.headPicUrl = userInfo.logoUrl;
        data.userType = userType;
        data.type = "shopDetail";

        IMBundle imBundle = (IMBundle) ApplicationBundleContext.getInstance().getService(IMBundle.class);
        if (imBundle != null) {
            imBundle.startConversion((BaseActivity) getContext(), data);
        }
    }

    /**
     * A nickname lookup failure leaves the screen unchanged with no message.
     */
    @Override
    public void getTbNickFail() {

    }

    /**
     * Sets up the title block. The logo and rt_content_view both open ShopInfoActivity through
     * onClick. The follow text is chosen from the followed flag in the result, and the remaining
     * title fields are filled by refreshHeaderInfo.
     */
    private void initHeader() {

        MJUrlImageView logoImageView = (MJUrlImageView) findViewById(R.id.ic_mall_logo_img);
        ViewGroup lt_content_view = (ViewGroup) findViewById(R.id.line_content);
        LinearLayout lt_rss = (LinearLayout) findViewById(R.id.lt_attention);
        TextView t_rss_text = (TextView) findViewById(R.id.t_attention_text);
        ViewGroup rt_content_view = (ViewGroup) findViewById(R.id.rt_content_view);
        ViewGroup lt_content = (ViewGroup) findViewById(R.id.lt_content);
        isFollowed = mallDetailResult.data.followed;
        lt_rss.setVisibility(View.VISIBLE);

        lt_rss.setOnClickListener(this);
        rt_content_view.setOnClickListener(this);

        if (!TextUtils.isEmpty(mallInfo.logoUrl)) {
            logoImageView.setImageUrl(mallInfo.logoUrl);
        } else {
            logoImageView.setImageResource(R.drawable.icon_default_brand_logo);
        }
        // The logo also carries the INFO service tool key as a tag. onClick still picks its branch
        // by view id, not by this tag.
        logoImageView.setTag(ServiceTool.INFO.getKey());
        logoImageView.setOnClickListener(this);

        if (isFollowed) {
            t_rss_text.setText(getResources().getString(R.string.mall_user_already_rss_txt));
        } else {
            t_rss_text.setText(getResources().getString(R.string.mall_user_rss_txt));
        }
        lt_content.setVisibility(VISIBLE);
        lt_content_view.setVisibility(VISIBLE);
        refreshHeaderInfo();
    }

    /**
     * Shows the banner only when an activity with a non-empty picture URL exists. Tapping it sends
     * activityInfo.url to NavUtil, and the final local keeps the info from this bind for the
     * listener.
     */
    private void initActivity() {
        if (mallDetailResult.data.activity == null || TextUtils.isEmpty(mallDetailResult.data.activity.picUrl)) {
            activityLl.setVisibility(GONE);
            return;
        }

        activityLl.setVisibility(VISIBLE);

        final MallDetailInfo.ActivityInfo activityInfo = mallDetailResult.data.activity;
        MJUrlImageView imageView = (MJUrlImageView) activityLl.findViewById(R.id.activity_img);
        imageView.setImageUrl(activityInfo.picUrl);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtil.navigate(v.getContext(), activityInfo.url);
            }
        });
    }

    /**
     * Can be called again to redraw the title block from the current fields. Map, phone and
     * contact buttons are enabled when navigation tools exist, a phone is set, or a bound user
     * name exists. Price is shown only for food shops: an average price of 0 shows "-", and any
     * other value goes through the shop_price string.
     */
    public void refreshHeaderInfo() {
        boolean isBindUser = false;
        boolean havePhoneNumber = false;
        String tag = null;
        float avgPrice = 0;
        boolean isFoodMall = false;

        String mallAddress = null;
        String shopName = null;
        boolean isCan2Map = isCan2Map();
        if (mallDetailResult != null) {
            if (mallDetailResult.data != null) {
                isBindUser = mallDetailResult.data != null
                        && !TextUtils.isEmpty(mallDetailResult.data.getTbUserName());
            }
            // mallInfo is dereferenced whenever mallDetailResult is non-null, so this path expects
            // bind to have set it.
            havePhoneNumber = !TextUtils.isEmpty(mallInfo.phone);
            if (mallInfo.attributes != null) {
                tag = mallInfo.attributes.tag;
            }
            if (mallInfo.isFoodShop) {
                isFoodMall = true;

                if (mallDetailResult.data.poiInfo != null && mallDetailResult.data.poiInfo.attributes != null) {
                    avgPrice = mallDetailResult.data.poiInfo.attributes.averagePrice;
                }
            }

            mallAddress = mallInfo.address;
            shopName = mallInfo.name;
        }

        TextView t_shop_name = (TextView) findViewById(R.id.t_shop_name);

        ViewGroup lt_map_go = (ViewGroup) findViewById(R.id.lt_map_go);
        ImageView iv_map_go_icon = (ImageView) findViewById(R.id.iv_mappo_icon);
        TextView iv_mapgo_text = (TextView) findViewById(R.id.iv_mapgo_text);

        ViewGroup lt_phone = (ViewGroup) findViewById(R.id.lt_phone);
        ImageView iv_phone_icon = (ImageView) findViewById(R.id.iv_phone_icon);
        TextView iv_phone_text = (TextView) findViewById(R.id.iv_phone_text);

        View lt_msg = findViewById(R.id.lt_contact);
        ImageView iv_msg_icon = (ImageView) findViewById(R.id.iv_msg_icon);
        TextView iv_msg_text = (TextView) findViewById(R.id.iv_msg_text);

        TextView tv_address = (TextView) findViewById(R.id.tv_address);
        View view_shoppoi_flag_separatorline = findViewById(R.id.view_shoppoi_flag_separatorline);
        TextView tv_flag = (TextView) findViewById(R.id.tv_flag_text);

        LinearLayout lt_price = (LinearLayout) findViewById(R.id.lt_price);
        TextView t_shop_price = (TextView) findViewById(R.id.t_shop_price);

        lt_map_go.setOnClickListener(this);
        lt_phone.setOnClickListener(this);
        lt_msg.setOnClickListener(this);

        setBtnsEnable(lt_map_go, iv_map_go_icon, iv_mapgo_text, isCan2Map);
        setBtnsEnable(lt_phone, iv_phone_icon, iv_phone_text, havePhoneNumber);
        setBtnsEnable(lt_msg, iv_msg_icon, iv_msg_text, isBindUser);

        t_shop_name.setText(SUtil.safeString(shopName));
        tv_address.setText(SUtil.safeString(mallAddress));

        // The separator between tag and price appears only when both are shown: a non-empty tag on
        // a food shop. With no tag, both are hidden.
        if (!TextUtils.isEmpty(tag)) {
            tv_flag.setVisibility(View.VISIBLE);
            tv_flag.setText(tag);

            if (isFoodMall) {
                view_shoppoi_flag_separatorline.setVisibility(View.VISIBLE);
            } else {
                view_shoppoi_flag_separatorline.setVisibility(View.GONE);
            }
        } else {
            tv_flag.setVisibility(View.GONE);
            view_shoppoi_flag_separatorline.setVisibility(View.GONE);
        }

        if (isFoodMall) {
            lt_price.setVisibility(VISIBLE);
            if (avgPrice == 0) {
                t_shop_price.setText("-");
            } else {
                t_shop_price.setText(getContext().getString(R.string.shop_price, mallDetailResult.data.poiInfo.attributes.averagePrice));
            }
        } else {
            lt_price.setVisibility(GONE);
        }
    }

    /**
     * Does nothing when SUtil.isAnyEmpty reports one of the three views as empty. Otherwise the
     * container and icon follow can2do, and the text uses color E when enabled and CA6A6A6 when
     * disabled.
     */
    private void setBtnsEnable(View lt, ImageView icon, TextView text, boolean can2do) {

        if (SUtil.isAnyEmpty(lt, icon, text)) {
            return;
        }

        lt.setEnabled(can2do);
        icon.setEnabled(can2do);

        int textColor = can2do ? R.color.E : R.color.CA6A6A6;
        text.setTextColor(getResources().getColor(textColor));
    }

    /**
     * True when the shop's attribute service tools contain navin or navout. A null mallInfo, null
     * attributes or an empty list gives false, which greys out the map button.
     */
    private boolean isCan2Map() {
        boolean result = false;
        if (mallInfo != null && mallInfo.attributes != null) {
            ArrayList<String> serviceTools = mallInfo.attributes.serviceTools;
            if (!CListUtil.isEmpty(serviceTools)) {
                if (serviceTools.contains("navin") || serviceTools.contains("navout")) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * popList may be null. The view is still bound, and the container is hidden whenever the
     * view's isEmpty reports true.
     */
    private void initPop() {
        ArrayList<MallPopInfo> popList = null;
        if (mallDetailResult != null && mallDetailResult.data != null) {
            popList = mallDetailResult.data.popList;
        }

        if (popItemView == null) {
            popItemView = new NewShopPOPView(getContext());
            popLayout.addView(popItemView.getView(), 0);
        }

        popItemView.bind(popList);

        if (!popItemView.isEmpty()) {
            popLayout.setVisibility(View.VISIBLE);
            showContent = true;
        } else {
            popLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This local mallInfo reads the same poiInfo that bind stored in the field of that name. The
     * pay view sends its clicks to a CategoryOnClickListener, which acts on the clicked view's
     * string tag.
     */
    private void initPay() {

        MallListInfo.MallItemInfo mallInfo = null;
        if(mallDetailResult != null && mallDetailResult.data != null) {
            mallInfo = mallDetailResult.data.poiInfo;
        }

        if (payItemView == null) {
            payItemView = new NewShopPayView(getContext(), new CategoryOnClickListener());
            payLayout.addView(payItemView.getView(), 0);
        }

        payItemView.bind(serviceToolsList, mallInfo);

        if (!payItemView.isHidden()) {
            payLayout.setVisibility(View.VISIBLE);
            showContent = true;
        }
        else {
            payLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the queue row only when ServiceTool.getQueueTool finds a queue tool in the service
     * list. The row is tagged with that tool's key, and CategoryOnClickListener handles its queue
     * branch when the tag equals qatno.
     */
    private void initQueue() {
        ServiceTool queueTool = ServiceTool.getQueueTool(serviceToolsList);
        if (queueTool != null) {
            showContent = true;
            queueLayout.setVisibility(VISIBLE);
            TextView t_queue_text = (TextView) findViewById(R.id.t_queue_text);
            setQueueText(t_queue_text);
            queueLayout.setTag(queueTool.getKey());
            queueLayout.setOnClickListener(new CategoryOnClickListener());
        } else {
            queueLayout.setVisibility(GONE);
        }
    }

    /**
     * isQueue chooses the mode. When isUserQueue is set, the label shows the user's own ticket:
     * states 0 and 11 share one label, 2 and 3 show the wait count (for example wait "3" gives a
     * label with 3 in it, and an empty wait gives empty text), and unknown states hide the label.
     * When isPoiQueue is set, state 0 shows the shop's queue length. All other cases go to
     * setDataTextView.
     */
    private void setQueueText(TextView t_queue_text) {
        if (mallDetailResult != null && mallDetailResult.data.poiInfo.attributes.isQueue) {
            // Only this branch makes the label visible again. The other paths can hide it but
            // never re-show it, so it keeps the visibility from the layout or from an earlier
            // bind.
            t_queue_text.setVisibility(View.VISIBLE);
            if (mallDetailResult.data.poiInfo.attributes.isUserQueue) {
                if (mallDetailResult.data.poiInfo.attributes.state == 0) {
                    t_queue_text.setText("领号失败");
                } else if (mallDetailResult.data.poiInfo.attributes.state == 1) {
                    t_queue_text.setText("取号中");
                } else if (mallDetailResult.data.poiInfo.attributes.state == 2 || mallDetailResult.data.poiInfo.attributes.state == 3) {
                    if (!TextUtils.isEmpty(mallDetailResult.data.poiInfo.attributes.wait)) {
                        t_queue_text.setText("前面" + mallDetailResult.data.poiInfo.attributes.wait + "桌");
                    } else {
                        t_queue_text.setText("");
                    }
                } else if (mallDetailResult.data.poiInfo.attributes.state == 4) {
                    t_queue_text.setText("叫号");
                } else if (mallDetailResult.data.poiInfo.attributes.state == 5) {
                    t_queue_text.setText("已就餐");
                } else if (mallDetailResult.data.poiInfo.attributes.state == 6) {
                    t_queue_text.setText("已过号");
                } else if (mallDetailResult.data.poiInfo.attributes.state == 7) {
                    t_queue_text.setText("已取消");
                } else if (mallDetailResult.data.poiInfo.attributes.state == 11) {
                    t_queue_text.setText("领号失败");
                } else {
                    t_queue_text.setVisibility(View.GONE);
                }
            } else if (mallDetailResult.data.poiInfo.attributes.isPoiQueue) {
                if (mallDetailResult.data.poiInfo.attributes.state == 0) {
                    if (!TextUtils.isEmpty(mallDetailResult.data.poiInfo.attributes.wait)) {
                        t_queue_text.setText(mallDetailResult.data.poiInfo.attributes.wait + "桌在排队");
                    } else {
                        t_queue_text.setVisibility(View.GONE);
                    }
                } else {
                    setDataTextView(mallDetailResult.data.poiInfo.attributes.state, t_queue_text);
                }

            } else {
                setDataTextView(mallDetailResult.data.poiInfo.attributes.state, t_queue_text);
            }
        } else if (mallDetailResult != null) {
            setDataTextView(mallDetailResult.data.poiInfo.attributes.state, t_queue_text);
        }
    }

    /**
     * Maps shop states 1, 2, 3 and 9 to fixed labels. -1 and any other value hide the label. It
     * never sets the label VISIBLE itself.
     */
    private void setDataTextView(int state, TextView t_queue_text) {
        if (state == 1) {
            t_queue_text.setText("未营业");
        } else if (state == 2) {
            t_queue_text.setText("无需排队");
        } else if (state == 3) {
            t_queue_text.setText("需要现场取号");
        } else if (state == 9) {
            t_queue_text.setText("暂停取号");
        } else if (state == -1) {
            t_queue_text.setVisibility(View.GONE);
        } else {
            t_queue_text.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the coupon rows from onSaleQuans. The rows, the copied list and the reminder view
     * map are all cleared first, so a rebind replaces rows instead of adding to them. A null or
     * empty list hides the section.
     */
    private void initCoupon() {

        List<MallCouponInfo> poiToolList = mallDetailResult.data.onSaleQuans;
        if (poiToolList == null || poiToolList.size() <= 0) {
            couponLayout.setVisibility(GONE);
            return;
        }

        couponLayout.setVisibility(VISIBLE);
        showContent = true;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.l_panic_buying_list_layout);
        linearLayout.setVisibility(View.VISIBLE);

        linearLayout.removeAllViews();
        mallCouponInfoList.clear();

        for (MallCouponInfo mallCouponInfo : poiToolList) {
            mallCouponInfoList.add(mallCouponInfo);
        }
        ticketNotificationRemindViews.clear();
        for (int i = 0; i < mallCouponInfoList.size(); i++) {
            MallCouponInfo info = mallCouponInfoList.get(i);
            // Passes the same server sysTime on every pass of the loop.
            CouponNotificationUtil.adjustTime(mallDetailResult.data.sysTime);
            addCouponChildView(linearLayout, info);
        }
    }

    /**
     * Shows the item grid when mjItems is non-empty. The "more" link is WX_PAGE_URL followed by
     * the item list page query, then storeId and mallId. For example, shopId 42 and mallId 7 end
     * the URL with "&storeId=42&mallId=7", and a missing WX_PAGE_URL makes the URL begin at
     * "?pageName".
     */
    private void initItemsLayout() {
        List<GetItemDetailResponseData> mallItems = mallDetailResult.data.mjItems;
        if (mallItems == null || mallItems.size() <= 0) {
            itemsLayout.setVisibility(GONE);
            return;
        }

        itemsLayout.setVisibility(VISIBLE);
        showContent = true;

        MallMoudleBottomView moreView = (MallMoudleBottomView)itemsLayout.findViewById(R.id.view_more_ll);
        String wxPageUrl = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.WX_PAGE_URL, "");
        String allItemsUrl = String.format("%s&storeId=%s&mallId=%s", wxPageUrl + "?pageName=item-itemsList&wh_weex=true", shopId, mallId);
        moreView.bind(allItemsUrl);
        moreView.setDividerLineVisibility(false);

        InsideGridView gridView = (InsideGridView) itemsLayout.findViewById(R.id.item_gridview);
        gridView.setScrollContainer(false);
        // The adapter is attached to the grid only once. Later binds only push a new list into it.
        if (adapter == null) {
            adapter = new MiaojieItemAdapter(getContext());
            gridView.setAdapter(adapter);
        }

        adapter.setItemList(mallItems);
    }

    /**
     * Each coupon adds two children, the row and a HorizontalLineView separator, so n coupons give
     * 2n children. The row is inflated with no parent, so its layout params are set here
     * explicitly.
     */
    private void addCouponChildView(LinearLayout linearLayout, MallCouponInfo couponInfo) {
        View couponItemView = LayoutInflater.from(getContext()).inflate(R.layout.l_shop_poi_immediate_item, null);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(0, 0, 0, 0);
        couponItemView.setLayoutParams(lp1);
        setCouponViewValue(couponItemView, couponInfo);
        // Each row gets its own TicketDetail that holds this coupon, so a tap opens that coupon's
        // page.
        couponItemView.setOnClickListener(new TicketDetail(couponInfo));
        linearLayout.addView(couponItemView);

        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lineLayoutParams.setMargins(0, 0, 0, 0);
        HorizontalLineView lineView = new HorizontalLineView(getContext());
        lineView.setLayoutParams(lineLayoutParams);
        linearLayout.addView(lineView);
    }

    /**
     * A null quanInfo leaves the inflated row with its layout defaults and its click listener.
     * bizTag 1, 2 and 6 select a flag type, and other tags leave the flag view as inflated.
     */
    private void setCouponViewValue(View couponItemView, MallCouponInfo couponInfo) {
        if (couponInfo.quanInfo == null) {
            return;
        }

        ShopFlagView shopFlagView = (ShopFlagView) couponItemView.findViewById(R.id.tv_flag);
        if (couponInfo.quanInfo.getBizTag() == 1) {
            shopFlagView.setType(ShopFlagView.ShopFlagType.JI);
        } else if (couponInfo.quanInfo.getBizTag() == 2) {
            shopFlagView.setType(ShopFlagView.ShopFlagType.HUI);
        } else if (couponInfo.quanInfo.getBizTag() == 6) {
            shopFlagView.setType(ShopFlagView.ShopFlagType.DUI);
        }

        TextView t_ticket_name_text = (TextView) couponItemView.findViewById(R.id.t_brand_ticket_name_text);
        ImageView logo = (MJUrlImageView) couponItemView.findViewById(R.id.i_ticket_loge_image);
        ImageView iv_new_icon = (ImageView) couponItemView.findViewById(R.id.iv_new_icon);
        if (!TextUtils.isEmpty(couponInfo.quanInfo.getQuanLogoUrl())) {
            ((MJUrlImageView) logo).setImageUrl(couponInfo.quanInfo.getQuanLogoUrl());
        }

        if (couponInfo.quanInfo.isNewSales()) {
            iv_new_icon.setVisibility(VISIBLE);
        } else {
            iv_new_icon.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(couponInfo.quanInfo.getQuanName())) {
            t_ticket_name_text.setText(couponInfo.quanInfo.getQuanName());
        } else {
            t_ticket_name_text.setText("");
        }

        TextView t_coupon_flag = (TextView) couponItemView.findViewById(R.id.t_coupon_flag);
        TextView t_rule_text = (TextView) couponItemView.findViewById(R.id.t_preferential_message_text);

        if (!TextUtils.isEmpty(couponInfo.quanInfo.getCouponSubTitleTagText())) {
            t_coupon_flag.setVisibility(View.VISIBLE);
            t_coupon_flag.setText(couponInfo.quanInfo.getCouponSubTitleTagText());
        } else {
            t_coupon_flag.setVisibility(GONE);
        }

        t_rule_text.setText(TextUtils.isEmpty(couponInfo.quanInfo.getCouponSubTitle()) ? "" : couponInfo.quanInfo.getCouponSubTitle());

        TextView tradePriceText = (TextView) couponItemView.findViewById(R.id.t_immediate_price);
        ShopPriceTextView originalPriceText = (ShopPriceTextView) couponItemView.findViewById(R.id.t_immediate_old_price);
        // A positive points value shows the price in points. Otherwise the RMB prefix is followed
        // by the trade price, with "0" when that is empty. The original price always uses the same
        // RMB prefix with "0" as fallback.
        if (couponInfo.quanInfo.getPoints() > 0) {
            tradePriceText.setText(getContext().getString(R.string.shop_yuanbao_price,
                    String.valueOf(couponInfo.quanInfo.getPoints())));
        } else {
            tradePriceText.setText(new StringBuilder(getContext().getString(R.string.common_rmb)).
                    append((TextUtils.isEmpty(couponInfo.quanInfo.getTradePrice()) ? "0" : couponInfo.quanInfo.getTradePrice())).
                    toString());
        }
        originalPriceText.setText(new StringBuilder(getContext().getString(R.string.common_rmb)).
                append((TextUtils.isEmpty(couponInfo.quanInfo.getOriPrice()) ? "0" : couponInfo.quanInfo.getOriPrice())).
                toString());

        TextView t_use_time = (TextView) couponItemView.findViewById(R.id.t_use_time);
        String useTime = couponInfo.quanInfo.getUseTime();
        // The use time is shown only for bizTag 1 with a non-empty use time.
        if (couponInfo.quanInfo.getBizTag() == 1 && !TextUtils.isEmpty(useTime)) {
            t_use_time.setVisibility(View.VISIBLE);
            t_use_time.setText(couponInfo.quanInfo.getUseTime());
        } else {
            t_use_time.setVisibility(View.GONE);
        }

        TextView t_number_txt = (TextView) couponItemView.findViewById(R.id.t_immediate_number_txt);
        CouponInfo quanInfo = couponInfo.quanInfo;

        // Counts that are empty or at most zero become 0, so "-3" gives 0 and "15" gives 15. A
        // non-numeric count throws NumberFormatException from Integer.valueOf.
        int remaining = (TextUtils.isEmpty(couponInfo.remainingCount) || Integer.valueOf(couponInfo.remainingCount) <= 0) ? 0 : Integer.valueOf(couponInfo.remainingCount);
        int sold = (TextUtils.isEmpty(couponInfo.soldCount) || Integer.valueOf(couponInfo.soldCount) <= 0) ? 0 : Integer.valueOf(couponInfo.soldCount);

        String numTxt;
        // bizTag 2 always shows the sold count. Other tags use the sale state: 1 shows the
        // remaining count, 3 shows the sold-out count, and any other state also shows the
        // remaining count.
        if (couponInfo.quanInfo.getBizTag() != 2) {
            switch (couponInfo.quanInfo.getSaleState()) {
                case 1:
                    numTxt = String.format(Constant.REMAINING_FORMAT, remaining);
                    break;
                case 2:
                    // State 2 registers this row so that later reminder broadcasts can relabel it.
                    // The text depends on whether CouponNotificationUtil reports a reminder for
                    // this coupon for the current user.
                    ticketNotificationRemindViews.put(couponInfo.quanInfo.getQuanId(), couponItemView);
                    numTxt = CouponNotificationUtil.isTicketScheduledForCurrentUser(couponInfo.quanInfo.getQuanId())
                            ? getContext().getString(R.string.mall_preferential_unreminded_txt)
                            : getContext().getString(R.string.mall_preferential_remind_txt);
                    break;
                case 3:
                    numTxt = String.format(Constant.SOLD_OUT_FORMAT, sold);
                    break;
                default:
                    numTxt = String.format(Constant.REMAINING_FORMAT, remaining);
                    break;
            }
        } else {
            numTxt = getContext().getString(R.string.shop_sold, String.valueOf(sold));
        }
        t_number_txt.setText(numTxt);

        // Only non-instant coupons of type 3 or 4 continue past here. Those replace the trade
        // price with one string built from both prices (type 4 uses the punishment text and type 3
        // the discount text) and hide the separate original price.
        if (quanInfo.isInstant()
                || (quanInfo.getQuanType() != 3
                && quanInfo.getQuanType() != 4)) {
            return;
        }

        String oriPrice = TextUtils.isEmpty(quanInfo.getOriPrice()) ? "" : quanInfo.getOriPrice();
        String tradePrice = TextUtils.isEmpty(quanInfo.getTradePrice()) ? "" : quanInfo.getTradePrice();
        if (quanInfo.getQuanType() == 4) {
            tradePriceText.setText(getContext().getString(R.string.mall_price_punishment_txt, oriPrice, tradePrice));
        } else {
            tradePriceText.setText(getContext().getString(R.string.mall_price_discount_txt, oriPrice, tradePrice));
        }
        originalPriceText.setVisibility(GONE);
    }

    /**
     * Called from the broadcast receiver. Returns early when there are no coupons or no id. Only
     * rows registered in sale state 2 are found in the view map, and for those the label is
     * recomputed from the current reminder state.
     */
    private void setTicketNotificationView(String ticketID) {
        if (mallCouponInfoList == null || mallCouponInfoList.isEmpty() || TextUtils.isEmpty(ticketID)) {
            return;
        }

        for (MallCouponInfo info : mallCouponInfoList) {
            if (info.quanInfo.getQuanId().equals(ticketID)) {
                View itemView = ticketNotificationRemindViews.get(ticketID);
                if (itemView != null) {
                    TextView textView = (TextView) itemView.findViewById(R.id.t_immediate_number_txt);
                    if (CouponNotificationUtil.isTicketScheduledForCurrentUser(info.quanInfo.getQuanId())) {
                        textView.setText(R.string.mall_preferential_unreminded_txt);
                    } else {
                        textView.setText(R.string.mall_preferential_remind_txt);
                    }
                }
            }
        }
    }

    /**
     * Reads the coupon id extra from each local broadcast. A missing extra gives null, which
     * setTicketNotificationView ignores.
     */
    private BroadcastReceiver ticketNotificationRemindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String ticketID = intent.getStringExtra("CouponNotificationTicketId");
            setTicketNotificationView(ticketID);
        }
    };

    /**
     * Clears rights_list, then passes each entry, mallId, the container and an inflater to
     * RightsBaseActivity.bindRightItem. A null or empty onSaleQuansNew hides the section.
     */
    private void initRight() {
        List<RightsDetailInfo> onSaleQuansNew = mallDetailResult.data.onSaleQuansNew;
        if (onSaleQuansNew == null || onSaleQuansNew.size() <= 0) {
            rightLayout.setVisibility(GONE);
            return;
        }

        rightLayout.setVisibility(VISIBLE);
        showContent = true;

        LinearLayout rightListLayout = (LinearLayout) findViewById(R.id.rights_list);
        rightListLayout.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < onSaleQuansNew.size(); i++) {
            RightsBaseActivity.bindRightItem(mallId, rightListLayout, onSaleQuansNew.get(i), inflater);
        }
    }

    /**
     * Reports a CouponEnter click with the coupon id, its shop id and the navigation URL. It then
     * opens H5CommonActivity with that URL, titled with the coupon name.
     */
    class TicketDetail implements View.OnClickListener {
        MallCouponInfo couponInfo;

        TicketDetail(MallCouponInfo couponInfo) {
            this.couponInfo = couponInfo;
        }

        @Override
        public void onClick(View v) {
            CouponInfo quanInfo = couponInfo.quanInfo;
            String url = quanInfo.getNavUrl();

            Properties properties = getCommonPropertie();
            properties.put("couponId", "" + quanInfo.getQuanId());
            properties.put("shopId", "" + String.valueOf(quanInfo.getShopId()));
            properties.put("url", "" + url);
            TBSUtil.ctrlClickedWithLocation(v.getContext(), "CouponEnter", properties);

            Bundle bundle = new Bundle();
            bundle.putString("load_url_key", url);
            bundle.putString("title_key", couponInfo.quanInfo.getQuanName());
            startActivity(v.getContext(), H5CommonActivity.class, bundle);
        }
    }

    /**
     * A null bundle starts the activity with no extras. The context passed in must be able to
     * start activities.
     */
    private void startActivity(Context context, Class c, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(context, c);
        context.startActivity(intent);
    }

    /**
     * Returns a new Properties on each call, so a caller can add keys without affecting other
     * calls.
     */
    private Properties getCommonPropertie() {
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        properties.put("shopId", "" + shopId);
        return properties;
    }

    /**
     * Handles the header buttons by view id. Follow sends 0 (unfollow) when already followed and 1
     * otherwise. isFollowed changes only in attentionSuccess, so repeated taps before a reply send
     * the same request again.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        Context context = view.getContext();
        Properties properties = getCommonPropertie();
        if (id == R.id.lt_attention) {
            if (isFollowed) {
                presenter.requestAttentionShopItem(shopId, mallInfo.name, 0);
            } else {
                presenter.requestAttentionShopItem(shopId, mallInfo.name, 1);
            }
        } else if (id == R.id.ic_mall_logo_img || id == R.id.rt_content_view) {
            if (mallInfo != null) {
                TBSUtil.ctrlClickedWithLocation(context, "ShopIntro", getCommonPropertie());
                Bundle bundle = new Bundle();
                bundle.putParcelable("ShopInfoKey", mallInfo);
                bundle.putLong("ShopMallKey", mallId);
                startActivity(context, ShopInfoActivity.class, bundle);
            }

        } else if (id == R.id.lt_map_go) {
            if (mallInfo != null && mallInfo.attributes != null) {
                // navin is checked before navout, so a shop with both always takes the indoor
                // branch. If that branch's conditions fail, the outdoor map is not tried.
                if (mallInfo.attributes.serviceTools.contains("navin")) {
                    String mallGaoDeId = mallInfo.attributes.gdMallId;
                    if (!TextUtils.isEmpty(mallGaoDeId)) {
                        String storeGaoDeId = !TextUtils.isEmpty(mallInfo.attributes.gdFId) ? mallInfo.attributes.gdFId : mallInfo.gdStoreFId;
                        // The indoor map opens only when a mall id exists, a store id exists
                        // (gdFId first, then gdStoreFId), and PersonalModel reports INDOOR_MAP for
                        // that mall. Otherwise the tap does nothing.
                        if (!TextUtils.isEmpty(storeGaoDeId)
                                && PersonalModel.isMallContainService(mallGaoDeId, PersonalModel.MallServiceType.INDOOR_MAP)) {
                            TBSUtil.ctrlClickedWithLocation(context, "ShopNav", properties);
                            Intent intent = new Intent(context, IndoorMapActivity.class);
                            intent.putExtra("INDOOR_ALI_MALL_ID", mallId);
                            intent.putExtra("INDOOR_GAODE_MALL_ID", mallInfo.attributes.gdMallId);
                            storeGaoDeId = (TextUtils.isEmpty(mallInfo.attributes.gdFId) ? mallInfo.gdStoreFId : mallInfo.attributes.gdFId);
                            intent.putExtra("GAODE_STORE_ID_KEY", storeGaoDeId);
                            context.startActivity(intent);
                        }
                    }
                } else if (mallInfo.attributes.serviceTools.contains("navout")) {
                    String shopName = mallInfo.name;
                    if (!TextUtils.isEmpty(shopName) && !TextUtils.isEmpty(mallInfo.attributes.outdoor_table_id)) {
                        // posY is used as latitude and posX as longitude in the LatLng. For
                        // example, posY "30.27" and posX "120.15" give LatLng(30.27, 120.15). A
                        // non-numeric value throws NumberFormatException.
                        Double posY = Double.parseDouble(mallInfo.posY);
                        Double posX = Double.parseDouble(mallInfo.posX);
                        Poi shopPoi = new Poi(shopName, new LatLng(posY, posX));
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("POI_POINT", shopPoi);
                        bundle.putLong("MALL_ID", mallId);
                        bundle.putString("SHOP_ID", String.valueOf(mallInfo.id));
                        if (mallInfo.attributes != null) {
                            bundle.putString("MAP_ID", mallInfo.attributes.outdoor_table_id);
                        }
                        LatLonPoint llp = new LatLonPoint(shopPoi.getCoordinate().latitude, shopPoi.getCoordinate().longitude);
                        bundle.putParcelable("LOCATION_CENTER", llp);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(context, MapActivity.class);
                        // If a MapActivity is already in the task, the activities above it are
                        // removed and it receives this intent, instead of another map being added
                        // on top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }
            }
        } else if (id == R.id.lt_contact) {
            // Checks the bound user name again at tap time. The reply arrives in getTbNickSuccess
            // or getTbNickFail.
            boolean isBindUser = mallDetailResult.data != null
                    && !TextUtils.isEmpty(mallDetailResult.data.getTbUserName());
            if (isBindUser) {
                presenter.requestTbNick(mallDetailResult.data.getTbUserName());
            }
        } else if (id == R.id.lt_phone) {
            String phone = mallInfo.phone;
            if (callPhoneDialogFragment == null) {
                callPhoneDialogFragment = new CallPhoneDialogFragment();
            }
            ArrayList<String> phones = new ArrayList<>();
            // A comma-separated value becomes one entry per part; for example "123,456" gives two
            // numbers. Parts are not trimmed. The context must be a FragmentActivity for the cast
            // used to show the dialog.
            if (phone.contains(",")) {
                String[] phoneArray = phone.split(",");
                for (String eachPhone : phoneArray) {
                    phones.add(eachPhone);
                }
            } else {
                phones.add(phone);
            }
            callPhoneDialogFragment.setPhoneNumbers(phones);
            callPhoneDialogFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager());
        }
    }

    /**
     * Picks the action from the clicked view's string tag, compared without regard to case. Queue
     * taps come from the row tagged in initQueue, and pay taps come from the pay view built in
     * initPay.
     */
    class CategoryOnClickListener implements OnClickListener {

        private CategoryOnClickListener() {
        }

        @Override
        public void onClick(View view) {

            Properties properties = getCommonPropertie();
            String tag = (String) view.getTag();

            if ("qatno".equalsIgnoreCase(tag)) {
                TBSUtil.ctrlClickedWithLocation(view.getContext(), "Queue", properties);
                // Under isUserQueue, states 1 to 4 open the user's queue records. States 0, 5, 6,
                // 7 and 11 request the phone number, which continues in getUserPhoneSuccess. Other
                // states do nothing.
                int state = mallInfo.attributes.state;
                if (mallInfo.attributes.isQueue) {
                    if (mallInfo.attributes.isUserQueue) {
                        if (state == 2 || state == 3 || state == 1 || state == 4) {
                            Intent intent = new Intent();
                            intent.setClass(view.getContext(), QueueShopRecordActivity.class);
                            view.getContext().startActivity(intent);
                        } else if (state == 0 || state == 11 || state == 5 || state == 6 || state == 7) {
                            presenter.requestUserPhone();
                        }

                    }

                    // Checked separately from isUserQueue, not as an else, so when both flags are
                    // set both blocks run. State 0 requests the phone, and states 1, 2, 3, 9 and
                    // -1 show fixed toasts.
                    if (mallInfo.attributes.isPoiQueue) {
                        if (state == 0) {
                            presenter.requestUserPhone();
                        } else if (state == 1) {
                            ViewUtil.showToast("本店未营业, 暂时不能领号");
                        } else if (state == 2) {
                            ViewUtil.showToast("本店现在无需排队");
                        } else if (state == 3) {
                            ViewUtil.showToast("需现场取号");
                        } else if (state == 9) {
                            ViewUtil.showToast("商家未联网");
                        } else if (state == -1) {
                            ViewUtil.showToast("抱歉,系统任性了，暂时不能线上领号排队,稍后再试试");
                        }
                    }
                }
            } else if ("pay".equalsIgnoreCase(tag)) {
                // These puts replace the shopId and mallId already in properties with the values
                // stored by bind.
                properties.put("shopId", "" + mallDetailResult.data.poiInfo.id);
                properties.put("mallId", "" + mallId);
                TBSUtil.ctrlClickedWithLocation(getContext(), "PayBarCode", properties);

                Bundle bundle = new Bundle();
                bundle.putInt("from_where", 1);
                bundle.putLong("shop_id", shopId);
                bundle.putLong("mall_id", mallId);
                startActivity(getContext(), PayOnsiteNewActivity.class, bundle);
            } else if ("paybill".equalsIgnoreCase(tag)) {
                properties.put("shopId", "" + mallDetailResult.data.poiInfo.id);
                properties.put("mallId", "" + mallId);
                TBSUtil.ctrlClickedWithLocation(getContext(), "PaySelf", properties);

                // openNewVerFastBuy chooses the payment page. When set, QUICK_PAY_URL gets the
                // store id and name plus render flags through NavUtil.appendQuery. Otherwise
                // PAY_BILL_URL gets "?storeId=" added, for example "?storeId=42" for shopId 42.
                if(mallDetailResult.data.poiInfo.attributes.openNewVerFastBuy) {
                    Intent intent = new Intent(getContext(), H5CommonActivity.class);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("storeId", Long.valueOf(shopId).toString());
                    params.put("storeName", mallInfo.name);
                    params.put("__renderHtml", "1");
                    params.put("__renderTitle", mallInfo.name);
                    String url = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.QUICK_PAY_URL, null);
                    url = NavUtil.appendQuery(url, params);
                    intent.putExtra("load_url_key", url);
                    getContext().startActivity(intent);
                } else {
                    String url = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.PAY_BILL_URL, null);
                    url += "?storeId=" + shopId;

                    Intent intent = new Intent(getContext(), H5CommonActivity.class);
                    intent.putExtra("load_url_key", url);
                    getContext().startActivity(intent);
                }
            }
        }
    }
}
