/*
 * Runs a quick-pay screen for one store. The user types an amount and, optionally, a part that is
 * not eligible for discounts; after a short delay the screen creates an order, shows the rights
 * and rebates that come back, lets the user toggle rights, confirms payment, and hands the signed
 * result to the PayTask SDK. It then polls the order status until the order succeeds or closes, or
 * a poll limit is reached. Every network call goes through a business object built with mHanlder,
 * and each result returns as a Message whose what code picks a branch. Those branches update
 * shared state: model, tradeNo, deductedFee, actPayFee, the two rights lists and payChannel.
 * Recalculation, confirmation and polling all need the model stored from a successful create
 * response.
 */
package com.evtemex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.app.pay.PayTask;
import com.evtemex.R;
import com.evtemex.adapter.RebateRightsAdapter;
import com.evtemex.adapter.RightsAdapter;
import com.evtemex.business.ConfirmPayBusiness;
import com.evtemex.business.ConfirmPayInfo;
import com.evtemex.business.DiscountDescInfo;
import com.evtemex.business.FastBuyCreateOrderBusiness;
import com.evtemex.business.FastBuyCreateOrderInfo;
import com.evtemex.business.FastBuyCreateOrderParam;
import com.evtemex.business.MtopTaobaoXlifeConfirmPayResponseData;
import com.evtemex.business.MtopTaobaoXlifeFastBuyCreateOrderResponseData;
import com.evtemex.business.MtopTaobaoXlifeQueryFlashPayRightsResponseData;
import com.evtemex.business.MtopTaobaoXlifeQueryOrderAfterPaidResponseData;
import com.evtemex.business.MtopTaobaoXlifeRecalRightsSelectionResponseData;
import com.evtemex.business.PayChannelInfo;
import com.evtemex.business.QueryFlashPayRightsBusiness;
import com.evtemex.business.QueryOrderAfterPaidBusiness;
import com.evtemex.business.RecalRightsBusiness;
import com.evtemex.business.datatype.ConfirmPayParam;
import com.evtemex.business.datatype.MtopResponseInfo;
import com.evtemex.business.datatype.PayReturnRights;
import com.evtemex.business.datatype.QueryFlashPayRightsInfo;
import com.evtemex.business.datatype.QueryOrderAfterPaidInfo;
import com.evtemex.business.datatype.Recal2RightsModelInfo;
import com.evtemex.business.datatype.RecalRightParam;
import com.evtemex.business.datatype.RecalRightsInfo;
import com.evtemex.business.datatype.ShowGiftsAfterPaidInfo;
import com.evtemex.eventbus.CardPaySucessEvent;
import com.evtemex.model.CancelAfterVerificationEvent;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.InnerListView;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.ZeroOrderDialog;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Helpers such as showProgressDialog, dismissProgressDialog, toast and startActivity(Class,
 * Bundle, boolean) are not declared here and come from a superclass.
 */
public class FastBuyActivity extends ScrollActivity {
    private TopBar topBar;

    private TextView noticeTextView;
    private RelativeLayout actPayfeeArea;
    private TextView labelYuan;
    private EditText totalMoneyEditText;

    private RelativeLayout actNoDiscountArea;
    private RelativeLayout noFavourArea;
    private View noFavourBanner;
    private TextView noFavourTextView;
    private EditText noFavourEditText;
    private TextView labelYuan2;
    private RelativeLayout showNoDiscountArea;
    private MJUrlImageView showButton;

    private RelativeLayout zeroNoticeArea;
    /**
     * The two channel ids are compared case-insensitively with channel names sent by the server;
     * payChannel always holds one of them and is sent with the confirm request.
     */
    public static final String CHANNEL_VCARD = "mj_vcard";
    public static final String CHANNEL_ALIPAY = "alipay";

    private RelativeLayout miaoCardPayArea;
    private RelativeLayout miaoCardSelectArea;
    private MJUrlImageView miaoCardSelectIcon;

    private InnerListView rightsListView;
    private MJUrlImageView mButton;
    /**
     * rightsAdapter is built over the rightsInfos instance itself, so the handler clears and
     * refills that same list in place rather than replacing it, and then notifies the adapter.
     */
    private RightsAdapter rightsAdapter;
    private ArrayList<RecalRightsInfo> rightsInfos;

    private InnerListView rebateListView;
    /**
     * rebateInfos backs rebateRightsAdapter the same way, and its size also decides whether the
     * gift row shows an icon or a banner.
     */
    private ArrayList<RecalRightsInfo> rebateInfos;
    private RebateRightsAdapter rebateRightsAdapter;

    private TextView rebateYuanBaoName;
    private TextView rebateYuanBaoNumber;
    private MJUrlImageView rebateYuanBaoIcon;
    private LinearLayout rebateYuanBaoArea;
    private View rebateYuanbaoBanner;

    private TextView realFee;
    private Button payButton;
    /**
     * Copied from each create-order response and sent back with the next create request, including
     * the re-create done in the error branch; the failure page also receives it.
     */
    private String tradeNo = null;
    public static final String PACKAGE_NAME = "com.evtemex";
    /**
     * The what code posted by InitPayTimerTask; the handler uses it to reset the page to an empty,
     * unpayable state.
     */
    public static final int UPDATE_EMPTY_VIEW = 1193046;
    /**
     * These status strings are matched case-insensitively against tradeStatus in the confirm and
     * post-payment query responses.
     */
    public static final String TRADE_SUCCESS = "TRADE_SUCCESS";
    public static final String TRADE_FINISHED = "TRADE_FINISHED";
    public static final String TRADE_CLOSED = "TRADE_CLOSED";
    public static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";
    public static final String WAIT_FOR_CONFIRM = "WAIT_FOR_CONFIRM";
    private String subject = null;
    private Context mContext = null;
    /**
     * Reused by recalRights, which clears it before every request so options from an earlier call
     * never leak in.
     */
    private ArrayList<String> optionsList;

    /**
     * Each business field holds at most one live request; before a new request its listener is
     * cancelled, so a stale response from the replaced object is not delivered to the handler.
     */
    private ConfirmPayBusiness mConfirmPayBusiness;
    private FastBuyCreateOrderBusiness mFastBuyCreateOrderBusiness;
    private RecalRightsBusiness mRightsBusiness;
    private QueryFlashPayRightsBusiness mQueryFlashPayRightsBusiness;

    private long storeId;
    private String shopName;
    /**
     * Both fees hold the typed amount times 100, rounded to a whole number, e.g. "12.34" becomes
     * 1234.
     */
    private long totalFee;
    private long undiscountableFee;

    /**
     * Taken from the latest create or recalculation response and subtracted from model.totalAmount
     * to get actPayFee.
     */
    private long deductedFee = 0l;
    /**
     * Null until the first create response arrives; confirmPay and recalRights do nothing while it
     * is null.
     */
    private FastBuyCreateOrderInfo model;
    /**
     * Text from the last response that carried a rights note; showZeroNotice displays it.
     */
    private String note;
    public static final String SHOP_NAME = "shop_name";
    public static final String STORE_ID = "store_id";
    /**
     * Shared by all polling branches and only ever incremented, so the 5 and 20 limits count every
     * poll made since the activity was created.
     */
    private int queryCount = 0;
    /**
     * True while the undiscountable-amount section is expanded; the toggle click flips it.
     */
    private boolean selected = false;
    private DiscountDescInfo discountDescInfo;
    private QueryOrderAfterPaidBusiness mQueryOrderAfterPaidBusiness;
    /**
     * Amount actually charged, computed as model.totalAmount minus deductedFee and sent with the
     * confirm request.
     */
    private long actPayFee;
    /**
     * Channel details from the confirm response; after a successful payment its cardNo is posted
     * in a CardPaySucessEvent.
     */
    private PayChannelInfo mPayChannelInfo;
    private String payChannel;
    private NoticeDialog insufficientDialog;

