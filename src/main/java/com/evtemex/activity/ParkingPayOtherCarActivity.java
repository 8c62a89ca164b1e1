/*
 * Lists the other cars paid for in one mall. onCreate reads the charge parameter and starts the
 * history request for its mall and user. The handler then replaces the shared cars list with each
 * answer and notifies the adapter, which was built on that list. A car's payment button builds a
 * fresh ParkChargeParam from the incoming user and mall plus that car's latest plate and
 * remembered parking card id, and opens ParkingPayActivity with it.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.evtemex.R;
import com.evtemex.adapter.ParkingHistoryCarChargeAdapter;
import com.evtemex.business.MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponseData;
import com.evtemex.business.ParkingGetOtherCarBusiness;
import com.evtemex.business.datatype.ParkChargeParam;
import com.evtemex.business.datatype.ParkingStateDataInfo;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.ViewUtil;

import java.util.ArrayList;

/**
 * 为他人缴费: the parking state of the other cars the user paid for in the mall of the
 * "park_charge_param" extra; a car's payment button opens ParkingPayActivity for that car.
 */
public class ParkingPayOtherCarActivity extends ScrollActivity {

    public static final String PARK_CHARGE_PARAM = "park_charge_param";

    private ParkChargeParam chargeParam;
    /**
     * Cleared and refilled in place, because the adapter was given this same list object.
     */
    private final ArrayList<ParkingStateDataInfo> cars = new ArrayList<ParkingStateDataInfo>();
    private ParkingHistoryCarChargeAdapter adapter;
    private ParkingGetOtherCarBusiness business;

    /**
     * The dialog closes on any message. Code 90037 replaces the list with the response model,
     * 90039 empties it, and 90038 shows the load-failed toast while keeping the list as it was.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case 90037:
                    cars.clear();
                    cars.addAll(((MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponseData) msg.obj).model);
                    adapter.notifyDataSetChanged();
                    break;
                case 90039:
                    cars.clear();
                    adapter.notifyDataSetChanged();
                    break;
                case 90038:
                    ViewUtil.showToast(getString(R.string.loading_failed));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_pay_other_car);
        chargeParam = (ParkChargeParam) getIntent().getSerializableExtra(PARK_CHARGE_PARAM);
        // A missing extra becomes an empty ParkChargeParam, so the request and the taps use its
        // default field values rather than null.
        if (chargeParam == null) {
            chargeParam = new ParkChargeParam();
        }

        TopBar topBar = (TopBar) findViewById(R.id.pay_other_car_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("为他人缴费");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new ParkingHistoryCarChargeAdapter(this, cars);
        adapter.setOnInformClickListener(new ParkingHistoryCarChargeAdapter.OnInformClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes the cars list shown by the adapter. Only the user and the mall
                // come from the incoming parameter; the plate and card come from the tapped car.
                ParkChargeParam param = new ParkChargeParam();
                param.userId = chargeParam.userId;
                param.mallId = chargeParam.mallId;
                param.carNo = cars.get(position).lastestCarNo;
                param.parkingCardId = cars.get(position).remeberedParkingCardId;
                Intent intent = new Intent(ParkingPayOtherCarActivity.this, ParkingPayActivity.class);
                intent.putExtra(PARK_CHARGE_PARAM, param);
                startActivity(intent);
            }
        });
        ((ListView) findViewById(R.id.other_car_list)).setAdapter(adapter);

        showProgressDialog("");
        business = new ParkingGetOtherCarBusiness(handler, this);
        // The mall id comes first, then the user id, both taken from the charge parameter.
        business.requestHistoryCarNoChargeInfo(chargeParam.mallId, chargeParam.userId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the request object together with the activity.
        business.destroy();
    }
}
