/*
 * Shows the parking fee for one car at a mall, lets the user attach a member card or shopping
 * receipt as discounts, and starts payment. onCreate copies a ParkChargeParam from the launching
 * intent into globalChargeParam; onResume, pull-to-refresh, removing a discount and returning from
 * the add-member or add-receipt screens each call getUserParkCharge, which sends a fresh query
 * built from that parameter. Both the query and the payment business objects report back through
 * the handler, whose message codes drive the screen. A charge-info reply splits the charge details
 * into three lists and enables or disables the controls by parking state. A payment reply either
 * opens the success screen at once for a free order or starts an external payment page and waits
 * on a local broadcast; result, globalChargeParam, mallId and orderId are the state shared between
 * these paths.
 */
package com.evtemex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.DiscountAdapter;
import com.evtemex.adapter.MemberShopDiscountAdapter;
import com.evtemex.business.GetParkChargeInfoBusiness;
import com.evtemex.business.MtopTaobaoTaojieParkingGetUserParkChargeInfoResponseData;
import com.evtemex.business.MtopTaobaoTaojieParkingPayForParkingResponseData;
import com.evtemex.business.PayforParkBusiness;
import com.evtemex.business.datatype.DiscountParkingInfo;
import com.evtemex.business.datatype.ParkChargeInfo;
import com.evtemex.business.datatype.ParkChargeParam;
import com.evtemex.business.datatype.ParkingConfigV0Info;
import com.evtemex.etc.GlobalVar;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.InnerListView;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshScrollView;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.ParkingPlanDialog;

import java.util.ArrayList;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Progress dialog, toast and pull-refresh helpers used below are inherited, not defined here.
 */
public class ParkingPayActivity extends ScrollActivity {
    /**
     * Used as the package of the payment intent in toCallAliPay, so that intent resolves only to a
     * component in this package.
     */
    public static final String PACKAGE_NAME = "com.evtemex";
    private TopBar topBar;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    //停车状态及优惠类型常量
    private static final int PARKING_STATE_NO_FOUND = 0;
    /**
     * These values are compared against ParkChargeInfo.carParkingState in the charge-info case,
     * and states 1 to 3 are also reused as memberAddState values handed to the add-member screen.
     */
    private static final int PARKING_STATE_NEED_CHARGE = 1;
    private static final int PARKING_STATE_FREE_LEAVING = 2;
    private static final int PARKING_STATE_NEED_MORE_CHARGE = 3;
    private static final int PARKING_STATE_FREE_CHARGE = 4;
    /**
     * discountType values used to sort chargeDetails; any other type goes to the general parking
     * discount list.
     */
    private static final int DISCOUNT_MEMBER = 6;
    private static final int DISCOUNT_SHOPPING = 7;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to know
     * which child screen returned.
     */
    public static final int requestMemberCode = 11;
    public static final int requestShopCode = 12;

    /**
     * Last charge-info reply; null until the first successful query, which is why the tracking
     * code and the add-member click check it before reading model fields.
     */
    private MtopTaobaoTaojieParkingGetUserParkChargeInfoResponseData result;
    /**
     * At most one payment request object lives at a time: payParkingFee destroys the old one
     * before creating a new one, and onDestroy destroys the last.
     */
    private PayforParkBusiness mPayforParkBusiness;
    /**
     * Same one-at-a-time rule as the payment object, enforced in getUserParkCharge and onDestroy.
     */
    private GetParkChargeInfoBusiness mGetParkChargeInfoBusiness;
    private Context mContext;
    //是否支持多小票
    private boolean isSupportMulitShoppingCode;

    private TextView payParkingCarNumber;//停车小票编号

    private TextView cardType;
    private TextView payMoneyValue;//应付停车费

    private TextView parkingCarTime;//停车时长

    private TextView parkingRule;//停车计费规则
    private TextView parkingRuleDetail;//停车计费规则详情

    private TextView memberAdd;//会员卡添加
    private RelativeLayout addMemberCardLayout;
    private RelativeLayout addShopCodeLayout;

