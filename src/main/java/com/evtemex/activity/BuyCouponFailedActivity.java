/*
 * Shows a fixed failed-trade result screen whose top-bar back arrow and bottom button both just
 * finish the page. The `trade_no` and `snapshotId` extras are copied into fields after the views
 * are set up; without extras they stay null and 0.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evtemex.R;
import com.evtemex.ui.view.TopBar;

public class BuyCouponFailedActivity extends ScrollActivity{
	
	private TopBar topBar;
    private Button mButton;
    private String  tradeNo;
    private long snapshotId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_couponfailed);
		 initViews(); 
		 hanldeIntentData();
	}
	
	private void hanldeIntentData(){
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			tradeNo = bundle.getString("trade_no");
			snapshotId = bundle.getLong("snapshotId");
		}
	}
	
	
	 private void initViews() {
	        topBar = (TopBar) findViewById(R.id.buy_coupon_failed);
	        // Shows only the left item of the top bar, which is the back control wired below.
	        topBar.setTopBarItemVisible(true, false, false, false, false);
	        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View view) {
	            	BuyCouponFailedActivity.this.finish();
	            }
	        });

	        topBar.setTitle("交易结果");
	        mButton = (Button) findViewById(R.id.buttonBack);
	        mButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					BuyCouponFailedActivity.this.finish();
				}});
	    }
}
