/*
 * Shows one parking payment in detail. onCreate opens a progress dialog and starts the request
 * with the logged-in user id and the order id, both turned into longs by toLong. The handler then
 * closes the dialog and either fills the text views from the response or shows a failure toast.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.MtopTaobaoTaojieParkingGetParkingDetailResponseData;
import com.evtemex.business.ParkingPayDetailBusiness;
import com.evtemex.business.datatype.ParkingPayDetailInfo;
import com.evtemex.business.datatype.UserLoginInfo;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.ViewUtil;

/**
 * 停车缴费明细: the parking payment of the "orderId" extra (the payment record id) for the user
 * logged in: mall, plate, time, duration, fee and fee paid.
 */
public class ParkingPayDetailActivity extends ScrollActivity {

    public static final String ORDER_ID = "orderId";

    private ParkingPayDetailBusiness business;

    /**
     * The dialog closes on every message. Code 90028 carries the response, with the detail in
     * model. Codes 90029 and 90030 both show the load-failed toast, and any other code does
     * nothing more.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            if (msg.what == 90028) {
                showDetail(((MtopTaobaoTaojieParkingGetParkingDetailResponseData) msg.obj).model);
            } else if (msg.what == 90029 || msg.what == 90030) {
                ViewUtil.showToast(getString(R.string.loading_failed));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_pay_detail);
        TopBar topBar = (TopBar) findViewById(R.id.pay_detail_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("交易结果");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showProgressDialog("");
        business = new ParkingPayDetailBusiness(handler, this);
        // The extra may have been put as a number or as text; toLong reads both. For example,
        // "12345" gives 12345, while a missing extra or "abc" gives 0.
        business.requestParkingDetail(toLong(UserLoginInfo.getInstance().getUserId()),
                toLong(getIntent().getExtras() != null ? getIntent().getExtras().get(ORDER_ID) : null));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the request object when the screen goes away.
        business.destroy();
    }

    private void showDetail(ParkingPayDetailInfo detail) {
        ((TextView) findViewById(R.id.mall_name)).setText(detail.mallName);
        ((TextView) findViewById(R.id.car_no)).setText(detail.carNo);
        ((TextView) findViewById(R.id.start_time)).setText(detail.startTime);
        ((TextView) findViewById(R.id.parking_duration)).setText(detail.parkingDuration);
        ((TextView) findViewById(R.id.original_fee)).setText(detail.originalFee);
        ((TextView) findViewById(R.id.discount_fee)).setText(detail.discountFee);
    }

    /**
     * A number or its text; 0 for anything else.
     */
    private static long toLong(Object value) {
        // An Integer 7 gives 7. A Double 4.5 is cut to 4 by longValue, whereas the text "4.5"
        // gives 0, since parseLong accepts no decimal point. Null also gives 0.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value != null ? Long.parseLong(value.toString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