    private TextView shopCodeAdd;//小票添加
    private Button payButton;//支付按钮
    //添加会员卡的状态
    private int memberAddState = 3;
    //停车缴费参数
    private ParkChargeParam globalChargeParam = new ParkChargeParam();
        /**
         * Copied from the payment reply before branching, so the success screen gets them both on
         * the free path and later from the broadcast receiver.
         */
        private long mallId;
        private long orderId;
    private InnerListView parkingDiscountListView;
    /**
     * The three discount lists are handed to their adapters once in initViews, then cleared and
     * refilled in place on each reply before the adapters are notified.
     */
    private ArrayList<DiscountParkingInfo> parkingDiscountDatas = new ArrayList<DiscountParkingInfo>();
    private ListView memberDiscountListview;//会员卡ListView
    private MemberShopDiscountAdapter memberDiscountAdapter;
    private ArrayList<DiscountParkingInfo> memberDiscountDatas = new ArrayList<DiscountParkingInfo>();
    private ListView shopDiscountListView;//购物小票ListView
    private MemberShopDiscountAdapter shopDiscountAdapter;
    private ArrayList<DiscountParkingInfo> shoppingDiscountDatas = new ArrayList<DiscountParkingInfo>();
    private DiscountAdapter discountAdapter;

    /**
     * Created while the activity is constructed, so messages are handled on the main thread. Every
     * message first closes the progress dialog and ends the pull refresh, so both spinners stop
     * whatever outcome arrives.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int status = msg.what;
            dismissProgressDialog();
            mPullToRefreshScrollView.onRefreshComplete();
            switch (status) {
                // Shows the no-network toast and nothing else; the screen keeps its previous
                // contents.
                case 39313: {
                    toast(getString(R.string.no_net));
                }
                break;
                // Carries a message string; a non-empty one opens a notice dialog whose button
                // closes this page, an empty or null one is ignored.
                case 90023:
                    String error_getfee_info_toast = (String) msg.obj;
                    if (!TextUtils.isEmpty(error_getfee_info_toast))
                        noticeNoParkingCar(error_getfee_info_toast);
                    break;
                // Charge-info reply. The config flags decide first whether the add-member link can
                // be used; the parking state further down can override that.
                case 90022: {
                    result = (MtopTaobaoTaojieParkingGetUserParkChargeInfoResponseData) msg.obj;
                    final ParkChargeInfo pci = result.model;
                    final ParkingConfigV0Info pcfgvo = pci.parkingConfigVO;
                    if (pcfgvo.supportQueryMemberByCardId && !pcfgvo.supportQueryMemberByPhoneNumber) {
                        memberAddState = PARKING_STATE_NEED_CHARGE;
                        memberAdd.setClickable(true);
                        memberAdd.setTextColor(getResources().getColor(R.color.enable_member_add));
                    } else if (pcfgvo.supportQueryMemberByPhoneNumber && !pcfgvo.supportQueryMemberByCardId) {
                        memberAddState = PARKING_STATE_FREE_LEAVING;
                        memberAdd.setClickable(true);
                        memberAdd.setTextColor(getResources().getColor(R.color.enable_member_add));
                    } else if (pcfgvo.supportQueryMemberByCardId && pcfgvo.supportQueryMemberByPhoneNumber) {
                        memberAddState = PARKING_STATE_NEED_MORE_CHARGE;
                        memberAdd.setClickable(true);
                        memberAdd.setTextColor(getResources().getColor(R.color.enable_member_add));
                    } else if (!pcfgvo.supportQueryMemberByCardId && !pcfgvo.supportQueryMemberByPhoneNumber) {
                        memberAdd.setClickable(false);
                        memberAdd.setTextColor(getResources().getColor(R.color.disable_member_add));
                    }

                    // Lists are emptied before refilling so a refresh does not append duplicates
                    // to the old entries.
                    if (memberDiscountDatas.size() > 0) {
                        memberDiscountDatas.clear();
                    }
                    if (shoppingDiscountDatas.size() > 0) {
                        shoppingDiscountDatas.clear();
                    }
                    if (parkingDiscountDatas.size() > 0) {
                        parkingDiscountDatas.clear();
                    }
                    // Example: details with discountType 6, 7 and 1 end up as one entry each in
                    // the member, shopping and parking lists respectively; a null or empty detail
                    // list leaves all three empty.
                    ArrayList<DiscountParkingInfo> cds = pci.chargeDetails;
                    if (cds != null && cds.size() > 0) {
                        for (int i = 0; i < cds.size(); i++) {
                            if (cds.get(i).discountType == DISCOUNT_MEMBER) {
                                memberDiscountDatas.add(cds.get(i));
                            } else if (cds.get(i).discountType == DISCOUNT_SHOPPING) {
                                shoppingDiscountDatas.add(cds.get(i));
                            } else {
                                parkingDiscountDatas.add(cds.get(i));
                            }
                        }
                    }
                    discountAdapter.notifyDataSetChanged();
                    // With a member discount present the add link is hidden and the discount list
                    // shown; otherwise the link comes back. The list itself is only hidden again
                    // by the remove handler below.
                    if (memberDiscountDatas.size() > 0) {
                        memberDiscountAdapter.notifyDataSetChanged();
                        memberDiscountListview.setVisibility(View.VISIBLE);
                        memberAdd.setVisibility(View.GONE);
                    } else {
                        memberDiscountAdapter.notifyDataSetChanged();
                        memberAdd.setVisibility(View.VISIBLE);
                    }
                    shopDiscountAdapter.notifyDataSetChanged();
                    // Text fields are only written when the reply value is non-empty, so an empty
                    // value leaves the text from an earlier reply on screen.
                    if (!TextUtils.isEmpty(pci.parkingIdentiferStr)) {
                        payParkingCarNumber.setText(pci.parkingIdentiferStr);//停车小票编号
                    }

                    if (pci.parkingPlanDetail != null && !TextUtils.isEmpty(pci.parkingPlanDetail.planName)) {
                        cardType.setVisibility(View.VISIBLE);
                        cardType.setText(pci.parkingPlanDetail.planName);//停车计划名称
                        // The listener captures this reply's pci, and a new one replaces it on
                        // every refresh, so the dialog always shows the latest plan.
                        cardType.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //UT会员卡信息
                                Properties properties = new Properties();
                                properties.put("mallId", GlobalVar.currentMallId);
                                properties.put("carId", pci.parkingIdentiferStr);
                                sendUserTrack("CarVIPInfo", properties);
                                new ParkingPlanDialog(ParkingPayActivity.this, pci.parkingPlanDetail).show();
                            }
                        });
                    } else {
                        cardType.setVisibility(View.GONE);
                    }
                    //应付停车费
                    if (!TextUtils.isEmpty(pci.totalCount)) {
                        payMoneyValue.setText(pci.totalCount);
                    }
                    //停车时长
                    if (!TextUtils.isEmpty(pci.parkedTimeStr)) {
                        parkingCarTime.setText(pci.parkedTimeStr);
                    }
                    //停车计费规则
                    if (!TextUtils.isEmpty(pci.chargingRuleStr)) {
                        parkingRule.setText(pci.chargingRuleStr);
                    }
                    //车辆未停入时，不可添加会员卡和小票
                    if (pci.carParkingState == PARKING_STATE_NO_FOUND) {
                        memberAdd.setTextColor(getResources().getColor(R.color.disable_member_add)); //添加会员卡
                        memberAdd.setClickable(false);
                        shopCodeAdd.setClickable(false);
                        shopCodeAdd.setTextColor(getResources().getColor(R.color.disable_member_add)); //添加小票
                        payButton.setText("未停入,无需缴费");
                        payButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_payment_disable));
                        return;
                    } else if (pci.carParkingState == PARKING_STATE_NEED_CHARGE) {
                        memberAdd.setClickable(true);
                        memberAdd.setTextColor(getResources().getColor(R.color.enable_member_add)); //添加会员卡
                        shopCodeAdd.setClickable(true);
                        shopCodeAdd.setTextColor(getResources().getColor(R.color.enable_member_add)); //添加小票
                        // Example: calculatedCount "12.00" gives the button text "实付12.00元 去缴费";
                        // an empty amount leaves the button as it was.
                        if (!TextUtils.isEmpty(pci.calculatedCount)) {
                            payButton.setText("实付" + pci.calculatedCount + "元 " + "去缴费");
                            payButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_click_blue));
                        }
                    } else if (pci.carParkingState == PARKING_STATE_FREE_LEAVING) {
                        memberAdd.setTextColor(getResources().getColor(R.color.disable_member_add)); //添加会员卡
                        memberAdd.setClickable(false);
                        shopCodeAdd.setClickable(false);
                        shopCodeAdd.setTextColor(getResources().getColor(R.color.disable_member_add)); //添加小票
                        // The two lines get pixel sizes chosen by screen width. Width 1080 counts
                        // as high and gives 50 and 40; width 540 gives 30 and 20; width exactly
                        // 2000 matches neither high nor super-high and gets the default 40 and 30.
                        if (!TextUtils.isEmpty(pci.leaveMins)) {
                            SpannableString sb1 = new SpannableString("已缴费" + "\n");
                            SpannableString sb2 = new SpannableString("请于" + pci.leaveMins + "分钟内离场,以免产生超时费用");
                            if (isSuperHighScreenResolution()) {
                                sb1.setSpan(new AbsoluteSizeSpan(60), 0, String.valueOf("已缴费" + "\n").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                sb2.setSpan(new AbsoluteSizeSpan(50), 0, String.valueOf("请于" + pci.leaveMins + "分钟内离场,以免产生超时费用").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if (isHighScreenResolution()) {
                                sb1.setSpan(new AbsoluteSizeSpan(50), 0, String.valueOf("已缴费" + "\n").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                sb2.setSpan(new AbsoluteSizeSpan(40), 0, String.valueOf("请于" + pci.leaveMins + "分钟内离场,以免产生超时费用").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if (isLowScreenResolution()) {
                                sb1.setSpan(new AbsoluteSizeSpan(30), 0, String.valueOf("已缴费" + "\n").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                sb2.setSpan(new AbsoluteSizeSpan(20), 0, String.valueOf("请于" + pci.leaveMins + "分钟内离场,以免产生超时费用").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                sb1.setSpan(new AbsoluteSizeSpan(40), 0, String.valueOf("已缴费" + "\n").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                sb2.setSpan(new AbsoluteSizeSpan(30), 0, String.valueOf("请于" + pci.leaveMins + "分钟内离场,以免产生超时费用").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            SpannableStringBuilder ssb = new SpannableStringBuilder();
                            ssb.append(sb1).append(sb2);
                            payButton.setText(ssb);
                            payButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_payment_note_disable));
                            payButton.setTextColor(getResources().getColor(R.color.button_disable_color));
                        }
                    } else if (pci.carParkingState == PARKING_STATE_NEED_MORE_CHARGE) {
                        memberAdd.setClickable(true);
                        memberAdd.setTextColor(getResources().getColor(R.color.enable_member_add));
                        shopCodeAdd.setClickable(true);
                        shopCodeAdd.setTextColor(getResources().getColor(R.color.enable_member_add));
                        if (!TextUtils.isEmpty(pci.calculatedCount)) {
                            payButton.setText("超时费用" + pci.calculatedCount + "元 " + "去续费");
                            payButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_click_blue));
                        }
                    }

                    // Only the two payable states go on to the discount rules; state 0 has already
                    // returned, and states 2, 4 or any other value stop here with the links as set
                    // above.
                    if (pci.carParkingState != PARKING_STATE_NEED_CHARGE
                            && pci.carParkingState != PARKING_STATE_NEED_MORE_CHARGE) {
                        return;
                    } else {
                        // For a payable car these rules run after the state branch, so they have
                        // the final say on both add links.
                        if (pci.canUseDiscount) {
                            if (pcfgvo.supportShoppingCodeDiscount) {
                                shopDiscountListView.setVisibility(View.VISIBLE);
                                isSupportMulitShoppingCode = pcfgvo.supportMulitShoppingCode;
                                //不支持多小票时只添加一张
                                if (isSupportMulitShoppingCode || shoppingDiscountDatas.size() == 0) {
                                    shopCodeAdd.setClickable(true);
                                    shopCodeAdd.setTextColor(getResources().getColor(R.color.enable_member_add)); //添加小票
                                } else {
                                    shopCodeAdd.setClickable(false);
                                    shopCodeAdd.setTextColor(getResources().getColor(R.color.disable_member_add)); //添加小票
                                }
                            } else {
                                shopCodeAdd.setClickable(false);
                                shopCodeAdd.setTextColor(getResources().getColor(R.color.disable_member_add)); //添加小票
                            }
                            //支持按卡号或手机号查询会员时，添加会员卡按钮可用
                            if (pcfgvo.supportQueryMemberByCardId || pcfgvo.supportQueryMemberByPhoneNumber) {
                                memberAdd.setClickable(true);
                                memberAdd.setTextColor(getResources().getColor(R.color.enable_member_add));
                            } else {
                                memberAdd.setClickable(false);
                                memberAdd.setTextColor(getResources().getColor(R.color.disable_member_add));
                            }
                        } else {
                            //不支持优惠，添加会员卡按钮，添加小票按钮，均不可用
                            memberAdd.setClickable(false);
                            memberAdd.setTextColor(getResources().getColor(R.color.disable_member_add));
                            shopCodeAdd.setClickable(false);
                            shopCodeAdd.setTextColor(getResources().getColor(R.color.disable_member_add)); //添加小票
                        }
                    }
                }
                break;
                case 90019: {
                    // Payment reply. A non-free order with a non-empty sign string goes to the
                    // external payment page and returns; a non-free order with an empty sign
                    // string does nothing further.
                    MtopTaobaoTaojieParkingPayForParkingResponseData response = (MtopTaobaoTaojieParkingPayForParkingResponseData) msg.obj;
                    mallId = response.model.mallId;
                    orderId = response.model.orderId;
                    if (!response.model.isFree) {
                        if (!TextUtils.isEmpty(response.model.SignStr)) {
                            toCallAliPay(response.model.SignStr);//调用支付
                            return;
                        }
                    } else {
                        // A free order is tracked as a success only if a charge-info reply exists,
                        // then the success screen opens and this page finishes without any
                        // external payment.
                        Properties properties1 = new Properties();
                        if (result != null) {

                            properties1.put("mallId", globalChargeParam.mallId + "");
                            properties1.put("carId", globalChargeParam.carNo + "");
                            if (result != null) {
                                properties1.put("feePark", result.model.totalCount + "");
                                properties1.put("feeActual", result.model.calculatedCount + "");
                                properties1.put("parktime", result.model.parkedTimeStr + "");
                                properties1.put("payStatus", "success");
                            }
                            sendUserTrack("ParkFeePay", properties1);
                        }
                        //0元不去支付,直接成功
                        Intent intent = new Intent();
                        intent.setClass(ParkingPayActivity.this, ParkingPaySuccessActivity.class);
                        intent.putExtra("mall_id", mallId);
                        intent.putExtra("oder_id", orderId);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
                // Error text from the reply is shown when present, otherwise a fixed failure
                // message.
                case 90020: {
                    String error_getfee_info = (String) msg.obj;
                    if (!TextUtils.isEmpty(error_getfee_info))
                        toast(error_getfee_info);
                    else
                        toast("获取支付信息失败");
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * True for widths from 1080 up to but not including 2000.
     */
    private boolean isHighScreenResolution() {
        return UIUtils.getScreenWidth((Context) this) >= 1080 && UIUtils.getScreenWidth((Context) this) < 2000;
    }

