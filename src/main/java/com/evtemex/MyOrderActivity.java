/*
 * Activity with no setup of its own and an empty click handler.
 */
package com.evtemex;

import android.view.View;

public class MyOrderActivity extends BaseActivity {

    @Override
    protected void initialize() {
    }

    @Override
    protected void onClickClient(View v) {

    }

}
