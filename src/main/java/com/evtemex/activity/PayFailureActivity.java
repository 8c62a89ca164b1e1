/*
 * Shows the trade number of a failed payment, and reports it with a fail status to the page's
 * tracking properties each time the page resumes.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

/**
 * Result page of a payment that failed: shows the order number of the "trade_no" extra.
 */
public class PayFailureActivity extends ScrollActivity {

    /**
     * The trade number is kept from onCreate so onResume can report it on every return to the
     * page.
     */
    private String tradeNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_failure);
        tradeNo = getIntent().getStringExtra("trade_no");
        TopBar topBar = (TopBar) findViewById(R.id.pay_failure_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("交易结果");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.order_number)).setText(tradeNo);
    }

    @Override
    public void onResume() {
        super.onResume();
        Properties properties = new Properties();
        // Concatenating with "" turns a missing extra into the text "null"; Properties, being a
        // Hashtable, throws on a null value.
        properties.put("orderId", "" + tradeNo);
        properties.put("status", "fail");
        TBSUtil.updatePageProperties2(this, properties);
    }
}