    /**
     * Strictly greater than 2000, so a width of exactly 2000 is in no range here.
     */
    private boolean isSuperHighScreenResolution() {
        return UIUtils.getScreenWidth((Context) this) > 2000;
    }

    /**
     * At or below 540; relies on mContext, which onCreate sets before any reply can arrive.
     */
    private boolean isLowScreenResolution() {
        return UIUtils.getScreenWidth(mContext) <= 540;
    }

    /**
     * Data is read before the views are set up; the first query is not sent here but in onResume,
     * which always follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_payment);
        mContext = this;
        initData();
        initViews();
    }

    /**
     * Binds every view and installs click handlers; both add links start disabled until the first
     * charge-info reply enables them.
     */
    private void initViews() {
        topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setTitle("缴纳停车费");

        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_view);
        // Pulling down re-sends the charge query; load-more is not supported and just ends the
        // refresh.
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getUserParkCharge();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ScrollView> refreshView) {
                //不支持加载更多，直接结束刷新
                mPullToRefreshScrollView.onRefreshComplete();
            }
        });

        payParkingCarNumber = (TextView) findViewById(R.id.pay_parkingcar_number);

        cardType = (TextView) findViewById(R.id.card_type);

        payMoneyValue = (TextView) findViewById(R.id.pay_money_value);

        parkingCarTime = (TextView) findViewById(R.id.parking_car_time);

        parkingRule = (TextView) findViewById(R.id.parking_rule);

        parkingRuleDetail = (TextView) findViewById(R.id.parking_rule_detail);
        // Opens the charging-rule screen for the current mall id.
        parkingRuleDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //规则
                Properties properties = new Properties();
                sendUserTrack("ParkFeeRule", properties);
                Intent intent = new Intent();
                intent.setClass(ParkingPayActivity.this, ParkingChargeRuleActivity.class);
                intent.putExtra("mall_id", globalChargeParam.mallId);
                startActivity(intent);
            }
        });

        addMemberCardLayout = (RelativeLayout) findViewById(R.id.member_card_layout);
        memberAdd = (TextView) findViewById(R.id.member_add);
        // Passes the current charge parameter, the add state and any remembered phone number or
        // card id from the last reply; the updated parameter comes back through onActivityResult
        // with requestMemberCode.
        memberAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //添加会员卡
                Properties properties = new Properties();
                properties.put("mallId", globalChargeParam.mallId + "");
                properties.put("carId", globalChargeParam.carNo + "");
                sendUserTrack("MemberCardAdd", properties);
                Intent intent = new Intent();
                intent.setClass(ParkingPayActivity.this, ParkingAddMemberActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("park_charge_param", globalChargeParam);
                intent.putExtras(bundle);
                intent.putExtra("add_member_state", memberAddState);
                if (result != null) {
                    if (!TextUtils.isEmpty(result.model.remeberedPhoneNumber))
                        intent.putExtra("add_member_phone", result.model.remeberedPhoneNumber);
                    if (!TextUtils.isEmpty(result.model.remeberedMemberCardId))
                        intent.putExtra("add_member_cardid", result.model.remeberedMemberCardId);
                }
                startActivityForResult(intent, requestMemberCode);
            }
        });
        memberAdd.setTextColor(getResources().getColor(R.color.disable_member_add));
        memberAdd.setClickable(false);

        addShopCodeLayout = (RelativeLayout) findViewById(R.id.shopping_receipt_layout);
        shopCodeAdd = (TextView) findViewById(R.id.Shoppingreceipt_add);
        // Passes the current charge parameter and the multi-receipt flag from the last payable
        // reply; the result returns with requestShopCode.
        shopCodeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加小票
                Properties properties = new Properties();
                properties.put("mallId", globalChargeParam.mallId + "");
                properties.put("carId", globalChargeParam.carNo + "");
                sendUserTrack("ReceiptAdd", properties);
                Intent intent = new Intent();
                intent.setClass(ParkingPayActivity.this, ParkingAddShopCodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("park_charge_param", globalChargeParam);
                bundle.putBoolean("IS_SUPPORTMULTISHOPPINGCODE", isSupportMulitShoppingCode);
                intent.putExtras(bundle);
                startActivityForResult(intent, requestShopCode);
            }
        });
        shopCodeAdd.setTextColor(getResources().getColor(R.color.disable_member_add));
        shopCodeAdd.setClickable(false);
        payButton = (Button) findViewById(R.id.parking_pay_button);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //缴费
                payParkingFee();
            }
        });
        parkingDiscountListView = (InnerListView) findViewById(R.id.listView_parking_discount);
        discountAdapter = new DiscountAdapter(this, parkingDiscountDatas);
        parkingDiscountListView.setAdapter(discountAdapter);
        memberDiscountListview = (ListView) findViewById(R.id.listView_member_discount);
        memberDiscountAdapter = new MemberShopDiscountAdapter(this, memberDiscountDatas);
        memberDiscountListview.setAdapter(memberDiscountAdapter);
        // Removing the member discount clears both the card id and the phone number, hides the
        // list at once, and re-queries so the next reply recomputes the fee and shows the add link
        // again.
        memberDiscountAdapter.setOnInformClickListener(new MemberShopDiscountAdapter.OnInformClickListener() {
            @Override
            public void onClick(View view, int i) {
                if (globalChargeParam != null) {
                    //去掉会员卡
                    Properties properties = new Properties();
                    properties.put("mallId", globalChargeParam.mallId + "");
                    properties.put("carId", globalChargeParam.carNo + "");
                    sendUserTrack("MemberCardCancel", properties);
                    memberDiscountListview.setVisibility(View.GONE);
                    globalChargeParam.memberCardId = "";
                    globalChargeParam.phoneNumber = "";
                    getUserParkCharge();
                }
            }
        });
        shopDiscountListView = (ListView) findViewById(R.id.listView_shopping_discount);
        shopDiscountAdapter = new MemberShopDiscountAdapter(this, shoppingDiscountDatas);
        shopDiscountListView.setAdapter(shopDiscountAdapter);
        // Removing a receipt also empties the shared GlobalVar receipt list and clears
        // shoppingCode before re-querying, so no receipt is sent with the next query.
        shopDiscountAdapter.setOnInformClickListener(new MemberShopDiscountAdapter.OnInformClickListener() {
            @Override
            public void onClick(View view, int i) {
                if (globalChargeParam != null) {
                    //去掉购物小票
                    Properties properties = new Properties();
                    properties.put("mallId", globalChargeParam.mallId + "");
                    properties.put("carId", globalChargeParam.carNo + "");
                    sendUserTrack("ReceiptCancel", properties);
                    GlobalVar.shoppingCodeList.clear();
                    shopDiscountListView.setVisibility(View.GONE);
                    globalChargeParam.shoppingCode = "";
                    getUserParkCharge();//重新请求接口
                }
            }
        });
    }

    /**
     * Acts on any result code as long as data is non-null, replacing globalChargeParam with the
     * returned one. onResume runs afterwards and queries again; getUserParkCharge destroys the
     * earlier request, so the later one replaces it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null)
            switch (requestCode) {
                case requestMemberCode: {
                    globalChargeParam = (ParkChargeParam) data.getExtras().getSerializable("park_charge_param");
                    if (globalChargeParam != null)
                        getUserParkCharge();
                }
                break;
                case requestShopCode: {
                    globalChargeParam = (ParkChargeParam) data.getExtras().getSerializable("park_charge_param");
                    if (globalChargeParam != null)
                        getUserParkCharge();
                }
                break;
            }
    }

    /**
     * Uses globalChargeParam as is, carNo included; the reply reaches the handler, where case
     * 90019 reads it as a payment response.
     */
    private void payParkingFee() {
        showProgressDialog(getString(R.string.is_loding));
        if (mPayforParkBusiness != null) {
            mPayforParkBusiness.destroy();
            mPayforParkBusiness = null;
        }
        mPayforParkBusiness = new PayforParkBusiness(handler, this);
        mPayforParkBusiness.payForParking(globalChargeParam.mallId, globalChargeParam.phoneNumber,
                globalChargeParam.memberCardId, globalChargeParam.shoppingCode, globalChargeParam.carNo, globalChargeParam.parkingCardId);
    }

    /**
     * The launching intent must carry "park_charge_param", because onResume and getUserParkCharge
     * read its fields without a null check.
     */
    private void initData() {
        globalChargeParam = (ParkChargeParam) getIntent().getSerializableExtra("park_charge_param");
    }

    /**
     * Every return to this page closes a leftover notice dialog and refreshes the fee, so values
     * changed elsewhere show up; the page tracking properties are updated with the current mall
     * and car.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (noticeDialog != null)
            noticeDialog.cancel();
        getUserParkCharge();
        Properties properties = new Properties();
        properties.put("mallId", globalChargeParam.mallId + "");
        properties.put("carId", globalChargeParam.carNo + "");
        // 更新页面埋点属性
        TBSUtil.updatePageProperties2(this, properties);
    }

    /**
     * Destroys any request still in flight so no reply is delivered to a finished page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPayforParkBusiness != null) {
            mPayforParkBusiness.destroy();
            mPayforParkBusiness = null;
        }
        if (mGetParkChargeInfoBusiness != null) {
            mGetParkChargeInfoBusiness.destroy();
            mGetParkChargeInfoBusiness = null;
        }
    }

    /**
     * Builds a separate request object from globalChargeParam, adding the current user id and a
     * whitespace-free car number; globalChargeParam itself is left unchanged.
     */
    private void getUserParkCharge() {
        showProgressDialog(getString(R.string.is_loding));
        ParkChargeParam mParkChargeParam = new ParkChargeParam();
        mParkChargeParam.userId = PersonalModel.getInstance().getCurrentUserId();
        mParkChargeParam.carNo = replaceBlank(globalChargeParam.carNo);
        mParkChargeParam.mallId = globalChargeParam.mallId;
        mParkChargeParam.phoneNumber = globalChargeParam.phoneNumber;
        mParkChargeParam.memberCardId = globalChargeParam.memberCardId;
        mParkChargeParam.shoppingCode = globalChargeParam.shoppingCode;
        mParkChargeParam.parkingCardId = globalChargeParam.parkingCardId;
        if (mGetParkChargeInfoBusiness != null) {
            mGetParkChargeInfoBusiness.destroy();
            mGetParkChargeInfoBusiness = null;
        }
        mGetParkChargeInfoBusiness = new GetParkChargeInfoBusiness(handler, this);
        mGetParkChargeInfoBusiness.fetchParkChargeInfo(mParkChargeParam);
    }

    /**
     * Removes every whitespace character; for example "AB 12\n3" becomes "AB123". A null input
     * returns an empty string instead of null.
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Kept in a field so onResume can cancel a dialog still showing when the page comes back.
     */
    private NoticeDialog noticeDialog;

    //弹出提示框，点击按钮后关闭页面
    private void noticeNoParkingCar(String msg) {
        noticeDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int position) {
                if (position == 0) {
                    finish();
                }
            }
        });
        noticeDialog.setNoticeText(msg);
        noticeDialog.addNoticeButton(getString(R.string.default_note_noparking));
        noticeDialog.show();
    }

    //支付结果回调广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                //如果没有响应值，不做处理
            } else {
                // Success opens the same success screen as a free order, using mallId and orderId
                // saved from the payment reply.
                if (intent.getAction().equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
                    String resultStatus = intent.getStringExtra("resultStatus");
                    if (TextUtils.equals(resultStatus, "8000")) {
                        //支付确认中状态
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        //操作取消
                    } else {
                        //操作失败,即支付失败
                        Properties properties1 = new Properties();
                        if (result != null) {
                            properties1.put("mallId", globalChargeParam.mallId + "");
                            properties1.put("carId", globalChargeParam.carNo + "");
                            if (result != null) {
                                properties1.put("feePark", result.model.totalCount + "");
                                properties1.put("feeActual", result.model.calculatedCount + "");
                                properties1.put("parktime", result.model.parkedTimeStr + "");
                                properties1.put("payStatus", "failed");
                            }
                            sendUserTrack("ParkFeePay", properties1);
                        }
                    }
                } else {
                    //交易成功
                    //成功支付后跳转成功页
                    Properties properties2 = new Properties();
                    if (result != null) {
                        properties2.put("mallId", globalChargeParam.mallId + "");
                        properties2.put("carId", globalChargeParam.carNo + "");
                        if (result != null) {
                            properties2.put("feePark", result.model.totalCount + "");
                            properties2.put("feeActual", result.model.calculatedCount + "");
                            properties2.put("parktime", result.model.parkedTimeStr + "");
                            properties2.put("payStatus", "success");
                        }
                        sendUserTrack("ParkFeePay", properties2);
                    }
                    Intent intent2 = new Intent();
                    intent2.setClass(ParkingPayActivity.this, ParkingPaySuccessActivity.class);
                    intent2.putExtra("mall_id", mallId);
                    intent2.putExtra("oder_id", orderId);
                    startActivity(intent2);
                    finish();
                }
                // Unregisters after any non-null intent, so one registration serves one payment;
                // the next payment registers again.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }
    };

    //这里需要使用原生支付
    private void toCallAliPay(String tradeStr) {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
        mFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, mFilter);
        // 启动支付页面
        Intent intent = new Intent();
        intent.setPackage(PACKAGE_NAME);
        intent.setAction("com.alipay.mobilepay.android");
        intent.putExtra("order_info", tradeStr);
        startActivity(intent);
    }

    /**
     * All click and payment tracking goes through here with the given event key and properties.
     */
    private void sendUserTrack(String logKey, Properties properties) {
        //用户行为埋点
        TBSUtil.ctrlClickedWithLocation(this, logKey, properties);
    }
}
