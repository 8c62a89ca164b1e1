/*
 * Shows the result page after a coupon is consumed. It reads the trade number, coupon code and
 * phone number from the launch extras, then writes the coupon code and the bound phone number into
 * one text line. The top-bar back item and the back button each just close the screen.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.QueryOrderAfterPaidBusiness;
import com.evtemex.ui.view.TopBar;

public class ConsumeCouponActivity extends BaseActivity {

    private QueryOrderAfterPaidBusiness mQueryOrderAfterPaidBusiness;
    private String tradeNo;
    private String couponCode;
    private String phoneNumber;
    private TextView couponInfoTextView;
    private String couponPhone;
    private TopBar topBar;
    private Button btnBack;

    /**
     * Extra keys a caller uses to pass the trade number, coupon code and phone number.
     */
    public static final String TRADE_NO = "trade_no";
    public static final String COUPON_CODE = "coupon_code";
    public static final String PHONE_NUMBER = "phone_number";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consum_success);
        handlerIntentData();
        initViews();
    }

    /**
     * Extras that are missing leave their fields null, and TextUtils.isEmpty treats null as empty.
     */
    private void handlerIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tradeNo = extras.getString(TRADE_NO);
            couponCode = extras.getString(COUPON_CODE);
            phoneNumber = extras.getString(PHONE_NUMBER);
        }
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.consume_success_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setTitle("交易结果");
        couponInfoTextView = (TextView) findViewById(R.id.coupon_code);
        if (!TextUtils.isEmpty(couponCode)) {
            couponPhone = "券编码:" + couponCode;
        }
        // An empty or absent phone number is shown as not bound, so code 123 with no phone gives
        // "券编码:123   手机号: 未绑定".
        if (!TextUtils.isEmpty(phoneNumber)) {
            couponPhone = couponPhone +
                    "   手机号:" + phoneNumber;
        } else {
            couponPhone = couponPhone + "   手机号: 未绑定";
        }

        if (!TextUtils.isEmpty(couponPhone)) {
            couponInfoTextView.setText(couponPhone);
        }

        btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
