/*
 * Confirms and pays for the coupon identified by the snapshotId intent extra. onCreate starts a
 * points-balance query and a confirm-order request; the confirm result comes back through
 * mHanlder, which sets purchaseType, the prices, the pay channels and the store ids, then asks for
 * the coupon rebate for the current amount. The quantity widget and the pay button read that
 * shared state: points purchases go through a confirm dialog, and the others create an order on
 * the "mj_vcard" or "alipay" channel. A created order waiting for payment is paid through the
 * Alipay PayTask, after which the order status is polled until it succeeds, closes or runs out of
 * retries. The created order is kept in model, and its tradeNo is passed to every later step and
 * result screen.
 */
package com.evtemex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.app.CertPayManager;
import com.alipay.android.app.pay.PayTask;
import com.evtemex.R;
import com.evtemex.adapter.BasePagerAdapter;
import com.evtemex.business.ConfirmRightsOrderBusiness;
import com.evtemex.business.CreateRightsOrderBusiness;
import com.evtemex.business.PreCallRebateItemsBusiness;
import com.evtemex.business.QueryRightsOrderAfterPaidBusiness;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;
import com.evtemex.business.datatype.ConfirmRightsOrderInfo;
import com.evtemex.business.datatype.CreateRightsInfo;
import com.evtemex.business.datatype.PayReturnRights;
import com.evtemex.business.datatype.QueryRightsOrderAfterPaidInfo;
import com.evtemex.business.datatype.QueryUserPointsService;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.eventbus.BuyCouponSuccessEvent;
import com.evtemex.model.ExchangePointsSuccess;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.AddAndSubNumView;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.viewpager.CirclePageIndicator;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Gets its progress dialog, toast and three-argument startActivity helpers from ScrollActivity.
 */
public class BuyCouponActivity extends ScrollActivity {


    /**
     * Counts the re-queries of the order status after payment. Each retry branch re-queries only
     * while this is below 20, so one payment gets at most 21 status queries in total. It is never
     * reset, and its current value is also sent with every status query.
     */
    private int queryCount = 0;
    /**
     * Bundle and intent keys under which the trade number and the user's phone number are passed
     * to the result and exchange screens.
     */
    public static final String TRADE_NO = "trade_no";
    public static final String USER_PHONE_NUMBER = "USER_PHONE_NUMBER";
    /**
     * Equals pointsPriceValue * couponNum. The confirm handler and the quantity listener recompute
     * it, and the pay click compares it with pointsRemain.
     */
    private long totalPoints;
    private ViewPager viewPager;
    private CirclePageIndicator circlePageIndicator;
    private Context mContext;
    /**
     * Starts at 1 in onCreate and follows the quantity widget. createRightsOrderRequest sends
     * nothing unless it is above zero.
     */
    private int couponNum;
    private AddAndSubNumView couponNumView;
    /**
     * Unit money price from the confirm response, formatted through UIUtils.formatPrice.
     * Multiplied by couponNum, it gives the displayed total, the rebate query amount and the
     * figure compared with the miaoCard balance.
     */
    private long couponPriceValue;
    private long ingotsPriceValue;
    private TextView couponOrigPrice, ingotsAmount, couponTotal, couponPrice, ingotsTotalAmount;
    private TextView subNameText, nameText, rebateYuanBaoName;
    /**
     * Null until the confirm response supplies it. While it is null, the pay button does nothing
     * and quantity changes only update couponNum.
     */
    private String purchaseType;
    private long pointsPriceValue;
    private View emptyImage;
    /**
     * Image URLs for the header pager. Each confirm response replaces them only when it carries a
     * non-null list.
     */
    private final List<String> picList = new ArrayList<String>(10);

