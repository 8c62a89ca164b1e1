/*
 * Shows the result page after a coupon purchase. It reads the trade number and snapshot id from
 * the launching intent, builds the views, then asks QueryRightsOrderAfterPaidBusiness for the paid
 * order, whose reply arrives on mHanlder. On a successful or finished trade, the handler fills
 * quanCodes with one display line per coupon instance and records either the single instance id or
 * the first instance's discount type, which the button handlers later use to pick a destination.
 * onCreate must read the intent before building views, since snapshotId picks the visible panel,
 * and must build views before querying, since the handler updates them.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtemex.R;
import com.evtemex.adapter.QuanCodeAdapter;
import com.evtemex.business.QueryRightsOrderAfterPaidBusiness;
import com.evtemex.business.datatype.InstancesRightsInfo;
import com.evtemex.business.datatype.QueryRightsOrderAfterPaidInfo;
import com.evtemex.menu.PushMenuViewManager;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.InnerListView;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class BuyCouponSuccessActivity extends ScrollActivity {


    /**
     * Taken from the "trade_no" extra and stays null when the intent has no extras; the order
     * query is skipped when it is empty.
     */
    private String tradeNo;
    //后台接口回传
    public static final String TRADE_FINISHED = "TRADE_FINISHED";
    /**
     * Only this status and TRADE_FINISHED make the handler show coupon codes; the other status
     * constants are not compared anywhere in this class.
     */
    public static final String TRADE_SUCCESS = "TRADE_SUCCESS";
    public static final String TRADE_CLOSED = "TRADE_CLOSED";
    public static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";
    public static final String WAIT_FOR_CONFIRM = "WAIT_FOR_CONFIRM";
    /**
     * Bundle key sent to the card package page, always with the value "parking".
     */
    public static final String COUPONTYPE = "COUPONTYPE";


    /**
     * Shared with quanCodeAdapter, which shows it in the list. Its size also drives navigation: 1
     * opens the instance page, more than 1 opens the card package, and 0 makes the coupon buttons
     * do nothing after tracking.
     */
    private ArrayList<String> quanCodes = new ArrayList<String>();

    private InnerListView mListView;
    private QuanCodeAdapter quanCodeAdapter;
    private Button buyButton;
    private Button couponButton;
    private Button couponDetailButton;
    private QueryRightsOrderAfterPaidBusiness mQueryRightsOrderAfterPaidBusiness;
    private RelativeLayout sawTooth;
    private RelativeLayout couponOpreration;
    private RelativeLayout couponDetail;
    /**
     * Set only when the reply holds exactly one instance.
     */
    private long instanceId;
    private String type;//车位 or 其他
    /**
     * Read with Bundle.getLong, so a missing extra gives 0, which selects the detail panel in
     * initViews.
     */
    private long snapshotId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponsuccess);
        // Must run before initViews, which reads snapshotId to choose the visible panel.
        hanldeIntentData();
        initViews();
        queryRightsOrderAfterPaid(tradeNo);
        PushMenuViewManager.postPushMenuEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Properties p = new Properties();
        // A null trade number is reported as an empty string, and spaces are stripped, so "A B" is
        // sent as "AB".
        p.put("orderId", "" + (tradeNo == null ? "" : tradeNo.replace(" ", "")));
        p.put("status", "success");

        //设置当前页面的属性
        TBSUtil.updatePageProperties2(this, p);

    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.coupon_success_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topBar.setTitle("交易结果");

        couponOpreration = (RelativeLayout) findViewById(R.id.coupon_operation);
        buyButton = (Button) findViewById(R.id.buy_coupon_button);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Properties p = new Properties();
                p.put("orderId", tradeNo.replace(" ", ""));
                p.put("status", "success");
                sendUserTrack("RightsOthers", p);

                // Opens the coupon detail page for the snapshot passed in the intent, not for a
                // purchased instance.
                NavUtil.navigate(thisActivity,
                        "miaojie://coupon/detail?"
                                + "snapshotId=" + snapshotId);

            }
        });

        couponButton = (Button) findViewById(R.id.see_coupon_button);
        couponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Properties p = new Properties();
                p.put("orderId", tradeNo.replace(" ", ""));
                p.put("status", "success");
                sendUserTrack("RightsMine", p);
                // For example, a reply with three instances gives three codes, so this goes to the
                // card package, with the parking filter only if the first instance's discount type
                // is NORMAL_PARKING in any letter case.
                if (quanCodes.size() == 1) {
                    NavUtil.navigate(thisActivity,
                            "miaojie://coupon/instance?" + "instanceId="
                                    + instanceId);
                } else if (quanCodes.size() > 1) {
                    if (type.equalsIgnoreCase("NORMAL_PARKING")) {
                        Bundle bundle = new Bundle();
                        bundle.putString(COUPONTYPE, "parking");
                        NavUtil.navigateWithBundle(thisActivity, "miaojie://cardPackage/mycard", bundle);
                    } else {
                        NavUtil.navigate(thisActivity, "miaojie://cardPackage/mycard");
                    }

                }

            }
        });

        couponDetail = (RelativeLayout) findViewById(R.id.coupon_detail);
        couponDetailButton = (Button) findViewById(R.id.coupon_detail_button);
        // Does the same tracking and navigation as couponButton, for the panel shown when
        // snapshotId is 0 or less.
        couponDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Properties p = new Properties();
                p.put("orderId", tradeNo.replace(" ", ""));
                p.put("status", "success");
                sendUserTrack("RightsMine", p);
                if (quanCodes.size() == 1) {
                    NavUtil.navigate(thisActivity,
                            "miaojie://coupon/instance?" + "instanceId="
                                    + instanceId);
                } else if (quanCodes.size() > 1) {
                    if (type.equalsIgnoreCase("NORMAL_PARKING")) {
                        Bundle bundle = new Bundle();
                        bundle.putString(COUPONTYPE, "parking");
                        NavUtil.navigateWithBundle(thisActivity, "miaojie://cardPackage/mycard", bundle);
                    } else {
                        NavUtil.navigate(thisActivity, "miaojie://cardPackage/mycard");
                    }

                }

            }
        });

        sawTooth = (RelativeLayout) findViewById(R.id.saw_tooth);

        mListView = (InnerListView) findViewById(R.id.coupon_number_listview);
        quanCodeAdapter = new QuanCodeAdapter(this, quanCodes);
        mListView.setAdapter(quanCodeAdapter);
        // Stays hidden until the handler has codes to show.
        mListView.setVisibility(View.GONE);

        // Only one of the two button panels is visible: the detail panel when no snapshot id
        // arrived, and the buy and see panel otherwise.
        if (snapshotId <= 0) {
            couponDetail.setVisibility(View.VISIBLE);
            couponOpreration.setVisibility(View.GONE);
        } else {
            couponOpreration.setVisibility(View.VISIBLE);
            couponDetail.setVisibility(View.GONE);
        }

    }


    private void hanldeIntentData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            tradeNo = bundle.getString("trade_no");
            snapshotId = bundle.getLong("snapshotId");


        }
    }

    private void queryRightsOrderAfterPaid(String tradeNo) {
        // With no trade number there is no dialog and no query, so quanCodes stays empty and the
        // list stays hidden.
        if (TextUtils.isEmpty(tradeNo)) {
            return;
        }
        showProgressDialog(getString(R.string.is_loding));

        // Any earlier business object has cancelListener called and is dropped before a new one is
        // built with this activity's handler.
        if (mQueryRightsOrderAfterPaidBusiness != null) {
            mQueryRightsOrderAfterPaidBusiness.cancelListener();
            mQueryRightsOrderAfterPaidBusiness = null;
        }
        mQueryRightsOrderAfterPaidBusiness = new QueryRightsOrderAfterPaidBusiness(mHanlder, this);
        mQueryRightsOrderAfterPaidBusiness.queryRightsOrderAfterPaid(tradeNo, 1L);
    }

    Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // The progress dialog is dismissed for every message, including codes this switch
            // ignores.
            dismissProgressDialog();
            switch (what) {
                case 80219://获取支付成功
                    QueryRightsOrderAfterPaidInfo info = (QueryRightsOrderAfterPaidInfo) msg.obj;
                    // The status is compared case-insensitively, so "trade_success" also counts;
                    // any other status leaves the page as it is.
                    if (info.getTradeStatus().equalsIgnoreCase(TRADE_SUCCESS) || info.getTradeStatus().equalsIgnoreCase(TRADE_FINISHED)) {
                        ArrayList<InstancesRightsInfo> instancesRightsInfo = info.getInstances();
                        int i, size;
                        if (instancesRightsInfo != null && instancesRightsInfo.size() > 0) {
                            //展示券码
                            quanCodes.clear();
                            for (i = 0, size = instancesRightsInfo.size(); i < size; i++) {
                                // Each instance becomes one display line; a code "ABC" becomes
                                // "券号: ABC".
                                String quanCode = "券号: " + instancesRightsInfo.get(i).code;
                                quanCodes.add(quanCode);
                            }
                        }
                        // With one instance, its id is kept for the instance page. With several,
                        // only the first instance's discount type is kept, for the card package
                        // filter.
                        if (instancesRightsInfo != null && instancesRightsInfo.size() == 1) {
                            instanceId = instancesRightsInfo.get(0).instanceId;
                            couponButton.setText("查看券详情");
                        } else if (instancesRightsInfo != null && instancesRightsInfo.size() > 1) {
                            type = instancesRightsInfo.get(0).discountType;
                            couponButton.setText("查看我的券");
                        }
                        // The sawtooth view is hidden in both branches; the list is shown and
                        // refreshed only when codes were added.
                        if (quanCodes.size() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            sawTooth.setVisibility(View.GONE);
                            quanCodeAdapter.notifyDataSetChanged();
                        } else {
                            sawTooth.setVisibility(View.GONE);
                        }

                    }
                    break;
                case 80217://获取支付失败
                    // The failure text is shown as a toast only when it is non-empty.
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        toast(message);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Records a click under the given page name with the order properties through TBSUtil.
     */
    private void sendUserTrack(String pageName, Properties p) {
        TBSUtil.ctrlClickedWithLocation(this, pageName, p);
    }

}
