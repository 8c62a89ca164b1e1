/*
 * Loads a mall's parking charge rules for the current user and shows the park name, the total and
 * free slot counts and the fee description. onCreate reads the mall id and getParkChargeRule
 * starts a request. Its result arrives as a message to mHandler, which fills the views or shows an
 * error. mRequestPending tracks an unanswered request across onPause, which drops the request
 * object, and onResume, which starts the request again.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.GetParkChargeRuleInfoBusiness;
import com.evtemex.business.MtopTaobaoTaojieParkingGetChargeRuleResponseData;
import com.evtemex.business.datatype.ParkingChargeRuleInfo;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUrls;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.StatusBarUtil;

/**
 * 停车缴费页面，缴费规则介绍
 */
public class ParkingChargeRuleActivity extends ScrollActivity {

    private TopBar topBar;
    private TextView parkingSquareName;
    private TextView parkingTotalNumber;
    private TextView emptySlotNumber;
    private TextView feeRuleDetails;
    private long mallId;
    private GetParkChargeRuleInfoBusiness mGetParkChargeRuleInfoBusiness;
    /**
     * True from the start of a request until mHandler handles any message, so onResume can tell an
     * unanswered request from a finished one.
     */
    private boolean mRequestPending;
    public static final String MALL_ID = "mall_id";


    /**
     * Created during activity construction, so it runs messages on that thread's looper, where the
     * views are updated.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int what = msg.what;
            // Any message, even one with an unknown code, closes the dialog and clears the pending
            // flag.
            dismissProgressDialog();
            mRequestPending = false;

            switch (what) {
                case 90025:
                    MtopTaobaoTaojieParkingGetChargeRuleResponseData responseData =
                            (MtopTaobaoTaojieParkingGetChargeRuleResponseData) msg.obj;
                    ParkingChargeRuleInfo model = responseData.model;
                    // Each field falls back to empty text, which clears an earlier value when the
                    // reply lacks it.
                    if (!TextUtils.isEmpty(model.parkName)) {
                        parkingSquareName.setText(model.parkName);
                    } else {
                        parkingSquareName.setText("");
                    }
                    if (!TextUtils.isEmpty(model.totalSlotStr)) {
                        parkingTotalNumber.setText(model.totalSlotStr);
                    } else {
                        parkingTotalNumber.setText("");
                    }
                    if (!TextUtils.isEmpty(model.emptySlotStr)) {
                        emptySlotNumber.setText(model.emptySlotStr);
                    } else {
                        emptySlotNumber.setText("");
                    }
                    if (!TextUtils.isEmpty(model.chargeDesc)) {
                        feeRuleDetails.setText(model.chargeDesc);
                    } else {
                        feeRuleDetails.setText("");
                    }

                    break;
                case 90026:
                    // A failure reply carries a message string; an empty one shows no toast.
                    String retMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(retMsg)) {
                        toast(retMsg);
                    }
                    break;
                case 39313:
                    // MTOP网络错误
                    toast(getString(R.string.no_net));
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_parking_rule);

        // Applied to the intent before handleIntent reads mall_id from its extras.
        NavUrls.applyMallIdLongExtra(this.getIntent());

        handleIntent();

        initViews();
        getParkChargeRule();
        StatusBarUtil.setStatusBarColor(ParkingChargeRuleActivity.this, getResources().getColor(R.color.white));
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.rule_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setTitle("说明");
        parkingSquareName = (TextView) findViewById(R.id.parking_square_name);
        parkingTotalNumber = (TextView) findViewById(R.id.parkinglot_number);
        emptySlotNumber = (TextView) findViewById(R.id.empty_slot_number);
        feeRuleDetails = (TextView) findViewById(R.id.fee_rule_details);
    }

    private void handleIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getLong gives 0 when mall_id is absent, and without any extras mallId also stays 0.
            mallId = bundle.getLong(MALL_ID);
        }
    }

    private void getParkChargeRule() {
        showProgressDialog(getString(R.string.is_loding));
        mRequestPending = true;
        // Any earlier request object is destroyed before a new one is made, so at most one is
        // held.
        if (mGetParkChargeRuleInfoBusiness != null) {
            mGetParkChargeRuleInfoBusiness.destroy();
            mGetParkChargeRuleInfoBusiness = null;
        }
        mGetParkChargeRuleInfoBusiness = new GetParkChargeRuleInfoBusiness(mHandler, ParkingChargeRuleActivity.this);
        mGetParkChargeRuleInfoBusiness.queryChargeRule(PersonalModel.getInstance().getCurrentUserId(), mallId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The request is dropped on pause. A request still pending is issued again on resume.
        if (mGetParkChargeRuleInfoBusiness != null) {
            mGetParkChargeRuleInfoBusiness.destroy();
            mGetParkChargeRuleInfoBusiness = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate the request object still exists, so no second request
        // is sent; only a request dropped in onPause is restarted.
        if (mRequestPending && mGetParkChargeRuleInfoBusiness == null) {
            getParkChargeRule();
        }
    }
}
