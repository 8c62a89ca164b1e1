/*
 * Opens the H5 order detail page for a trade number and closes itself at once, without showing a
 * layout of its own.
 */
package com.evtemex.activity;

import android.os.Bundle;

import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.nav.NavUrls;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.CommonUtil;

/**
 * 临时订单详情 采用H5版本
 */
public class TemporaryOrderDetailActivity extends ScrollActivity {

    public static final String TRADE_NO = "trade_no";
    private String tradeNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the intent before handlerIntentData reads the trade_no extra.
        NavUrls.applyTradeNoExtra(getIntent());
        handlerIntentData();
        String url = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.ORDER_DETAIL_URL, null);
        // For trade number 123, the page URL becomes the configured base followed by ?tradeNo=123.
        url = url + "?tradeNo=" + tradeNo;
        NavUtil.navigate(TemporaryOrderDetailActivity.this, url);
        finish();
    }

    private void handlerIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tradeNo = bundle.getString(TRADE_NO);

        }
    }
}
