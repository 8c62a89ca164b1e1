package com.evtemex.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 停车缴费首页 of a mall, as opened from the indoor map and from a right: the page is
 * ParkingNewMainActivity, so this hands it the mall ("mall_id", a number or its text) and the
 * Gaode mall id ("GD_MALL_ID_KEY") and closes.
 */
public class ParkingMainActivity extends Activity {

    public static final String MALL_ID_KEY = "mall_id";
    public static final String GD_MALL_ID_KEY = "GD_MALL_ID_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        long mallId = 0;
        String gdMallId = null;
        if (extras != null) {
            Object id = extras.get(MALL_ID_KEY);
            if (id instanceof Number) {
                mallId = ((Number) id).longValue();
            } else if (id != null) {
                try {
                    mallId = Long.parseLong(id.toString());
                } catch (NumberFormatException e) {
                    mallId = 0;
                }
            }
            gdMallId = extras.getString(GD_MALL_ID_KEY);
        }
        ParkingNewMainActivity_.intent(this).mMallId(mallId).mTaoBaoId(gdMallId).start();
        finish();
    }
}