    /**
     * Both input filters allow at most this many digits after the decimal point.
     */
    final int DECIMAL_DIGITS = 2;
    /**
     * Exclusive upper bound for typed amounts: a value of 100000 or more is rejected by both
     * filters.
     */
    final int digitInteger = 100000;
    /**
     * Timers that delay order creation (500 ms) and the empty-page reset (400 ms); their tasks run
     * on the timer thread, not the UI thread.
     */
    private Timer fastCreateTimer = null;
    private Timer initPayTimer = null;

    /**
     * Cancels and drops the timer so any pending reset task is discarded; initPayView creates a
     * new timer if it is needed again.
     */
    private void cancelInitPayTimer() {
        try {
            if (initPayTimer != null) {
                initPayTimer.cancel();
                initPayTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as cancelInitPayTimer, for the timer that delays order creation.
     */
    private void cancelFastCreateTimer() {
        try {
            if (fastCreateTimer != null) {
                fastCreateTimer.cancel();
                fastCreateTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastbuy);
        // Intent data is read before initViews because the title uses shopName, and before
        // queryFlashPayRights because that call skips the request while storeId is 0.
        mContext = this;
        payChannel = CHANNEL_ALIPAY;
        rightsInfos = new ArrayList<RecalRightsInfo>();
        rebateInfos = new ArrayList<RecalRightsInfo>();
        optionsList = new ArrayList<String>();
        hanldeIntentData(getIntent());
        initViews();
        queryFlashPayRights();
    }

    /**
     * Shows the note from the last rights response in a dialog whose button listener does nothing
     * beyond the dialog's own handling.
     */
    private void showZeroNotice() {
        ZeroOrderDialog dialog = new ZeroOrderDialog(this, new ZeroOrderDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v) {

            }
        }, note);
        dialog.show();
    }

    private void hanldeIntentData(Intent intent) {
        Bundle bundle = intent.getExtras();
        // With no extras, storeId stays 0 and shopName stays null, so no rights query is made and
        // the title is set to null.
        if (bundle != null) {
            storeId = bundle.getLong(STORE_ID);
            shopName = bundle.getString(SHOP_NAME);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the store id as a page property for tracking each time the page becomes visible.
        Properties properties = new Properties();
        properties.put("shopId", storeId + "");
        TBSUtil.updatePageProperties2(this, properties);
    }

    /**
     * Schedules the empty-page reset 400 ms later; the task posts a message so the UI changes
     * happen on the handler's thread.
     */
    private void initPayView() {
        if (initPayTimer != null) {
            initPayTimer.schedule(new InitPayTimerTask(), 400);
        } else {
            initPayTimer = new Timer();
            initPayTimer.schedule(new InitPayTimerTask(), 400);
        }
    }

    /**
     * Binds every view and wires the listeners; it also creates both timers, so the watchers can
     * schedule tasks from the first keystroke.
     */
    private void initViews() {
        topBar = (TopBar) findViewById(R.id.fastBuy_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.hideInputMethod((Activity) mContext);
                finish();
            }
        });
        topBar.setTitle(shopName);
        topBar.getTvRight().setTextColor(getResources().getColor(R.color.red));
        topBar.getTvRight().setTextSize(14f);

        actPayfeeArea = (RelativeLayout) findViewById(R.id.act_payfee_area);
        noticeTextView = (TextView) findViewById(R.id.notice_textview);
        // Tapping anywhere in the amount row hides the hint and focuses the amount field with the
        // keyboard shown.
        actPayfeeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeTextView.setVisibility(View.GONE);
                openInputMethod(totalMoneyEditText);
            }
        });
        initPayTimer = new Timer();
        labelYuan = (TextView) findViewById(R.id.yuan_label);

        totalMoneyEditText = (EditText) findViewById(R.id.totalMoney);
        // The length filter caps the value and the number of decimals before the text reaches the
        // watcher below.
        totalMoneyEditText.setFilters(new InputFilter[]{lengthfilterTotal});

        totalMoneyEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." is cleared, so the amount never starts with a decimal point.
                if (s.toString().trim().substring(0).equals(".")) {
                    totalMoneyEditText.setText("");
                }
                // A leading zero followed by a digit is replaced by that digit, e.g. "05" becomes
                // "5"; "0." is left alone so fractions like 0.5 can be typed.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        totalMoneyEditText.setText(s.subSequence(1, 2));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the changes made by setText in onTextChanged.
                if (!TextUtils.isEmpty(totalMoneyEditText.getText().toString())) {
                    labelYuan.setVisibility(View.VISIBLE);
                    noticeTextView.setVisibility(View.GONE);
                    try {
                        String strTotalFee = totalMoneyEditText.getText().toString();
                        if (strTotalFee != null) {
                            float temp = Float.parseFloat(strTotalFee);
                            // Adding 0.5 before truncating rounds to the nearest hundredth, e.g.
                            // 19.99f times 100 is about 1998.9999, plus 0.5 truncates to 1999
                            // rather than 1998.
                            totalFee = (long) ((temp * 100) + 0.5);
                        }
                        // A zero total cannot be paid, so the page is reset. Any other total
                        // enables the button and schedules order creation 500 ms later. Each
                        // keystroke schedules its own task on the same timer, and
                        // fastBuyCreateOrde cancels the previous business listener each time.
                        if (totalFee == 0) {
                            initPayView();
                        } else {
                            enbalePayButton(true);
                            if (fastCreateTimer != null) {
                                fastCreateTimer.schedule(new FastCreateTimerTask(), 500);
                            } else {
                                fastCreateTimer = new Timer();
                                fastCreateTimer.schedule(new FastCreateTimerTask(), 500);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        initPayView();
                    }

                } else {
                    // Clearing the field zeroes totalFee, so a pending creation task will find
                    // totalFee 0 and send nothing.
                    totalFee = 0;
                    labelYuan.setVisibility(View.GONE);
                    noticeTextView.setVisibility(View.VISIBLE);
                    initPayView();
                }
            }
        });

        actNoDiscountArea = (RelativeLayout) findViewById(R.id.act_nodiscount_area);
        // Tapping the undiscountable row focuses its field, opens the keyboard and hides the hint.
        actNoDiscountArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInputMethod(noFavourEditText);
                noFavourTextView.setVisibility(View.GONE);
            }
        });
        noFavourArea = (RelativeLayout) findViewById(R.id.no_favour_area);
        noFavourBanner = findViewById(R.id.no_favour_banner);
        noFavourTextView = (TextView) findViewById(R.id.noDiscout_textview);
        labelYuan2 = (TextView) findViewById(R.id.yuan_label_2);
        noFavourEditText = (EditText) findViewById(R.id.noDiscountMoney);
        // The creation timer is made here, before the undiscountable watcher is attached, since
        // that watcher schedules on it.
        fastCreateTimer = new Timer();
        noFavourEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = "";
                // Unlike the total field, a lone "." is turned into "0." and the cursor is put
                // after it, at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    content = 0 + "" + s;
                    noFavourEditText.setText(content + "");
                    noFavourEditText.setSelection(2);
                }
                // A leading zero followed by a digit keeps only that digit, e.g. "07" becomes "7",
                // with the cursor moved to index 1.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        noFavourEditText.setText(s.subSequence(1, 2));
                        noFavourEditText.setSelection(1);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changing the undiscountable part changes the order too, so the total is parsed
                // again and order creation is scheduled, but only when a total has been typed.
                if (!TextUtils.isEmpty(noFavourEditText.getText().toString())) {
                    labelYuan2.setVisibility(View.VISIBLE);
                    noFavourTextView.setVisibility(View.GONE);
                    try {
                        String strUndisFee = noFavourEditText.getText().toString();
                        if (strUndisFee != null) {
                            float temp = Float.parseFloat(strUndisFee);
                            // Rounded with 0.5 like the total watcher, so 2.10 gives 210, not 209.
                            undiscountableFee = (long) ((temp * 100) + 0.5);
                        }
                        // Without a total nothing is scheduled; the new undiscountableFee is sent
                        // with the next order created from the total field.
                        if (!TextUtils.isEmpty(totalMoneyEditText.getText().toString())) {
                            try {
                                String strTotalFee = totalMoneyEditText.getText().toString();
                                if (strTotalFee != null) {
                                    float temp = Float.parseFloat(strTotalFee);
                                    totalFee = (long) ((temp * 100) + 0.5);
                                }
                                if (totalFee == 0) {
                                    initPayView();
                                } else {
                                    enbalePayButton(true);
                                    if (fastCreateTimer != null) {
                                        fastCreateTimer.schedule(new FastCreateTimerTask(), 500);
                                    } else {
                                        fastCreateTimer = new Timer();
                                        fastCreateTimer.schedule(new FastCreateTimerTask(), 500);
                                    }

                                }
                            } catch (Exception e) {
                                initPayView();
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        initPayView();
                        e.printStackTrace();
                    }

                } else {
                    // Clearing this field only swaps the labels; undiscountableFee keeps its last
                    // value until the section is collapsed, which sets it to 0.
                    labelYuan2.setVisibility(View.GONE);
                    noFavourTextView.setVisibility(View.VISIBLE);
                }
            }
        });
        // This filter also rejects values larger than the typed total.
        noFavourEditText.setFilters(new InputFilter[]{lengthfilterDiscount});

        showButton = (MJUrlImageView) findViewById(R.id.no_discount_icon);
        showNoDiscountArea = (RelativeLayout) findViewById(R.id.no_discount_area);
        showNoDiscountArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing hides the section, clears the field, sets undiscountableFee to 0 and
                // schedules a new order with the full total discountable.
                if (selected) {
                    showButton.setImageResource(R.drawable.quickpay_unselected);
                    noFavourArea.setVisibility(View.GONE);
                    noFavourBanner.setVisibility(View.GONE);
                    selected = false;
                    // setText("") fires the watcher, whose empty branch only restores the hint;
                    // the fee is zeroed explicitly on the next line.
                    noFavourEditText.setText("");
                    undiscountableFee = 0;
                    if (fastCreateTimer != null) {
                        fastCreateTimer.schedule(new FastCreateTimerTask(), 500);
                    } else {
                        fastCreateTimer = new Timer();
                        fastCreateTimer.schedule(new FastCreateTimerTask(), 500);
                    }
                } else {
                    // Expanding only shows the input; no order is created until an amount is typed
                    // into it.
                    showButton.setImageResource(R.drawable.rights_xuanzhong);
                    noFavourArea.setVisibility(View.VISIBLE);
                    noFavourBanner.setVisibility(View.VISIBLE);
                    selected = true;
                }
            }
        });

        rightsListView = (InnerListView) findViewById(R.id.rights_listview);
        rightsAdapter = new RightsAdapter(this, rightsInfos);
        rightsListView.setAdapter(rightsAdapter);
        // Tapping a right's button toggles its selected flag, but only for rights marked
        // available; the whole list is then sent for recalculation.
        rightsAdapter.setOnButtonClickListener(new RightsAdapter.OnButtonClickListener() {
            @Override
            public void onClick(View v, int position) {
                mButton = (MJUrlImageView) v.findViewById(R.id.rights_selected_icon);
                if (rightsInfos.get(position).available) {
                    if (rightsInfos.get(position).selected) {
                        rightsInfos.get(position).selected = false;
                    } else {
                        rightsInfos.get(position).selected = true;
                    }
                    // The server answers with updated lists and a new deductedFee, which the
                    // handler applies.
                    recalRights(rightsInfos);
                }
            }
        });
        // The description page opens only after a rights query has delivered discountDesc; before
        // that, taps do nothing.
        rightsAdapter.setOnCouponClickListener(new RightsAdapter.OnCouponClickListener() {
            @Override
            public void onClick(View v, int position) {
                if (discountDescInfo != null) {
                    Properties properties = new Properties();
                    properties.put("shopId", storeId + "");
                    sendUserTrack("RightsInfo", properties);
                    Intent intent = new Intent();
                    intent.setClass(FastBuyActivity.this, PayCouponDesActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("desc_dis", discountDescInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

        rebateListView = (InnerListView) findViewById(R.id.rebate_listview);
        rebateRightsAdapter = new RebateRightsAdapter(this, rebateInfos);
        rebateListView.setAdapter(rebateRightsAdapter);

        rebateYuanBaoArea = (LinearLayout) findViewById(R.id.rebate_yuanbao_area);
        rebateYuanBaoIcon = (MJUrlImageView) findViewById(R.id.rebate_yuan_icon);
        rebateYuanBaoName = (TextView) findViewById(R.id.rebate_yuanbao_name);
        rebateYuanBaoNumber = (TextView) findViewById(R.id.rebate_yuanbao_number);
        rebateYuanbaoBanner = findViewById(R.id.rebate_yuanbao_banner);

        realFee = (TextView) findViewById(R.id.real_fee);
        // The page starts at a zero amount with a button that cannot be clicked until
        // enbalePayButton(true) runs.
        realFee.setText("¥ " + 0);
        payButton = (Button) findViewById(R.id.pay_button);
        payButton.setClickable(false);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPay();
            }
        });

        zeroNoticeArea = (RelativeLayout) findViewById(R.id.zero_notice_area);
        // The zero-notice row is shown only when a response carried a note; tapping it logs a
        // tracking event and shows that note.
        zeroNoticeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                properties.put("shopId", storeId + "");
                sendUserTrack("ZeroOrderInfo", properties);
                showZeroNotice();
            }
        });

        // The card channel row starts with its layout visibility and is shown or hidden by
        // initPayChannel once channels arrive.
        miaoCardPayArea = (RelativeLayout) findViewById(R.id.miaocard_pay_area);
        miaoCardSelectArea = (RelativeLayout) findViewById(R.id.channel_selected_area);
        miaoCardSelectIcon = (MJUrlImageView) findViewById(R.id.channel_selected_icon);


    }

    /**
     * 价格输入框验证
     */
    InputFilter lengthfilterTotal = new InputFilter() {

        // An InputFilter returns null to accept the edit, or the text to use in its place.
        // Returning dest.subSequence(dstart, dend) keeps what was there, so a plain insertion
        // (dstart equal to dend) inserts nothing.
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Empty input, such as a deletion, and a lone "." skip every check and are accepted.
            if (!"".equals(source.toString())
                    && !source.toString().equalsIgnoreCase(".")) {
                String dValue = dest.toString();
                String[] splitArray = dValue.split("\\.");

                try {
                    // The check treats the new text as if it were appended to the end of the
                    // current text, e.g. dest "99999" plus "9" gives 999999, which is over the
                    // limit and rejected.
                    String keyWord = dValue + source.toString();
                    double number = Double.parseDouble(keyWord);
                    if (number >= digitInteger) {
                        return dest.subSequence(dstart, dend);
                    }
                } catch (Exception e) {
                    // If the combined text does not parse as a number, the edit is accepted
                    // unchanged.
                    e.printStackTrace();
                    return null;
                }

                // Decimal check: with dest "12.3", typing "4" gives diff (1 + 1) - 2 = 0 and is
                // accepted. With dest "12.34", typing "5" gives diff 1, so source is cut to an
                // empty subsequence and nothing is inserted.
                if (splitArray.length > 1) {
                    String dotValue = splitArray[1];
                    int diff = (dotValue.length() + 1) - DECIMAL_DIGITS;
                    if (diff > 0) {
                        return source.subSequence(start, end - diff);
                    }
                }
            }
            return null;
        }
    };
    /**
     * 不参与优惠金额输入框验证
     */
    InputFilter lengthfilterDiscount = new InputFilter() {

        // Same rules as lengthfilterTotal, plus a bound taken from the total field.
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if (!"".equals(source.toString())
                    && !source.toString().equalsIgnoreCase(".")) {
                String dValue = dest.toString();
                String[] splitArray = dValue.split("\\.");
                try {
                    String keyWord = dValue + source.toString();
                    double number = Double.parseDouble(keyWord);
                    // When the total field is empty, this parse throws, the catch accepts the
                    // edit, and the total bound is not applied.
                    double number_total = Double.parseDouble(totalMoneyEditText.getText().toString());
                    // Example with total "50": dest "4" plus "9" gives 49 and is accepted, "50" is
                    // accepted, and "51" is rejected.
                    if ((number >= digitInteger) || (number > number_total)) {
                        return dest.subSequence(dstart, dend);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                if (splitArray.length > 1) {
                    String dotValue = splitArray[1];
                    int diff = (dotValue.length() + 1) - DECIMAL_DIGITS;
                    if (diff > 0) {
                        return source.subSequence(start, end - diff);
                    }
                }
            }
            return null;
        }
    };

    /**
     * Picks the default channel and how the card row behaves. Every call first hides the card row
     * and resets to the Alipay channel, so a previous choice does not survive a new channel list.
     */
    private void initPayChannel(ArrayList<PayChannelInfo> channel) {
        if (channel != null) {
            miaoCardPayArea.setVisibility(View.GONE);
            payChannel = CHANNEL_ALIPAY;
            // With several channels the card is preselected if any entry is the card channel, and
            // tapping the row switches between card and Alipay.
            if (channel.size() > 1) {
                for (int i = 0; i < channel.size(); i++) {
                    PayChannelInfo payChannelInfo = channel.get(i);
                    if (payChannelInfo != null) {
                        if (payChannelInfo.channel.equalsIgnoreCase(CHANNEL_VCARD)) {
                            miaoCardPayArea.setVisibility(View.VISIBLE);
                            miaoCardSelectIcon.setImageDrawable(getResources().getDrawable(R.drawable.rights_xuanzhong));
                            payChannel = CHANNEL_VCARD;
                        }
                    }
                }
                miaoCardSelectArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (payChannel.equalsIgnoreCase(CHANNEL_VCARD)) {
                            miaoCardSelectIcon.setImageDrawable(getResources().getDrawable(R.drawable.quickpay_unselected));
                            payChannel = CHANNEL_ALIPAY;
                        } else if (payChannel.equalsIgnoreCase(CHANNEL_ALIPAY)) {
                            miaoCardSelectIcon.setImageDrawable(getResources().getDrawable(R.drawable.rights_xuanzhong));
                            payChannel = CHANNEL_VCARD;
                        }
                    }
                });
            } else if (channel.size() == 1) {
                // With a single channel the row click is replaced by a no-op, so the user cannot
                // switch; the one channel decides what is used.
                miaoCardSelectArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                if (channel.get(0).channel.equalsIgnoreCase(CHANNEL_VCARD)) {
                    miaoCardPayArea.setVisibility(View.VISIBLE);
                    miaoCardSelectIcon.setImageDrawable(getResources().getDrawable(R.drawable.rights_xuanzhong));
                    payChannel = CHANNEL_VCARD;
                } else if (channel.get(0).channel.equalsIgnoreCase(CHANNEL_ALIPAY)) {
                    miaoCardPayArea.setVisibility(View.GONE);
                    payChannel = CHANNEL_ALIPAY;
                }
            }
        }
    }

    /**
     * If no view has focus, getCurrentFocus returns null; the resulting exception is caught and
     * printed.
     */
    public void closeInputMethod() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Focus is requested at once, but the keyboard is asked for 200 ms later from a new Timer
     * thread, giving the view time to take focus.
     */
    public void openInputMethod(final EditText edit) {
        edit.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit, 0);
            }
        }, 200);
    }

    /**
     * Receives every business result and the reset message. Created as a field initializer, it is
     * bound to the looper of the thread that builds the activity, so its branches run there.
     */
    Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int action = msg.what;
            // The progress dialog is dismissed for every message, whatever its code, so each
            // request that showed it ends by closing it.
            dismissProgressDialog();
            switch (action) {
                // Reset after the amount becomes zero, empty or invalid. It zeroes the displayed
                // price, disables and relabels the button, hides the gift row and queries the
                // store's rights again.
                case UPDATE_EMPTY_VIEW:
                    realFee.setText("¥ 0");
                    enbalePayButton(false);
                    queryFlashPayRights();
                    payButton.setText("确认付款");
                    rebateYuanBaoArea.setVisibility(View.GONE);
                    break;

                // Both codes show the no-network string and change nothing else.
                case 39313:
                case 80109:
                    toast(getString(R.string.no_net));
                    break;

                // Rights query result. It refills the rights and rebate lists in place, keeps
                // discountDesc for the coupon page, and applies the pay channels if any are
                // present.
                case 80209: {
                    MtopTaobaoXlifeQueryFlashPayRightsResponseData queryBData = (MtopTaobaoXlifeQueryFlashPayRightsResponseData) msg.obj;
                    QueryFlashPayRightsInfo queryFlashPayRights = queryBData.getModel();
                    if (queryFlashPayRights != null && queryFlashPayRights.rights != null) {
                        if (queryFlashPayRights.rights.rightsCandidateDO != null) {
                            ArrayList<RecalRightsInfo> list = queryFlashPayRights.rights.rightsCandidateDO.rights;
                            if (list != null && list.size() > 0) {
                                // Copying into rightsInfos keeps the adapter's own list reference;
                                // an empty or null list from the server clears it.
                                rightsInfos.clear();
                                for (int i = 0; i < list.size(); i++) {
                                    rightsInfos.add(list.get(i));
                                }
                                if (rightsInfos.size() > 0) {
                                    rightsAdapter.notifyDataSetChanged();
                                }
                            } else {
                                rightsInfos.clear();
                                rightsAdapter.notifyDataSetChanged();
                            }
                            ArrayList<RecalRightsInfo> RebateList = queryFlashPayRights.rights.rightsCandidateDO.rebateRights;
                            if (RebateList != null && RebateList.size() > 0) {
                                rebateInfos.clear();
                                for (int i = 0; i < RebateList.size(); i++) {
                                    rebateInfos.add(RebateList.get(i));
                                }
                                if (rebateInfos.size() > 0) {
                                    rebateRightsAdapter.notifyDataSetChanged();
                                }
                            } else {
                                rebateInfos.clear();
                                rebateRightsAdapter.notifyDataSetChanged();
                            }
                        }
                        // Set whenever rights is present, even when rightsCandidateDO is null.
                        discountDescInfo = queryFlashPayRights.rights.discountDesc;
                    }


                    if (queryFlashPayRights != null && queryFlashPayRights.payChannels != null && queryFlashPayRights.payChannels.size() > 0) {
                        initPayChannel(queryFlashPayRights.payChannels);
                    }


                }
                break;

                // These error branches only toast a non-empty message string and leave the rest of
                // the page unchanged.
                case 80211: {
                    String errorMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        toast(errorMsg);
                    }
                }
                break;

                // Create-order result. It becomes model, and its tradeNo, deductedFee, note,
                // lists, gifts, price and channels are applied in that order.
                case 80114: {
                    final MtopTaobaoXlifeFastBuyCreateOrderResponseData discountGetBData = (MtopTaobaoXlifeFastBuyCreateOrderResponseData) msg.obj;

                    model = discountGetBData.getModel();
                    if (model != null) {
                        tradeNo = model.tradeNo;
                        if (model.rights != null) {
                            // deductedFee must be set before initfastBuyDetail below, which
                            // subtracts it from totalAmount.
                            deductedFee = model.rights.deductedFee;
                            if (!TextUtils.isEmpty(model.rights.note)) {
                                note = model.rights.note;
                                zeroNoticeArea.setVisibility(View.VISIBLE);
                            } else {
                                zeroNoticeArea.setVisibility(View.GONE);
                            }
                        }
                        if (model.rights != null && model.rights.rights != null) {
                            ArrayList<RecalRightsInfo> list = discountGetBData.getModel().rights.rights;
                            if (list != null && list.size() > 0) {
                                rightsInfos.clear();
                                for (int i = 0; i < list.size(); i++) {
                                    rightsInfos.add(list.get(i));
                                }
                                if (rightsInfos.size() > 0) {
                                    rightsAdapter.notifyDataSetChanged();
                                }
                            } else {
                                rightsInfos.clear();
                                rightsAdapter.notifyDataSetChanged();
                            }
                        }
                        if (model.rights != null && model.rights.rebateRights != null) {
                            ArrayList<RecalRightsInfo> RebateList = model.rights.rebateRights;
                            if (RebateList != null && RebateList.size() > 0) {
                                rebateInfos.clear();
                                for (int i = 0; i < RebateList.size(); i++) {
                                    rebateInfos.add(RebateList.get(i));
                                }
                                if (rebateInfos.size() > 0) {
                                    rebateRightsAdapter.notifyDataSetChanged();
                                }
                            } else {
                                rebateInfos.clear();
                                rebateRightsAdapter.notifyDataSetChanged();
                            }
                        }
                        // Called after rebateInfos is refilled, because the gift row's
                        // icon-or-banner choice depends on that list's size.
                        displayCreateOrderYuanBao(model);

                        initfastBuyDetail(model);

                        if (model.payChannels != null && model.payChannels.size() > 0) {
                            initPayChannel(model.payChannels);
                        }
                    }
                }
                break;

                case 80116: {
                    String errorMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        toast(errorMsg);
                    }
                }
                break;

                // Recalculation result after toggling a right. It updates the note and both lists,
                // then recomputes the price from the stored model.
                case 80110: {
                    final MtopTaobaoXlifeRecalRightsSelectionResponseData recalBData = (MtopTaobaoXlifeRecalRightsSelectionResponseData) msg.obj;
                    if (recalBData.getModel() != null) {

                        if (recalBData.getModel().rights != null && recalBData.getModel().rights.rights != null) {
                            if (!TextUtils.isEmpty(recalBData.getModel().rights.note)) {
                                note = recalBData.getModel().rights.note;
                                zeroNoticeArea.setVisibility(View.VISIBLE);
                            } else {
                                zeroNoticeArea.setVisibility(View.GONE);
                            }
                            ArrayList<RecalRightsInfo> list = recalBData.getModel().rights.rights;
                            if (list.size() > 0) {
                                rightsInfos.clear();
                                for (int i = 0; i < list.size(); i++) {
                                    rightsInfos.add(list.get(i));
                                }
                                if (rightsInfos.size() > 0) {
                                    rightsAdapter.notifyDataSetChanged();
                                }
                            } else {
                                rightsInfos.clear();
                                rightsAdapter.notifyDataSetChanged();
                            }
                        }

                        if (recalBData.getModel().rights != null && recalBData.getModel().rights.rebateRights != null) {
                            ArrayList<RecalRightsInfo> RebateList = recalBData.getModel().rights.rebateRights;
                            if (RebateList != null && RebateList.size() > 0) {
                                rebateInfos.clear();
                                for (int i = 0; i < RebateList.size(); i++) {
                                    rebateInfos.add(RebateList.get(i));
                                }
                                if (rebateInfos.size() > 0) {
                                    rebateRightsAdapter.notifyDataSetChanged();
                                }
                            } else {
                                rebateInfos.clear();
                                rebateRightsAdapter.notifyDataSetChanged();
                            }
                        }
                        displayRecalRightsYuanBao(recalBData.getModel());

                        // The price is recomputed only while a create result is stored, e.g.
                        // totalAmount 5000 with a new deductedFee of 800 gives actPayFee 4200.
                        if (model != null && recalBData.getModel().rights != null) {
                            deductedFee = recalBData.getModel().rights.deductedFee;
                            actPayFee = model.totalAmount - deductedFee;

                            realFee.setText("¥ " + UIUtils.formatPrice(actPayFee));
                            payButton.setText(UIUtils.formatPrice(actPayFee) + "元 确认付款");
                        }

                        if (recalBData.getModel().payChannels != null && recalBData.getModel().payChannels.size() > 0) {
                            initPayChannel(recalBData.getModel().payChannels);
                        }
                    }
                }
                break;

                case 80108: {
                    String errorMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        toast(errorMsg);
                    }
                }
                break;

                // Confirm result. WAIT_BUYER_PAY starts the SDK payment with the signed string, or
                // shows a top-up dialog when the card balance is short. A success status goes
                // straight to the success page.
                case 800101: {
                    final MtopTaobaoXlifeConfirmPayResponseData confirmBData = (MtopTaobaoXlifeConfirmPayResponseData) msg.obj;
                    final ConfirmPayInfo confirmPayInfo = confirmBData.getModel();

                    mPayChannelInfo = confirmPayInfo.payChannel;
                    if (confirmPayInfo.tradeStatus.equalsIgnoreCase(WAIT_BUYER_PAY)) {
                        if (mPayChannelInfo != null) {
                            if (!TextUtils.isEmpty(mPayChannelInfo.channel)
                                    && mPayChannelInfo.channel.equalsIgnoreCase(CHANNEL_VCARD)) {
                                // For the card channel the SDK is called only when the server
                                // reports an enough balance and a non-empty sign.
                                if (mPayChannelInfo.balanceEnough) {//余额充足
                                    if (!TextUtils.isEmpty(confirmPayInfo.sign)) {
                                        toCallAlipay(confirmPayInfo.sign);
                                    }
                                } else {//余额不足
                                    // The message includes the card balance formatted by
                                    // UIUtils.formatPrice.
                                    String mainNote = "余额不足" + "," + "您的喵卡最多可以支付" + UIUtils.formatPrice(mPayChannelInfo.balance) + "元";
                                    if (!TextUtils.isEmpty(mPayChannelInfo.cardNo)) {
                                        insufficientNote(mainNote, mPayChannelInfo.cardNo);
                                        // This break leaves the whole switch, so the
                                        // success-status check below is skipped after the dialog
                                        // is shown.
                                        break;
                                    }
                                }
                            }
                            // Alipay goes straight to the SDK when a sign is present.
                            if (!TextUtils.isEmpty(mPayChannelInfo.channel)
                                    && mPayChannelInfo.channel.equalsIgnoreCase(CHANNEL_ALIPAY)) {
                                if (!TextUtils.isEmpty(confirmPayInfo.sign)) {
                                    toCallAlipay(confirmPayInfo.sign);
                                }
                            }

                        } else {
                            // Without channel details the sign alone decides whether the SDK is
                            // called.
                            if (!TextUtils.isEmpty(confirmPayInfo.sign)) {
                                toCallAlipay(confirmPayInfo.sign);
                            }
                        }

                    }

                    // A confirm that is already paid (for example, nothing left to charge) opens
                    // the success page directly and closes this one.
                    if (confirmPayInfo.tradeStatus.equalsIgnoreCase(TRADE_SUCCESS)
                            || confirmPayInfo.tradeStatus.equalsIgnoreCase(TRADE_FINISHED)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("trade_no", confirmPayInfo.tradeNo);
                        EventBus.getDefault().post(new CancelAfterVerificationEvent(true));
                        startActivity(PaySuccessActivity.class, bundle, false);
                        finish();
                    }
                }
                break;

                // Error result with a code. One specific code makes a new create-order request
                // from the current fees and tradeNo. Any message is toasted whether or not that
                // code matched.
                case 80099: {
                    MtopResponseInfo errorInfo = (MtopResponseInfo) msg.obj;
                    if (errorInfo != null) {
                        // 按当前金额重新创建订单
                        if (errorInfo.getRetCode().equalsIgnoreCase("20015")) {
                            // Same request as fastBuyCreateOrde, but without its totalFee > 0
                            // check.
                            FastBuyCreateOrderParam mFastBuyCreateOrderParam = new FastBuyCreateOrderParam();
                            if (!TextUtils.isEmpty(tradeNo)) {
                                mFastBuyCreateOrderParam.tradeNo = tradeNo;
                            }
                            mFastBuyCreateOrderParam.storeId = storeId;
                            mFastBuyCreateOrderParam.totalFee = totalFee;
                            mFastBuyCreateOrderParam.undiscountableFee = undiscountableFee;
                            if (mFastBuyCreateOrderBusiness != null) {
                                mFastBuyCreateOrderBusiness.cancelListener();
                                mFastBuyCreateOrderBusiness = null;
                            }
                            mFastBuyCreateOrderBusiness = new FastBuyCreateOrderBusiness(mHanlder, FastBuyActivity.this);
                            mFastBuyCreateOrderBusiness.createFastBuyOrder(mFastBuyCreateOrderParam);
                        }
                        if (!TextUtils.isEmpty(errorInfo.getRetMsg())) {
                            toast(errorInfo.getRetMsg());
                        }
                    }
                }
                break;

                // A failed status query toasts the error and polls again until the shared counter
                // reaches 20, then opens the failure page.
                case 80111: {
                    String errorMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        toast(errorMsg);
                    }
                    if (queryCount < 20) {
                        queryOrderAfterPaid(model.tradeNo, queryCount);
                        queryCount++;
                    } else {
                        toPayFailedActivity();
                    }

                }
                break;

                // This branch allows only 5 polls, but it checks the same shared counter, e.g.
                // after 6 earlier polls it goes straight to the failure page.
                case 80112: {
                    if (queryCount < 5) {
                        queryOrderAfterPaid(model.tradeNo, queryCount);
                        queryCount++;
                    } else {
                        toPayFailedActivity();
                    }
                }
                break;

                // Status query result. Success or finished opens the success page, closed opens
                // the failure page, and any other status polls again up to the limit of 20.
                case 80113: {
                    final MtopTaobaoXlifeQueryOrderAfterPaidResponseData recalBData = (MtopTaobaoXlifeQueryOrderAfterPaidResponseData) msg.obj;
                    final QueryOrderAfterPaidInfo queryOrderAfterPaidInfo = recalBData.getModel();
                    // A null model or null status ends the polling with no page change.
                    if (queryOrderAfterPaidInfo != null && queryOrderAfterPaidInfo.tradeStatus != null) {
                        if (queryOrderAfterPaidInfo.tradeStatus.equalsIgnoreCase(TRADE_SUCCESS)
                                || queryOrderAfterPaidInfo.tradeStatus.equalsIgnoreCase(TRADE_FINISHED)) {
                            EventBus.getDefault().post(new CancelAfterVerificationEvent(true));
                            // The card number is taken from the confirm response's channel
                            // details, and is null if none came back.
                            String cardNo = mPayChannelInfo != null ? mPayChannelInfo.cardNo : null;
                            EventBus.getDefault().post(new CardPaySucessEvent(cardNo));
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent();
                            intent.setClass(FastBuyActivity.this, PaySuccessActivity.class);
                            intent.putExtra("trade_no", model.tradeNo);
                            startActivity(intent);
                            finish();
                        } else if (queryOrderAfterPaidInfo.tradeStatus.equalsIgnoreCase(TRADE_CLOSED)) {
                            toPayFailedActivity();
                        } else {
                            if (queryCount < 20) {
                                queryOrderAfterPaid(model.tradeNo, queryCount);
                                queryCount++;
                            } else {
                                toPayFailedActivity();
                            }
                        }
                    }
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Clickability and colors are switched together, so a disabled button also looks greyed out.
     */
    private void enbalePayButton(boolean enable) {
        if (enable) {
            payButton.setClickable(enable);
            payButton.setBackgroundColor(getResources().getColor(R.color.red));
            payButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            payButton.setClickable(enable);
            payButton.setBackgroundColor(getResources().getColor(R.color.pay_disable_color));
            payButton.setTextColor(getResources().getColor(R.color.pay_disable_text_color));
        }
    }

    /**
     * Builds the confirm request from model.tradeNo, the current fees and payChannel, and sends
     * only the rights marked selected.
     */
    private void confirmPay() {
        if (model != null) {
            ConfirmPayParam mConfirmPayParam = new ConfirmPayParam();
            if (!TextUtils.isEmpty(model.tradeNo)) {
                mConfirmPayParam.tradeNo = model.tradeNo;
            }
            mConfirmPayParam.actPayFee = actPayFee;
            mConfirmPayParam.totalFee = totalFee;
            mConfirmPayParam.undiscountableFee = undiscountableFee;
            mConfirmPayParam.payChannel = payChannel;
            if (rightsInfos != null && rightsInfos.size() > 0) {
                ConfirmPayParam.QuansSortParam mQuansSortParam = new ConfirmPayParam.QuansSortParam();
                for (int i = 0; i < rightsInfos.size(); i++) {
                    if (rightsInfos.get(i).selected) {
                        // A right with no instance id and no id list is sent by amount and
                        // snapshot id alone.
                        if (rightsInfos.get(i).instanceId == 0 && rightsInfos.get(i).instanceIds == null) {
                            mQuansSortParam.addSortField(rightsInfos.get(i).deductedFee, rightsInfos.get(i).snapshotId);
                        } else if (rightsInfos.get(i).instanceId != 0) {
                            mQuansSortParam.addNamedSortField(rightsInfos.get(i).deductedFee, rightsInfos.get(i).instanceId + "", rightsInfos.get(i).snapshotId);
                        } else {
                            ArrayList<String> list = new ArrayList<String>();
                            if (rightsInfos.get(i).instanceIds.size() > 0) {
                                for (int n = 0; n < rightsInfos.get(i).instanceIds.size(); n++) {
                                    list.add(rightsInfos.get(i).instanceIds.get(n) + "");
                                }
                            }
                            mQuansSortParam.addNamedSortField(rightsInfos.get(i).deductedFee, listToStringDou(list), rightsInfos.get(i).snapshotId);
                        }
                    }
                }
                // quans is left unset when no right is selected, rather than sending an empty JSON
                // array.
                if (mQuansSortParam.getSortFields() != null && mQuansSortParam.getSortFields().size() > 0) {
                    mConfirmPayParam.quans = JSON.toJSONString(mQuansSortParam.getSortFields());
                }
            }
            // The tracking event is sent before the request, so it is logged even if the confirm
            // fails.
            Properties properties = new Properties();
            properties.put("shopId", storeId + "");
            properties.put("orderId", model.tradeNo + "");
            sendUserTrack("PayConfirm", properties);
            showProgressDialog(getString(R.string.is_loding));
            // Cancelling the old listener means a second tap replaces the first request, so only
            // the newest response reaches the handler.
            if (mConfirmPayBusiness != null) {
                mConfirmPayBusiness.cancelListener();
                mConfirmPayBusiness = null;
            }
            mConfirmPayBusiness = new ConfirmPayBusiness(mHanlder, this);
            mConfirmPayBusiness.confirmPay(mConfirmPayParam);
        }
    }

    /**
     * 查询支不同支付渠道下用户的快速支付购买权益
     */
    private void queryFlashPayRights() {
        // Nothing is requested for storeId 0, the value left when the intent has no extras.
        if (storeId != 0) {
            showProgressDialog(getString(R.string.is_loding));
            if (mQueryFlashPayRightsBusiness != null) {
                mQueryFlashPayRightsBusiness.cancelListener();
                mQueryFlashPayRightsBusiness = null;
            }
            mQueryFlashPayRightsBusiness = new QueryFlashPayRightsBusiness(mHanlder, this);
            // The request carries the current user id from PersonalModel along with the store.
            mQueryFlashPayRightsBusiness.queryFlashPayRights(PersonalModel.getInstance().getCurrentUserId(), storeId);
        }
    }

    /**
     * Runs on the timer thread through FastCreateTimerTask; the response still arrives through
     * mHanlder.
     */
    private void fastBuyCreateOrde() {
        // The task is scheduled only for nonzero totals, but totalFee can be zeroed before it
        // fires, so it is checked again here.
        if (totalFee > 0) {
            FastBuyCreateOrderParam mFastBuyCreateOrderParam = new FastBuyCreateOrderParam();
            // Sending back the trade number from the previous create response ties the new request
            // to that order.
            if (!TextUtils.isEmpty(tradeNo)) {
                mFastBuyCreateOrderParam.tradeNo = tradeNo;
            }
            mFastBuyCreateOrderParam.storeId = storeId;
            mFastBuyCreateOrderParam.totalFee = totalFee;
            mFastBuyCreateOrderParam.undiscountableFee = undiscountableFee;
            if (mFastBuyCreateOrderBusiness != null) {
                mFastBuyCreateOrderBusiness.cancelListener();
                mFastBuyCreateOrderBusiness = null;
            }
            mFastBuyCreateOrderBusiness = new FastBuyCreateOrderBusiness(mHanlder, this);
            mFastBuyCreateOrderBusiness.createFastBuyOrder(mFastBuyCreateOrderParam);
        }
    }

    /**
     * Delayed order creation, scheduled 500 ms after amount edits and on collapsing the
     * undiscountable section.
     */
    class FastCreateTimerTask extends TimerTask {
        @Override
        public void run() {
            fastBuyCreateOrde();
        }
    }

    /**
     * Posts the reset message instead of touching views, since TimerTask.run executes on the timer
     * thread.
     */
    class InitPayTimerTask extends TimerTask {
        @Override
        public void run() {
            Message message = mHanlder.obtainMessage(UPDATE_EMPTY_VIEW);
            mHanlder.sendMessage(message);
        }
    }

    /**
     * Any earlier dialog is cancelled first, so repeated confirms never stack more than one top-up
     * dialog.
     */
    private void insufficientNote(String note, final String cardNo) {
        if (insufficientDialog != null) {
            insufficientDialog.cancel();
        }

        insufficientDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v, int resId) {
                switch (resId) {
                    // Button id 1 is the second button added below, the top-up one; it navigates
                    // with the card number under the key "CARDNO". Any other id closes the dialog
                    // with no action.
                    case 1: {
                        Bundle bundle = new Bundle();
                        bundle.putString("CARDNO", cardNo);
                        NavUtil.navigateWithBundle(FastBuyActivity.this, "miaojie://membership/recharge", bundle);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
        insufficientDialog.setNoticeText(note);
        insufficientDialog.addNoticeButton("取消");
        insufficientDialog.addNoticeButton("为喵卡充值");
        insufficientDialog.show();
    }

    /**
     * Shows the first gift from the create response. The row is hidden when the list is null or
     * empty, and shows a banner instead of the icon when rebate rights are also listed.
     */
    private void displayCreateOrderYuanBao(FastBuyCreateOrderInfo model) {
        if (model.showGiftsAfterPaid != null) {
            ArrayList<ShowGiftsAfterPaidInfo> list = model.showGiftsAfterPaid;
            if (list != null && list.size() > 0) {
                rebateYuanBaoArea.setVisibility(View.VISIBLE);
                if (rebateInfos != null && rebateInfos.size() > 0) {
                    rebateYuanBaoIcon.setVisibility(View.INVISIBLE);
                    rebateYuanbaoBanner.setVisibility(View.VISIBLE);
                } else {
                    rebateYuanBaoIcon.setVisibility(View.VISIBLE);
                    rebateYuanbaoBanner.setVisibility(View.INVISIBLE);
                }
                // Name and count are set only when present, so an empty value leaves the text from
                // an earlier response.
                if (!TextUtils.isEmpty(list.get(0).rebateName)) {
                    rebateYuanBaoName.setText(list.get(0).rebateName);
                }
                if (!TextUtils.isEmpty(list.get(0).quantity)) {
                    rebateYuanBaoNumber.setText(list.get(0).quantity + "个元宝");
                }
            } else {
                rebateYuanBaoArea.setVisibility(View.GONE);
            }
        } else {
            rebateYuanBaoArea.setVisibility(View.GONE);
        }
    }

    /**
     * Same layout logic as displayCreateOrderYuanBao, but here quantity is numeric and is shown
     * only when above 0.
     */
    private void displayRecalRightsYuanBao(Recal2RightsModelInfo model) {
        if (model.showGiftsAfterPaid != null) {
            ArrayList<PayReturnRights> list = model.showGiftsAfterPaid;
            if (list != null && list.size() > 0) {
                rebateYuanBaoArea.setVisibility(View.VISIBLE);
                if (rebateInfos != null && rebateInfos.size() > 0) {
                    rebateYuanBaoIcon.setVisibility(View.INVISIBLE);
                    rebateYuanbaoBanner.setVisibility(View.VISIBLE);
                } else {
                    rebateYuanBaoIcon.setVisibility(View.VISIBLE);
                    rebateYuanbaoBanner.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(list.get(0).rebateName)) {
                    rebateYuanBaoName.setText(list.get(0).rebateName);
                }
                if (list.get(0).quantity > 0) {
                    rebateYuanBaoNumber.setText(list.get(0).quantity + "个元宝");
                }
            } else {
                rebateYuanBaoArea.setVisibility(View.GONE);
            }
        } else {
            rebateYuanBaoArea.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the SDK payment with the signed order string and a return scheme string; the listener
     * below handles the outcome.
     */
    private void toCallAlipay(String signed) {
        PayTask.OnPayListener listener = new PayTask.OnPayListener() {
            @Override
            public void onPaySuccess(Context context, String resultStatus, String result, String rawResult) {
                // Success does not finish the flow here; polling the order status decides between
                // the success and failure pages.
                queryOrderAfterPaid(model.tradeNo, queryCount);
            }

            @Override
            public void onPayFailed(Context context, String resultStatus, String result, String rawResult) {
                // For the two listed status codes the page stays open so the user can try again;
                // any other failure opens the failure page.
                if (!(TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6001"))) {
                    toPayFailedActivity();
                }
            }
        };
        new PayTask(this, listener).pay(signed, "miaojie://orderlist");
    }

    /**
     * Passes tradeNo and a from_where value of 1 to the failure page, then closes this page.
     */
    private void toPayFailedActivity() {
        Bundle parambundle = new Bundle();
        parambundle.putString("trade_no", tradeNo);
        parambundle.putInt("from_where", 1);
        startActivity(PayFailureActivity.class, parambundle, false);
        finish();
    }

    /**
     * The counter is sent with the query; an empty trade number sends nothing, so no later result
     * continues the polling.
     */
    private void queryOrderAfterPaid(String tradeNo, int queryCount) {
        if (!TextUtils.isEmpty(tradeNo)) {
            showProgressDialog(getString(R.string.is_loding));
            if (mQueryOrderAfterPaidBusiness != null) {
                mQueryOrderAfterPaidBusiness.cancelListener();
                mQueryOrderAfterPaidBusiness = null;
            }
            mQueryOrderAfterPaidBusiness = new QueryOrderAfterPaidBusiness(mHanlder, this);
            mQueryOrderAfterPaidBusiness.queryOrderAfterPaid(tradeNo, queryCount);
        }
    }

    /**
     * Joins items with commas, e.g. ["3", "4"] gives "3,4"; null gives null and an empty list
     * gives an empty string.
     */
    public static String listToStringDou(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (String item : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(item);
        }
        return result.toString();
    }

    /**
     * Same as listToStringDou with "_" as the separator, e.g. ["0:true", "1:false"] gives
     * "0:true_1:false".
     */
    public static String listToStringHen(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (String item : list) {
            if (first) {
                first = false;
            } else {
                result.append("_");
            }
            result.append(item);
        }
        return result.toString();
    }

    /**
     * Sends every right's index and selected flag, so the server recalculates from the full
     * selection, not just the one toggled.
     */
    private void recalRights(ArrayList<RecalRightsInfo> rightsInfo) {
        if (model != null) {
            RecalRightParam mRightParam = new RecalRightParam();
            mRightParam.userId = PersonalModel.getInstance().getCurrentUserId();
            // storeId and tradeNo come from the stored model, not from the intent fields, and are
            // left unset when zero or empty.
            if (model.storeId != 0) {
                mRightParam.storeId = model.storeId;
            }
            if (!TextUtils.isEmpty(model.tradeNo)) {
                mRightParam.tradeNo = model.tradeNo;
            }
            if (rightsInfo != null && rightsInfo.size() > 0) {
                optionsList.clear();
                for (int i = 0; i < rightsInfo.size(); i++) {
                    // Each entry is index:selected, e.g. index 2 selected gives "2:true".
                    String item = rightsInfo.get(i).index + ":" + rightsInfo.get(i).selected;
                    optionsList.add(item);
                }
                mRightParam.options = listToStringHen(optionsList);
            }
            // The current fees are sent, so edits made after the order was created are included in
            // the recalculation.
            mRightParam.totalFee = totalFee;
            mRightParam.undiscountableFee = undiscountableFee;
            showProgressDialog(getString(R.string.is_loding));
            if (mRightsBusiness != null) {
                mRightsBusiness.cancelListener();
                mRightsBusiness = null;
            }
            mRightsBusiness = new RecalRightsBusiness(mHanlder, this);
            mRightsBusiness.recalRights(mRightParam);
        }
    }

    /**
     * Cancels the listeners of four pending business requests and both timers, so no queued timer
     * task or response updates this destroyed page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFastBuyCreateOrderBusiness != null) {
            mFastBuyCreateOrderBusiness.cancelListener();
            mFastBuyCreateOrderBusiness = null;
        }
        if (mRightsBusiness != null) {
            mRightsBusiness.cancelListener();
            mRightsBusiness = null;
        }
        if (mConfirmPayBusiness != null) {
            mConfirmPayBusiness.cancelListener();
            mConfirmPayBusiness = null;
        }
        if (mQueryFlashPayRightsBusiness != null) {
            mQueryFlashPayRightsBusiness.cancelListener();
            mQueryFlashPayRightsBusiness = null;
        }
        try {
            cancelFastCreateTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            cancelInitPayTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Example: totalAmount 3000 with deductedFee 500 gives actPayFee 2500, which is shown
     * formatted on both the price label and the button.
     */
    private void initfastBuyDetail(FastBuyCreateOrderInfo model) {
        actPayFee = model.totalAmount - deductedFee;// 实付金额
        // A negative result leaves the button state and the texts as they were.
        if (actPayFee >= 0) {
            enbalePayButton(true);
            realFee.setText("¥ " + UIUtils.formatPrice(actPayFee));
            payButton.setText(UIUtils.formatPrice(actPayFee) + "元 确认付款");
        }
    }

    /**
     * The soft keyboard is hidden when back or enter is released.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    || keyCode == KeyEvent.KEYCODE_ENTER) {
                UIUtils.hideInputMethod(this);
            }
        }
        // Returning true without calling super consumes every key-up event here.
        return true;
    }


    /**
     * 发送埋点
     */
    private void sendUserTrack(String customEvent, Properties properties) {
        // Sends a named click event with its properties, such as the shop id, through TBSUtil.
        TBSUtil.ctrlClickedWithLocation(this, customEvent, properties);
    }

}
