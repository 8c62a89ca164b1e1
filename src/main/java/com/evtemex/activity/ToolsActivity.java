/*
 * Shows a tools screen whose three rows open queue records, parking records and parking fee
 * records. On create it starts GetNewHistoryFlagBusiness for the current user, and the handler
 * stores the reply in newHistoryFlag. The fee row reads that flag when tapped, to choose between
 * ParkRecordActivity and ParkingPayRecordActivity. Until a reply sets it, the flag is false, so an
 * early tap opens ParkRecordActivity.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.business.GetNewHistoryFlagBusiness;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.StatusBarUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

public class ToolsActivity extends ScrollActivity {

	private LinearLayout queueRecordLayout;   //排队记录
	private LinearLayout stoprecordLayout;    //停车记录
	private LinearLayout moneyRecordLayout;   //缴费记录
	/**
	 * Written only by the handler and read only by the fee row's click listener.
	 */
	private boolean newHistoryFlag;
	private GetNewHistoryFlagBusiness mGetNewHistoryFlagBusiness;
	private TopBar topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//状态栏颜色不再沉浸式
		setNeedImmerse(false);
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_tools);

		initViews();
		getNewHistoryFlag();


		//状态栏颜色(自定义)
		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
	}


	private void initViews() {
		topBar = (TopBar) findViewById(R.id.tool_topbar);
		topBar.setTopBarItemVisible(true, false, false, false, false);
		topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TBSUtil.ctrlClickedWithLocation(ToolsActivity.this, "GoBack", new Properties());
				finish();
			}
		});
		topBar.setTitle("工具");
		queueRecordLayout = (LinearLayout) findViewById(R.id.queuerecord_layout);
		queueRecordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ToolsActivity.this, QueueShopRecordActivity.class);
				startActivity(intent);
				sendUserTrack("MyQueueRecords");
			}
		});

		stoprecordLayout = (LinearLayout) findViewById(R.id.stoprecord_layout);
		stoprecordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ToolsActivity.this, ParkLocusActivity.class);
				startActivity(intent);
				sendUserTrack("MyParkRecords");
			}
		});

		moneyRecordLayout = (LinearLayout) findViewById(R.id.moneyrecord_layout);
		moneyRecordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tracking event is sent only for ParkRecordActivity; ParkingPayRecordActivity
				// opens without one.
				if (!newHistoryFlag) {
					Intent intent = new Intent(ToolsActivity.this, ParkRecordActivity.class);
					startActivity(intent);
				sendUserTrack("MyParkFeeRecords");

				} else {
					Intent intent = new Intent(ToolsActivity.this, ParkingPayRecordActivity.class);
					startActivity(intent);
				}
			}
		});
	}


	/**
	 * Cancels the listener of any earlier fetch before starting a new one, so only one request
	 * holds the handler.
	 */
	private void getNewHistoryFlag() {
		if (mGetNewHistoryFlagBusiness != null) {
			mGetNewHistoryFlagBusiness.cancelListener();
			mGetNewHistoryFlagBusiness = null;
		}
		mGetNewHistoryFlagBusiness = new GetNewHistoryFlagBusiness(handler, ToolsActivity.this);
		mGetNewHistoryFlagBusiness.fetchNewHistoryFlag(PersonalModel.getInstance().getCurrentUserId());

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any other message code leaves newHistoryFlag at its current value.
			switch (msg.what) {
				case 90040:
					newHistoryFlag = true;
					break;
				case 90041:
					newHistoryFlag = false;
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Logs a control click under the given event name with an empty property set.
	 */
	private void sendUserTrack(String ctrlEvent){
     TBSUtil.ctrlClickedWithLocation(ToolsActivity.this,ctrlEvent,new Properties());
	}
}