    private Button couponPay;
    private ConfirmRightsOrderBusiness mConfirmRightsOrderBusiness;
    private CreateRightsOrderBusiness mCreateRightsOrderBusiness;
    private QueryRightsOrderAfterPaidBusiness mQueryRightsOrderAfterPaidBusiness;
    private CreateRightsInfo model;
    private TopBar topBar;
    /**
     * Read from the intent, defaulting to 0. At 0 neither the confirm request nor the create-order
     * request is sent.
     */
    private long snapshotId;
    /**
     * Comma-joined store ids built in the confirm handler, for example stores 11, 22 and 33 become
     * "11,22,33". While it is empty, precallRebateItemsRequest sends nothing.
     */
    private String storeIdStr;
    private String userPhoneNum;
    /**
     * Purchase limit from the confirm response. Above 0 it caps the quantity; at 0 (also its value
     * before the response arrives) every quantity change is refused with a notice; a negative
     * value imposes no cap.
     */
    private int totalCanBuy;
    private PreCallRebateItemsBusiness preCallRebateItemsBusiness;
    private NoticeDialog yuanBaoDialog;
    private NoticeDialog jifenDialog;
    private NoticeDialog miaoCardDialog;
    private long totalMoney;
    /**
     * Parsed from the points-balance response. It stays 0.0 if the data is null or the response
     * has not arrived yet, so a points purchase then fails the balance check.
     */
    private double pointsRemain;
    private RelativeLayout rebateYuanbaoArea;
    private RelativeLayout miaocardarea;
    private MJUrlImageView miaocardicon;
    /**
     * Set to true once the points-balance query has answered. Until then, tryDismiss leaves the
     * progress dialog on screen.
     */
    private boolean flag;
    private RelativeLayout miaocard_pay_area;
    /**
     * initViews and initHead must run before confirmRightsOrderRequest, because the confirm result
     * handled in mHanlder writes into the views they look up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buycoupon);
        mContext = this;
        couponNum = 1;
        snapshotId = getIntent().getLongExtra("snapshotId", 0);
        initViews();
        getPointsBalance();
        initHead();
        confirmRightsOrderRequest();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears the gate, so later handler messages dismiss the progress dialog only after a
        // points-balance answer sets it again; getPointsBalance is only started from onCreate.
        flag = false;
        Properties pro = new Properties();
        // Tags the page with the snapshotId as a string for TBSUtil page tracking.
        pro.put("snapshotId", snapshotId + "");
        TBSUtil.updatePageProperties2(this, pro);

    }

    /**
     * Looks up the header views that updateHead fills, so it has to run before any confirm result
     * is handled.
     */
    private void initHead() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);
        emptyImage = findViewById(R.id.emptyImage);
        nameText = (TextView) findViewById(R.id.text);
        subNameText = (TextView) findViewById(R.id.subText);
    }

    /**
     * Called by the points callback and at the start of every handler message. The dialog is
     * hidden only once the points query has answered, whichever of the two replies comes last.
     */
    public void tryDismiss() {
        if (flag) {
            dismissProgressDialog();
        }
    }
    /**
     * Shows the progress dialog and asks for the current user's points balance. onResult stores
     * the balance, and onMtopResponse opens the dismiss gate after the base class has handled the
     * response.
     */
    private void getPointsBalance() {
        showProgressDialog(getString(R.string.is_loding));
        QueryUserPointsService getPointsService = new QueryUserPointsService();
        getPointsService.queryPointBalance(null, PersonalModel.getInstance().getCurrentUserId(), null, null, new CallBack(this) {
            @Override
            public void onResult(ResponseParameter parameter) {
                QueryUserPointsService.GetPointsResponseData data = (QueryUserPointsService.GetPointsResponseData)
                        parameter.getMtopBaseReturn().getData();
                if (null != data) {
                    // Double.parseDouble throws NumberFormatException if the model string is not
                    // numeric.
                    pointsRemain = Double.parseDouble(data.model);
                }
            }

            @Override
            public void onMtopResponse(RemoteContext remoteContext, Map<String, Object> rawData, MtopResponse mtopResponse) {
                super.onMtopResponse(remoteContext, rawData, mtopResponse);
                flag = true;
                tryDismiss();
            }
        });
    }
    /**
     * Fills the header from the confirm result: a picture pager, the store name line and the
     * plain-text item name.
     */
    private void updateHead(final ConfirmRightsOrderInfo model) {
        // A null picture list keeps the previously shown pictures instead of clearing them.
        if (model.getPicUrl() != null) {
            picList.clear();
            picList.addAll(model.getPicUrl());
        }

        // With no pictures the pager is still given an adapter, but the placeholder image is
        // shown.
        if (picList.size() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
        }

        // Each page creates a full-size, center-cropped image view. getRealPosition maps the pager
        // position to an index in picList, because the adapter runs in cycle mode.
        BasePagerAdapter adapter = new BasePagerAdapter(picList) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MJUrlImageView view = new MJUrlImageView(BuyCouponActivity.this);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                view.setImageUrl(BuyCouponActivity.this.picList.get(getRealPosition(position)));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                return view;
            }
        };

        adapter.isCycleFlow(true);
        viewPager.setAdapter(adapter);
        // The indicator and the middle start position are only used when there is more than one
        // picture to cycle through.
        if (picList.size() > 1) {
            circlePageIndicator.setVisibility(View.VISIBLE);
            circlePageIndicator.setViewPager(viewPager);
            circlePageIndicator.setRealCount(picList.size());
            // Starts at the largest multiple of the picture count that is not above half of the
            // adapter count. For example, a count of 1000 with 3 pictures gives 500 - 500 % 3 =
            // 498, leaving room to swipe both ways.
            int startPoint = viewPager.getAdapter().getCount() / 2 - (viewPager.getAdapter().getCount() / 2) % picList.size();
            viewPager.setCurrentItem(startPoint, true);
        } else {
            circlePageIndicator.setVisibility(View.GONE);
        }

        List<ConfirmRightsOrderInfo.StoreInfo> storeInfoList = model.getStores();
        if (null != storeInfoList && storeInfoList.size() > 0) {
            ConfirmRightsOrderInfo.StoreInfo oneStore = storeInfoList.get(0);
            // One store shows its name alone; a count of 3 shows the first store's name followed
            // by "等3家". A count of 0 or less leaves nameText unchanged.
            if (model.getStoreCount() == 1) {
                nameText.setText(oneStore.storeName);
                nameText.setVisibility(View.VISIBLE);
            } else if (model.getStoreCount() > 1) {
                nameText.setText(oneStore.storeName + "等" + model.getStoreCount() + "家");
                nameText.setVisibility(View.VISIBLE);
            }
        }
        // Html.fromHtml(...).toString() strips markup from the item name, so only its plain text
        // is shown.
        subNameText.setText(Html.fromHtml(model.getName()).toString());
        subNameText.setVisibility(View.VISIBLE);
    }

    /**
     * Wires the top bar, the quantity widget, the pay button and the miaoCard selector; the price
     * views stay empty until the confirm result arrives.
     */
    private void initViews() {
        topBar = (TopBar) findViewById(R.id.buy_coupon_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setTitle("订单确认");
        ingotsAmount = (TextView) findViewById(R.id.ingots_amount);
        ingotsTotalAmount = (TextView) findViewById(R.id.ingots_total_amount);
        miaocard_pay_area = (RelativeLayout)findViewById(R.id.miaocard_pay_area);
        miaocard_pay_area.setVisibility(View.GONE);
        couponNumView = (AddAndSubNumView) findViewById(R.id.add_and_sub);
        couponNumView.setOnNumChangeListener(new AddAndSubNumView.OnNumChangeListener() {

            @Override
            public void onNumChange(View v, int num) {
                // couponNum takes the new value before the limit check, so it already holds a
                // refused number when the method returns early.
                couponNum = num;
                if (totalCanBuy > 0) {
                    // With a limit of 2, asking for 3 resets the widget to 2, shows the limit
                    // notice and skips the price update and the rebate query.
                    if (num > totalCanBuy) {
                        couponNumView.setNum(totalCanBuy);
                        RightsBaseActivity.showNotice(v.getContext(), false,
                                "限购了", "别太贪心,给别人留点吧~");
                        return;
                    }
                } else if (totalCanBuy == 0) {
                    RightsBaseActivity.showNotice(v.getContext(), false,
                            "限购了", "别太贪心,给别人留点吧~");
                    return;
                }

                // Recomputes the totals for the current purchase type in the same way the confirm
                // handler first drew them.
                if (!TextUtils.isEmpty(purchaseType)) {
                    if(purchaseType.equalsIgnoreCase("MONEY")){
                        couponTotal.setText("¥ " + UIUtils.formatPrice((couponPriceValue * couponNum)));
                        couponPay.setText(UIUtils.formatPrice((couponPriceValue * couponNum)) + "元" + "    " + "确认付款");
                        totalMoney = couponPriceValue * couponNum;
                    }else if(purchaseType.equalsIgnoreCase("INGOTS")){
                        couponTotal.setText((ingotsPriceValue * couponNum) + "个元宝");
                        couponPay.setText("0元" + "   " + "确认付款");
                    }else if(purchaseType.equalsIgnoreCase("POINTS")){
                        couponPrice.setText(pointsPriceValue+" 积分");
                        couponTotal.setText((pointsPriceValue * couponNum)+" 积分");
                        totalPoints= pointsPriceValue * couponNum;
                        // For 300 points the label reads "确认支付(300积分)". The size span starts at
                        // index 4, the opening bracket, so the bracketed amount is drawn at 12dp
                        // while the first four characters keep the button's size.
                        String itemName = "确认支付(" + totalPoints + "积分)";
                        SpannableStringBuilder span = new SpannableStringBuilder(itemName);
                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
                        span.setSpan(sizeSpan, 4, itemName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        couponPay.setText(span);
                    }else if(purchaseType.equalsIgnoreCase("MONEY_INGOTS")){
                        couponTotal.setText("¥ " + UIUtils.formatPrice((couponPriceValue * couponNum)));
                        // For 5 ingots times 2 the text is "加10个元宝". The first character and the
                        // last three are drawn in the normal color, and the span from 1 to length
                        // - 3 colors "10" red.
                        String userNum = "加" + (ingotsPriceValue * couponNum) + "个元宝";
                        SpannableStringBuilder builder = new SpannableStringBuilder(userNum);
                        ForegroundColorSpan numSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
                        ForegroundColorSpan normalTextSpan = new ForegroundColorSpan(getResources().getColor(R.color.tf_D_black));
                        builder.setSpan(normalTextSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(numSpan, 1, userNum.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        builder.setSpan(normalTextSpan, userNum.length() - 3, userNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ingotsTotalAmount.setText(builder);
                        String yuanmoney = new String();
                        // When the product is negative, the money part stays empty and the button
                        // shows only the confirm text.
                        if(couponPriceValue * couponNum >= 0){
                            yuanmoney = UIUtils.formatPrice((couponPriceValue * couponNum))+"元";
                        }
                        String subtotal = yuanmoney + "    " + "确认付款";
                        couponPay.setText(subtotal);
                    }
                    // The rebate depends on couponPriceValue * couponNum, so it is asked for again
                    // after every accepted quantity change.
                    precallRebateItemsRequest();
                }
            }
        });
        couponPrice = (TextView) findViewById(R.id.coupon_price);
        couponOrigPrice = (TextView) findViewById(R.id.orig_price);
        couponOrigPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        couponTotal = (TextView) findViewById(R.id.coupon_total);

        couponPay = (Button) findViewById(R.id.buy_coupon_button);
        couponPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // POINTS goes to the balance check and the exchange dialog. Every other type
                // creates an order on the "mj_vcard" or "alipay" channel.
                if(purchaseType != null){
                    if(purchaseType.equals("POINTS")){
                        // The points check compares the balance fetched at start-up with the local
                        // total; the server is not asked again.
                        if (pointsRemain < Double.valueOf(totalPoints)) {
                            jifen_notenough();
                        } else {
                            exchange();
                        }
                    }else{
                        // hasMiaoCard runs before the balance comparison because it refreshes
                        // miaoCardbalance and miaoCardInfo. For example, a balance of 5000 against
                        // a price of 2000 times 3 (6000) opens the top-up dialog instead of
                        // creating the order.
                        if (hasMiaoCard(channel) && select == true) {
                            if(miaoCardbalance >= couponPriceValue*couponNum){
                                createRightsOrderRequest("mj_vcard");
                            }else {
                                miaoCard(miaoCardbalance);
                            }
                        } else {
                            createRightsOrderRequest("alipay");
                        }
                    }
                }
            }
        });

        rebateYuanbaoArea = (RelativeLayout) findViewById(R.id.rebate_yuanbao_area);
        rebateYuanBaoName = (TextView) findViewById(R.id.rebate_yuanbao_name);

        miaocardarea = (RelativeLayout) findViewById(R.id.miaocard_select_area);
        miaocardicon = (MJUrlImageView) findViewById(R.id.miaocard_select_icon);

        // Toggles whether the miaoCard is used to pay. select starts true, so the card is chosen
        // by default whenever a miaoCard channel exists.
        miaocardarea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (select) {
                    miaocardicon.setImageResource(R.drawable.rights_xuanze);
                    select = false;
                } else {

                    miaocardicon.setImageResource(R.drawable.rights_xuanzhong);
                    select = true;
                }
            }
        });
    }

    /**
     * Cancels the listener of any earlier confirm request before replacing it, so only the newest
     * request reports to mHanlder.
     */
    private void confirmRightsOrderRequest() {
        if (snapshotId != 0) {
            showProgressDialog(getString(R.string.is_loding));
            if (null != mConfirmRightsOrderBusiness) {
                mConfirmRightsOrderBusiness.cancelListener();
                mConfirmRightsOrderBusiness = null;
            }
            mConfirmRightsOrderBusiness = new ConfirmRightsOrderBusiness(mHanlder, BuyCouponActivity.this);
            mConfirmRightsOrderBusiness.confirmRightsOrder(snapshotId);
        }
    }

    /**
     * Asks for the rebate on the store list and the current money total. It only runs once the
     * confirm handler has built storeIdStr, and it cancels any earlier rebate request.
     */
    private void precallRebateItemsRequest() {
        if (!TextUtils.isEmpty(storeIdStr)) {
            showProgressDialog(getString(R.string.is_loding));
            if (null != preCallRebateItemsBusiness) {
                preCallRebateItemsBusiness.cancelListener();
                preCallRebateItemsBusiness = null;
            }
            preCallRebateItemsBusiness = new PreCallRebateItemsBusiness(mHanlder, BuyCouponActivity.this);
            preCallRebateItemsBusiness.queryPreCallRebateItems(PersonalModel.getInstance().getCurrentUserId(), storeIdStr,
                    (couponPriceValue * couponNum));
        }
    }

    /**
     * For "5" the note reads "支付并使用可获得5个元宝". The red span runs from the 8-character prefix to the
     * start of the 3-character suffix, coloring only the number.
     */
    private void setYuanbaoNoteColor(String yuanbaonum) {
        String yuanbaoNote = "支付并使用可获得" + yuanbaonum + "个元宝";
        SpannableStringBuilder builder = new SpannableStringBuilder(yuanbaoNote);
        ForegroundColorSpan numSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        ForegroundColorSpan normalTextSpan = new ForegroundColorSpan(getResources().getColor(R.color.tf_D_black));
        builder.setSpan(normalTextSpan, 0, "支付并使用可获得".length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(numSpan, "支付并使用可获得".length(), yuanbaoNote.length() - "个元宝".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(normalTextSpan, yuanbaoNote.length() - "个元宝".length(), yuanbaoNote.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rebateYuanBaoName.setText(builder);
    }

    /**
     * 创建订单请求
     */
    private void createRightsOrderRequest(String channelId) {
        // Sends nothing without a snapshot or a positive quantity. channelId is "mj_vcard" or
        // "alipay" from the pay button, or null from the points exchange dialog.
        if (snapshotId != 0 && couponNum > 0) {
            Properties pro = new Properties();
            pro.put("snapshotId", snapshotId + "");
            pro.put("cnt", couponNum);
            // Records a PayConfirm click carrying the snapshot and the quantity before the request
            // is sent.
            sendUserTrack("PayConfirm", pro);

            showProgressDialog(getString(R.string.is_loding));
            // When no city has been stored, the preference lookups fall back to these default code
            // and name values.
            String cityCode = SharePreferenceHelper.getInstance().getPreferences().getString("CITY_CODE_KEY", "0571");
            String cityName = SharePreferenceHelper.getInstance().getPreferences().getString("CITY_NAME_KEY", "杭州");
            // Drops the listener of any earlier create-order request, so a repeated tap cannot
            // deliver two results to the handler.
            if (null != mCreateRightsOrderBusiness) {
                mCreateRightsOrderBusiness.cancelListener();
                mCreateRightsOrderBusiness = null;
            }
            mCreateRightsOrderBusiness = new CreateRightsOrderBusiness(mHanlder, BuyCouponActivity.this);
            mCreateRightsOrderBusiness.createRightsOrder(snapshotId, couponNum, cityCode, cityName, channelId);
        }
    }


    /**
     * Shown when the order fails for lack of ingots. Button index 0 closes the screen, and index 1
     * opens the given URL in H5CommonActivity.
     */
    private void yuanBao(final String loadUrl) {
        // Cancels any dialog still open from an earlier failure, so only one is shown at a time.
        if (yuanBaoDialog != null) {
            yuanBaoDialog.cancel();
        }
        yuanBaoDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {

            @Override
            public void onClick(View v, int type) {
                switch (type) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        // The try block keeps a failed activity start from escaping the click
                        // handler; the error is only printed.
                        try {
                            Intent intent = new Intent();
                            intent.setClass(BuyCouponActivity.this, H5CommonActivity.class);
                            intent.putExtra("load_url_key", loadUrl);
                            intent.putExtra("title_key", "我的元宝");
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        yuanBaoDialog.setNoticeText("抱歉,您在本商城里的元宝数不够!了解如何赚元宝?");
        yuanBaoDialog.addNoticeButton("取消");
        yuanBaoDialog.addNoticeButton("去看看");
        yuanBaoDialog.show();
    }
    /**
     * Tells the user the points balance is too low. Its single button closes the whole screen, not
     * just the dialog.
     */
    public void jifen_notenough() {
        if (jifenDialog != null) {
            jifenDialog.cancel();
        }
        jifenDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {

            @Override
            public void onClick(View v, int type) {
                finish();
            }
        });
        jifenDialog.setNoticeText("非常抱歉,您的积分不够\n购物攒积分哦!");
        jifenDialog.addNoticeButton("知道了");
        jifenDialog.show();
    }

    /**
     * Asks the user to confirm spending totalPoints and reuses the jifenDialog field. Button 0
     * closes the dialog, and button 1 creates the order with a null channel.
     */
    public void exchange() {
        if (jifenDialog != null) {
            jifenDialog.cancel();
        }
        jifenDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {

            @Override
            public void onClick(View v, int type) {
                if (type == 0) {
                    jifenDialog.dismiss();
                } else if (type == 1) {
                    createRightsOrderRequest(null);
                }
            }
        });
        jifenDialog.setNoticeText("兑换将使用您的" + totalPoints + "个积分\n确认兑换吗?");
        jifenDialog.addNoticeButton("不兑换");
        jifenDialog.addNoticeButton("兑换");
        jifenDialog.show();
    }

    /**
     * The cardId argument receives the miaoCard balance from the pay click and is shown formatted
     * as the most the card can pay.
     */
    public void miaoCard(long cardId) {
        if (miaoCardDialog != null) {
            miaoCardDialog.cancel();
        }
        miaoCardDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {

            @Override
            public void onClick(View v, int type) {
                // Button 1 opens the recharge page with the card number from miaoCardInfo, which
                // hasMiaoCard set just before, and then closes this screen.
                if (type == 1) {
                    // 此处进入充值界面
                    Bundle bundle = new Bundle();
                    bundle.putString("CARDNO", miaoCardInfo.cardNo);
                    NavUtil.navigateWithBundle(BuyCouponActivity.this, "miaojie://membership/recharge?", bundle);
                    finish();
                }
            }
        });
        miaoCardDialog.setNoticeText("余额不足,您的喵卡最多可以支付" + UIUtils.formatPrice(cardId) + "元");
        miaoCardDialog.addNoticeButton("取消");
        miaoCardDialog.addNoticeButton("为喵卡充值");
        miaoCardDialog.show();
    }

    /**
     * The balance and channel entry of the miaoCard found by the latest hasMiaoCard call; channel
     * holds the pay channels from the confirm result.
     */
    private long miaoCardbalance;
    private boolean select = true;
    private List<ConfirmRightsOrderInfo.ChannelInfo> channel;
    private ConfirmRightsOrderInfo.ChannelInfo miaoCardInfo;

    /**
     * Scans the channels for the first one named "mj_vcard", ignoring case, and caches its entry
     * and balance as a side effect. With no such channel, both cached values keep their previous
     * contents.
     */
    private boolean hasMiaoCard(List<ConfirmRightsOrderInfo.ChannelInfo> channel) {
        boolean hasMiaoCard = false;
        if (channel != null && !channel.isEmpty()) {
            for (int i = 0; i < channel.size(); i++) {
                if (channel.get(i).channel.equalsIgnoreCase("mj_vcard")) {
                    miaoCardInfo = channel.get(i);
                    miaoCardbalance = channel.get(i).balance;
                    hasMiaoCard = true;
                    break;
                }
            }
        }
        return hasMiaoCard;
    }

    /**
     * Receives every business result by its what code. It is created with the activity on the main
     * thread, so its cases can update views directly.
     */
    Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;

            // Every result first tries to hide the progress dialog, which only happens once the
            // points query has answered.
            tryDismiss();
            switch (what) {
                // Confirm result: sets the price state and layout for the purchase type, then the
                // limit, the header, the store ids and the rebate query.
                case 80214: // 确认订单成功
                    ConfirmRightsOrderInfo confirmrightsOrderInfo = (ConfirmRightsOrderInfo) msg.obj;
                    channel = confirmrightsOrderInfo.payChannel;
                    userPhoneNum = confirmrightsOrderInfo.getExtendsMap().phoneNum;
                    if (null != confirmrightsOrderInfo) {

                        if (!TextUtils.isEmpty(confirmrightsOrderInfo.getExtendsMap().purchaseType)) {
                            purchaseType = confirmrightsOrderInfo.getExtendsMap().purchaseType;
                        }
                        // MONEY shows the money price struck against the original price, and
                        // offers the miaoCard area only when that channel exists.
                        if(confirmrightsOrderInfo.getExtendsMap().purchaseType.equalsIgnoreCase("MONEY")){
                            if(hasMiaoCard(channel)){
                                miaocard_pay_area.setVisibility(View.VISIBLE);
                            }
                            couponPriceValue = confirmrightsOrderInfo.getExtendsMap().moneyAmount;
                            ingotsAmount.setVisibility(View.GONE);
                            couponPrice.setVisibility(View.VISIBLE);
                            couponOrigPrice.setVisibility(View.VISIBLE);
                            couponPrice.setText("¥ "
                                    + UIUtils.formatPrice(confirmrightsOrderInfo.getExtendsMap().moneyAmount));
                            couponOrigPrice.setText("¥ "
                                    + UIUtils.formatPrice(confirmrightsOrderInfo.getExtendsMap().origPrice));
                            ingotsTotalAmount.setVisibility(View.GONE);
                            couponTotal.setVisibility(View.VISIBLE);
                            couponTotal.setText("¥ "
                                    + UIUtils.formatPrice(confirmrightsOrderInfo.getExtendsMap().moneyAmount * couponNum));
                            couponPay.setText(UIUtils.formatPrice((couponPriceValue * couponNum)) + "元" + "    " + "确认付款");
                            couponPay.setBackgroundColor(getResources().getColor(R.color.red));
                        }else if(confirmrightsOrderInfo.getExtendsMap().purchaseType.equalsIgnoreCase("INGOTS")){
                            miaocard_pay_area.setVisibility(View.GONE);
                            ingotsPriceValue = confirmrightsOrderInfo.getExtendsMap().ingotsAmount;
                            ingotsAmount.setVisibility(View.GONE);
                            couponPrice.setVisibility(View.VISIBLE);
                            couponOrigPrice.setVisibility(View.VISIBLE);
                            couponOrigPrice.setText("¥ "
                                    + UIUtils.formatPrice(confirmrightsOrderInfo.getExtendsMap().origPrice));
                            couponPrice.setText((ingotsPriceValue) + "个元宝");
                            ingotsTotalAmount.setVisibility(View.GONE);
                            couponTotal.setVisibility(View.VISIBLE);
                            couponTotal.setText((ingotsPriceValue * couponNum) + "个元宝");
                            couponPay.setText("0元" + "   " + "确认付款");
                            couponPay.setBackgroundColor(getResources().getColor(R.color.red));
                        }else if(confirmrightsOrderInfo.getExtendsMap().purchaseType.equals("POINTS")){
                            pointsPriceValue = confirmrightsOrderInfo.getExtendsMap().pointAmount;
                            miaocard_pay_area.setVisibility(View.GONE);
                            couponOrigPrice.setVisibility(View.GONE);
                            ingotsAmount.setVisibility(View.GONE);
                            ingotsTotalAmount.setVisibility(View.GONE);
                            couponPrice.setVisibility(View.VISIBLE);
                            couponTotal.setVisibility(View.VISIBLE);
                            totalPoints = pointsPriceValue * couponNum;
                            couponPrice.setText(pointsPriceValue+" 积分");
                            couponTotal.setText((pointsPriceValue * couponNum)+" 积分");
                            String itemName = "确认支付(" + totalPoints + "积分)";
                            SpannableStringBuilder span = new SpannableStringBuilder(itemName);
                            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
                            span.setSpan(sizeSpan, 4, itemName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            couponPay.setText(span);
                            couponPay.setBackgroundColor(getResources().getColor(R.color.red));
                        }else if(confirmrightsOrderInfo.getExtendsMap().purchaseType.equalsIgnoreCase("MONEY_INGOTS")){
                            if(hasMiaoCard(channel)){
                                miaocard_pay_area.setVisibility(View.VISIBLE);
                            }
                            couponPriceValue = confirmrightsOrderInfo.getExtendsMap().moneyAmount;
                            ingotsPriceValue = confirmrightsOrderInfo.getExtendsMap().ingotsAmount;
                            ingotsAmount.setVisibility(View.VISIBLE);
                            couponPrice.setVisibility(View.VISIBLE);
                            couponOrigPrice.setVisibility(View.VISIBLE);
                            couponPrice.setText("¥ "
                                    + UIUtils.formatPrice(confirmrightsOrderInfo.getExtendsMap().moneyAmount));
                            couponOrigPrice.setText("¥ "
                                    + UIUtils.formatPrice(confirmrightsOrderInfo.getExtendsMap().origPrice));
                            ingotsAmount.setText("加" + ingotsPriceValue + "个元宝");
                            ingotsTotalAmount.setVisibility(View.VISIBLE);
                            couponTotal.setVisibility(View.VISIBLE);
                            couponTotal.setText("¥ "
                                    + UIUtils.formatPrice(confirmrightsOrderInfo.getExtendsMap().moneyAmount * couponNum));
                            String userNum1 = "加" + (ingotsPriceValue * couponNum) + "个元宝";
                            SpannableStringBuilder builder1 = new SpannableStringBuilder(userNum1);
                            ForegroundColorSpan numSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
                            ForegroundColorSpan normalTextSpan = new ForegroundColorSpan(getResources().getColor(R.color.tf_D_black));
                            builder1.setSpan(normalTextSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder1.setSpan(numSpan, 1, userNum1.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            builder1.setSpan(normalTextSpan, userNum1.length() - 3, userNum1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ingotsTotalAmount.setText(builder1);
                            String yuanmoney = new String();
                            if(couponPriceValue * couponNum >= 0){
                                yuanmoney = UIUtils.formatPrice((couponPriceValue * couponNum))+"元";
                            }
                            String subtotal = yuanmoney + "    " + "确认付款";
                            couponPay.setText(subtotal);
                            couponPay.setBackgroundColor(getResources().getColor(R.color.red));
                        }
                        // Set after the purchase branches, so the limit applies to every later
                        // quantity change.
                        totalCanBuy = confirmrightsOrderInfo.getTotalCanBuy();
                        updateHead(confirmrightsOrderInfo);
                        List<ConfirmRightsOrderInfo.StoreInfo> storeInfoList = confirmrightsOrderInfo.getStores();
                        if (null != storeInfoList && storeInfoList.size() > 0) {
                            // Joins the ids with a comma after every store except the last, for
                            // example 11 and 22 give "11,22".
                            for (int i = 0; i < storeInfoList.size(); i++) {
                                if (i == storeInfoList.size() - 1) {
                                    if (!TextUtils.isEmpty(storeIdStr)) {
                                        storeIdStr += storeInfoList.get(i).storeId;
                                    } else {
                                        storeIdStr = storeInfoList.get(i).storeId + "";
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(storeIdStr)) {
                                        storeIdStr += storeInfoList.get(i).storeId + ",";
                                    } else {
                                        storeIdStr = storeInfoList.get(i).storeId + ",";
                                    }
                                }
                            }
                        }
                        // Must follow the store-id loop, because the rebate query needs
                        // storeIdStr.
                        precallRebateItemsRequest();
                    }
                    break;
                // Order-creation result. WAIT_BUYER_PAY with a sign goes to Alipay, TRADE_SUCCESS
                // does nothing here, and any other status counts as completed.
                case 80211: // 创建订单成功
                    CreateRightsInfo createRightsInfo = (CreateRightsInfo) msg.obj;
                    // Kept in a field because the payment callbacks, the status polling and the
                    // failure screen all read model.tradeNo.
                    model = createRightsInfo;
                    if (model != null) {
                        if (model.success) {
                            if (model.status != null) {
                                if (model.status.equalsIgnoreCase(WAIT_BUYER_PAY)) {
                                    // 等待买家付款，调用支付宝
                                    if (!TextUtils.isEmpty(model.sign)) {
                                        toCallAlipay(model.sign);
                                    }
                                } else if (model.status.equalsIgnoreCase(TRADE_SUCCESS)) {
                                    // 交易成功时不做处理
                                } else {
                                    // A points order posts the purchase event, opens the exchange
                                    // screen, and broadcasts the remaining points worked out
                                    // locally, for example 1000 - 300 = 700.
                                    if(purchaseType.equalsIgnoreCase("POINTS")){
                                        EventBus.getDefault().post(new BuyCouponSuccessEvent(snapshotId));
                                        Bundle b = new Bundle();
                                        b.putString(TRADE_NO, model.tradeNo);
                                        b.putString(USER_PHONE_NUMBER, userPhoneNum);
                                        b.putLong("snapshotId", snapshotId);
                                        startActivity(ExchangeActivity.class, b, false);
                                        double totalpoint = pointsRemain - totalPoints;
                                        EventBus.getDefault().post(new ExchangePointsSuccess(totalpoint));
                                        finish();
                                    }else{
                                        Bundle b = new Bundle();
                                        b.putString(TRADE_NO, model.tradeNo);
                                        b.putLong("snapshotId", snapshotId);
                                        startActivity(BuyCouponSuccessActivity.class, b, false);
                                        finish();
                                    }
                                }
                            }
                        } else {
                            // A failed order reporting too few ingots shows the ingots dialog only
                            // when a help URL came with it; any other failure shows its error
                            // message and notice.
                            if (model.ingotsNotEnough) {
                                // 由于元宝不足
                                if (!TextUtils.isEmpty(model.ingotsUrl)) {
                                    yuanBao(model.ingotsUrl);
                                }
                            } else {
                                RightsBaseActivity.showNotice(mContext, false, model.errorMsg,
                                        model.notice);
                            }
                        }
                    }

                    break;
                // This case, like the next one and 80243, carries a String error in obj and shows
                // it only when it is non-empty.
                case 80213:
                    String errMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errMsg)) {
                        toast(errMsg);
                    }
                    break;

                case 80216:
                    String errMsg1 = (String) msg.obj;
                    if (!TextUtils.isEmpty(errMsg1)) {
                        toast(errMsg1);
                    }
                    break;
                // Rebate result: the rebate line is shown only when the quantity is positive, and
                // hidden for a null result or zero.
                case 80241: // 返元宝查询成功
                    PayReturnRights payReturnRights = (PayReturnRights) msg.obj;
                    if (null != payReturnRights && payReturnRights.quantity > 0) {
                        rebateYuanbaoArea.setVisibility(View.VISIBLE);
                        String quantity = payReturnRights.quantity + "";
                        setYuanbaoNoteColor(quantity);
                    } else {
                        rebateYuanbaoArea.setVisibility(View.GONE);
                    }
                    break;
                case 80243:
                    String err = (String) msg.obj;
                    if (!TextUtils.isEmpty(err)) {
                        toast(err);
                    }
                    break;
                // Order status after payment. TRADE_SUCCESS or TRADE_FINISHED leads to the success
                // screen, and TRADE_CLOSED to the failure screen.
                case 80219: // 支付结果查询成功
                    QueryRightsOrderAfterPaidInfo queryInfo = (QueryRightsOrderAfterPaidInfo) msg.obj;
                    if (null != queryInfo && null != queryInfo.getTradeStatus()) {
                        if (queryInfo.getTradeStatus().equalsIgnoreCase(TRADE_SUCCESS)
                                || queryInfo.getTradeStatus().equalsIgnoreCase(TRADE_FINISHED)) {
                            EventBus.getDefault().post(new BuyCouponSuccessEvent(snapshotId));
                            Bundle b = new Bundle();
                            b.putString(TRADE_NO, model.tradeNo);
                            b.putLong("snapshotId", snapshotId);
                            startActivity(BuyCouponSuccessActivity.class, b, false);
                            finish();
                        } else if (queryInfo.getTradeStatus().equalsIgnoreCase(TRADE_CLOSED)) {
                            // 如果返回的是交易已经关闭
                            buyCouponFailedAcitivity();
                        } else {
                            // 如果返回的是未知状态，继续进行 轮询
                            if (queryCount < 20) {
                                queryRightsOrderAfterPaid(model.tradeNo);
                                queryCount++;
                            } else {
                                buyCouponFailedAcitivity();
                            }
                        }
                    }
                    break;
                // A failed status query shares the same retry counter, so errors and unknown
                // results together use up the 20 retries.
                case 80217: // 支付结果查询失败
                    String error = (String) msg.obj;
                    if (!TextUtils.isEmpty(error)) {
                        toast(error);
                    }
                    if (queryCount < 20) {
                        queryRightsOrderAfterPaid(model.tradeNo);
                        queryCount++;
                    } else {
                        buyCouponFailedAcitivity();
                    }
                    break;
                // An unknown payment result also retries under the shared counter.
                case 80218: // 支付结果未知
                    if (queryCount < 20) {
                        queryRightsOrderAfterPaid(model.tradeNo);
                        queryCount++;
                    } else {
                        buyCouponFailedAcitivity();
                    }
                    break;
                // A network error only shows a toast and does not retry.
                case 39313: // 网络错误
                    toast(getString(R.string.no_net));
                    break;
            }
        }
    };
    public static final String PACKAGE_NAME = "com.evtemex";
    /**
     * 支付成功
     */
    public static final String TRADE_SUCCESS = "TRADE_SUCCESS";
    /**
     * 交易成功且结束，即不可再做任何操作,
     */
    public static final String TRADE_FINISHED = "TRADE_FINISHED";
    /**
     * TRADE_CLOSED 未付款交易超时关闭，或支付完成后全额退款
     */
    public static final String TRADE_CLOSED = "TRADE_CLOSED";
    /**
     * WAIT_FOR_CONFIRM 商家预约接单前，买家已扣款
     */
    public static final String WAIT_FOR_CONFIRM = "WAIT_FOR_CONFIRM";

    /**
     * WAIT_BUYER_PAY 交易创建，等待买家付款。
     */
    public static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";
    /**
     * MIAOCARD_PAID 喵卡已经支付
     */
    public static final String MIAOCARD_PAID = "MIAOCARD_PAID";
    /**
     * POINTS_PAID 积分已经支付
     */
    public static final String POINTS_PAID = "POINTS_PAID";

    /**
     * 购买抵用券支付失败
     */
    private void buyCouponFailedAcitivity() {
        // Reads model.tradeNo, so it is only reachable after an order has been created, and closes
        // this screen after opening the failure screen.
        Bundle bundle = new Bundle();
        bundle.putString(TRADE_NO, model.tradeNo);
        bundle.putLong("snapshotId", snapshotId);
        startActivity(BuyCouponFailedActivity.class, bundle, false);
        finish();
    }

    /**
     * 支付后查询支付结果
     */
    private void queryRightsOrderAfterPaid(String trade_no) {
        // An empty trade number sends no query, so no result message arrives and the polling stops
        // there.
        if (!TextUtils.isEmpty(trade_no)) {
            showProgressDialog(getString(R.string.is_loding));
            if (null != mQueryRightsOrderAfterPaidBusiness) {
                mQueryRightsOrderAfterPaidBusiness.cancelListener();
                mQueryRightsOrderAfterPaidBusiness = null;
            }
            mQueryRightsOrderAfterPaidBusiness = new QueryRightsOrderAfterPaidBusiness(mHanlder, BuyCouponActivity.this);
            // Passes the current retry count along with the trade number.
            mQueryRightsOrderAfterPaidBusiness.queryRightsOrderAfterPaid(trade_no, queryCount);
        }
    }

    /**
     * 调用支付宝
     */
    private void toCallAlipay(String orderInfo1) {
        // The sign returned by order creation is passed to Alipay as the order info string.
        final String orderInfo = orderInfo1;

        PayTask payTask1 = new PayTask(this, new PayTask.OnPayListener() {

            @Override
            public void onPaySuccess(Context context, String response, String message,
                                     String apiName) {
                // A successful payment callback is not treated as final: the order status is asked
                // from the server, which starts the polling.
                queryRightsOrderAfterPaid(model.tradeNo);
            }

            @Override
            public void onPayFailed(Context context, String errcode, String response,
                                    String apiName) {
                // Error code 8000 does nothing, 6001 opens TemporaryOrderDetailActivity for the
                // trade while this screen stays open, and every other code opens the failure
                // screen.
                if (! TextUtils.equals(errcode, "8000")) {
                    if (TextUtils.equals(errcode, "6001")) {
                        Intent intent = new Intent();
                        intent.setClass(BuyCouponActivity.this, TemporaryOrderDetailActivity.class);
                        intent.putExtra(TRADE_NO, model.tradeNo);
                        startActivity(intent);
                    } else {
                        buyCouponFailedAcitivity();
                    }
                }
            }
        });

        // Starts the Alipay payment with the order info and the app's return scheme; the outcome
        // arrives in the listener above.
        payTask1.pay(orderInfo, "miaojie://orderlist");

    }


    /**
     * 发送用户行为
     */
    private void sendUserTrack(String pageName, Properties prop) {
        // Records a control click under pageName with the given properties through TBSUtil.
        TBSUtil.ctrlClickedWithLocation(this, pageName, prop);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases CertPayManager after the activity's own teardown.
        CertPayManager.dispose();
    }
}
