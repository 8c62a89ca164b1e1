/*
 * Shows the result of a points exchange. onCreate reads the snapshot id and trade number from the
 * launching intent, builds the views, then starts an asynchronous order query whose answer comes
 * back as a Message to the handler field. The handler fills in the phone, coupon count, total
 * points and trade number only when the trade status is TRADE_SUCCESS or TRADE_FINISHED, and shows
 * a toast when a failure string arrives. The handler also stores the instance id that the go-use
 * button navigates to, so that button only points at a real instance after a successful answer.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.QueryRightsOrderAfterPaidBusiness;
import com.evtemex.business.datatype.InstancesRightsInfo;
import com.evtemex.business.datatype.QueryRightsOrderAfterPaidInfo;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class ExchangeActivity extends ScrollActivity {

    public static final String PACKAGE_NAME = "com.evtemex";
    public static final String TRADE_CLOSED = "TRADE_CLOSED";
    public static final String TRADE_FINISHED = "TRADE_FINISHED";
    public static final String TRADE_NO = "trade_no";
    public static final String TRADE_SUCCESS = "TRADE_SUCCESS";
    public static final String USER_PHONE_NUMBER = "USER_PHONE_NUMBER";
    public static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";
    public static final String WAIT_FOR_CONFIRM = "WAIT_FOR_CONFIRM";
    private TopBar topBar;
    private TextView listNo;
    private TextView phoneNo;
    private Button keepBuy;
    private Button useCoupon;
    /**
     * Defaults to 0 when the intent has no snapshotId extra; it is only used as a page property in
     * onResume.
     */
    private long snapshotId;
    /**
     * Instance id of the first returned rights instance; it stays 0 until the handler processes a
     * successful query, so an earlier go-use click navigates with instanceId=0.
     */
    private long instance;
    private TextView couponNum;
    /**
     * Null when the intent carries no trade_no extra; it is both the query key and the text shown
     * as the order number.
     */
    private String tradNo;
    private TextView totalPrice;
    private QueryRightsOrderAfterPaidBusiness mQueryRightsOrderAfterPaidBusiness;
    private int queryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        snapshotId = getIntent().getLongExtra("snapshotId", 0);
        tradNo = getIntent().getStringExtra(TRADE_NO);
        initViews();
        queryRightOrderAfterPaid();
    }

    public void queryRightOrderAfterPaid() {
        // Any earlier business object has cancelListener called on it before being replaced, so
        // only the newest request object is kept.
        if (mQueryRightsOrderAfterPaidBusiness != null)
            mQueryRightsOrderAfterPaidBusiness.cancelListener();
        mQueryRightsOrderAfterPaidBusiness = new QueryRightsOrderAfterPaidBusiness(handler, this);
        mQueryRightsOrderAfterPaidBusiness.queryRightsOrderAfterPaid(tradNo, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Properties mproperties = new Properties();
        // Properties holds the id as a String, so the long is converted by concatenation.
        mproperties.put("snapshotId", snapshotId + "");
        TBSUtil.updatePageProperties2(this, mproperties);
    }

    private void initViews() {
        topBar = (TopBar)findViewById(R.id.exchange_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setTitle("兑换结果");
        listNo = (TextView)findViewById(R.id.listnum);
        phoneNo = (TextView)findViewById(R.id.phonenum);
        couponNum = (TextView)findViewById(R.id.coupon_num);
        totalPrice = (TextView)findViewById(R.id.coupon_total);
        keepBuy = (Button)findViewById(R.id.keep_buy);
        keepBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        useCoupon = (Button)findViewById(R.id.go_use);
        useCoupon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                // Appending an empty string turns the CharSequence into a String; until a
                // successful answer with a trade number arrives, this is the view's initial text.
                properties.put("orderId", listNo.getText() + "");
                sendUserTrack("RightsMine", properties);
                NavUtil.navigate(thisActivity, "miaojie://coupon/instance?instanceId=" + instance);
            }
        });
    }

    /**
     * 发送UT事件
     */
    private void sendUserTrack(String controlName, Properties properties) {
        TBSUtil.ctrlClickedWithLocation(this, controlName, properties);
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // The progress dialog is dismissed for every message, whether success, failure or any
            // other code.
            dismissProgressDialog();
            switch (what) {
                case 80219:
                    QueryRightsOrderAfterPaidInfo mQuery = (QueryRightsOrderAfterPaidInfo)msg.obj;
                    // Status is compared ignoring case; any other status leaves all views as they
                    // were.
                    if (mQuery.getTradeStatus().equalsIgnoreCase(TRADE_SUCCESS) || mQuery.getTradeStatus().equalsIgnoreCase(TRADE_FINISHED)) {
                        ArrayList<InstancesRightsInfo> list = mQuery.getInstances();
                        long price = 0;
                        // Only the first instance is read for the point amount and instance id, so
                        // the list is expected to be non-empty and pointAmount to be a decimal
                        // long, or this throws.
                        long pointAmount = Long.parseLong(list.get(0).extendsMap.pointAmount);
                        instance = list.get(0).instanceId;
                        String phone = mQuery.getPhoneNum();
                        // Masks the fourth to seventh characters, e.g. 13812345678 becomes 138
                        // **** 5678; this needs at least seven characters.
                        String phoneNum = phone.replace(phone.substring(3, 7), " **** ");
                        phoneNo.setText(phoneNum);
                        couponNum.setText(list.size() + "");
                        // The total treats every coupon as costing the first one's points: 200
                        // points times 3 coupons shows 600积分.
                        price = pointAmount * list.size();
                        totalPrice.setText(price + "积分");
                        if (tradNo != null) {
                            listNo.setText(tradNo);
                        }
                    }
                    break;
                case 80217:
                    // The failure message carries a String; empty or null text shows no toast.
                    String failResult = (String)msg.obj;
                    if (!TextUtils.isEmpty(failResult)) {
                        toast(failResult);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
