/*
 * Offers two ways to pay a parking charge. The incoming charge parameter goes on to whichever pay
 * screen is tapped, and this screen stays open beneath it.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evtemex.R;
import com.evtemex.ui.view.TopBar;

/**
 * 选择缴费方式: pay the parking fee of the car in the "park_charge_param" extra, or of another car;
 * the chosen pay screen gets the same extra.
 */
public class ParkingChoosePayActivity extends ScrollActivity {

    public static final String PARK_CHARGE_PARAM = "park_charge_param";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_choose_pay);
        TopBar topBar = (TopBar) findViewById(R.id.choose_pay_topbar);
        // Only the first top-bar item is shown, and tapping the left item closes the screen.
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("停车缴费");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.pay_own_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPay(ParkingPayActivity.class);
            }
        });
        findViewById(R.id.pay_other_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPay(ParkingPayOtherCarActivity.class);
            }
        });
    }

    /**
     * Copies the extra as a Serializable, so when it is missing, null is forwarded under the same
     * key.
     */
    private void openPay(Class<?> target) {
        Intent intent = new Intent(this, target);
        intent.putExtra(PARK_CHARGE_PARAM, getIntent().getSerializableExtra(PARK_CHARGE_PARAM));
        startActivity(intent);
    }
}
