/*
 * Shows the success screen after a parking payment and fills in the remaining exit time and a
 * promotion taken from a payment-completion request. handleIntent reads the mall and order ids
 * from the launching intent before initViews runs. initViews uses those ids to show or hide the
 * exit-time sections, and the request is sent only when both ids are non-zero. Replies reach the
 * handler by message code, which updates the views or shows a toast. A tap on the promotion text
 * opens its detail URL in H5CommonActivity.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponseData;
import com.evtemex.business.ParkingPaymentCompleteBusiness;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

/**
 * 功能说明：停车缴费成功页面
 * 
 */
public class ParkingPaySuccessActivity extends BaseActivity {

	/**
	 * Extra keys callers must use when starting this screen; the values are read as longs.
	 */
	public static final  String MALL_ID = "mall_id";
	public static final  String ORDER_ID = "oder_id";

	private Button mButton;

	private TopBar topBar;
	/**
	 * 离场时间
	 */
	private RelativeLayout departureLayout;
	private RelativeLayout noZeroPayLayout;
	private TextView departureTime;

	private long mallId = 0;
	/**
	 * Both ids default to zero, which stands for an intent that carried no ids.
	 */
	private long orderId = 0;


	private MJUrlImageView activityIcon;
	private TextView activityDes;
	/**
	 * Set only from a completion reply with a non-empty URL; while it is null or empty, tapping
	 * the promotion text does nothing.
	 */
	private String activityDetailUrl;

	private ParkingPaymentCompleteBusiness mParkingPaymentCompleteBusiness;

	/**
	 * Message codes: 90034 carries the completion data, 90035 carries an error text and 39313
	 * means no network. The progress dialog is dismissed first for every message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int message = msg.what;
			ParkingPaySuccessActivity.this.dismissProgressDialog();
			switch (message) {
			case 90034: {
				MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponseData data = (MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponseData) msg.obj;
				// A reply without a model leaves the screen as laid out.
				if (data.model == null) {
					return;
				}
				// Each field is applied only when non-empty, so missing values keep the layout
				// defaults; a remaining time of "15" shows as "15分钟".
				if (!TextUtils.isEmpty(data.model.checkoutRemainingTime)) {
					departureTime.setText(data.model.checkoutRemainingTime
							+ "分钟");
				}
				if (!TextUtils.isEmpty(data.model.activityIconUrl)) {
					activityIcon.setImageUrl(data.model.activityIconUrl);
				}
				if (!TextUtils.isEmpty(data.model.activityDesc)) {
					activityDes.setText(data.model.activityDesc);
				}
				if (!TextUtils.isEmpty(data.model.activityDetailUrl)) {
				    activityDetailUrl = data.model.activityDetailUrl;
				}
				break;
			}

			case 90035: {
				String error = (String) msg.obj;
				if (!TextUtils.isEmpty(error)) {
					toast(error);
				}
				break;
			}

			case 39313: {
				toast(getString(R.string.no_net));
				break;
			}

			default:

				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parkingpay_success);
		// The ids must be read before initViews, because the section visibility depends on them.
		this.handleIntent();
		initViews();
		// The request needs both ids; with only one set, initViews still shows the sections but no
		// data is requested.
		if(mallId != 0 && orderId != 0){
			getPaymentDetail(mallId, orderId);
		}
	}

	private void handleIntent(){
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			mallId = bundle.getLong(MALL_ID);
			orderId = bundle.getLong(ORDER_ID);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Properties properties = new Properties();
		properties.put("mallId",mallId+"");
		// Attaches the mall id to the page's tracking properties each time the screen resumes,
		// sending "0" when none was given.
		TBSUtil.updatePageProperties2(ParkingPaySuccessActivity.this,properties);
	}

    private void backToHome(){
		// 埋点
		sendUserTrack("GoBackMall", new Properties());
		Intent HomeIntent = new Intent();
		HomeIntent.setClass(ParkingPaySuccessActivity.this, MainActivity.class);
		HomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(HomeIntent);
	}

	private void initViews() {

		topBar = (TopBar) findViewById(R.id.activity_paysuccess_topbar);
		topBar.setTopBarItemVisible(false, false, true, false, false);
		topBar.setTvRightText("完成");
		topBar.getTvRight().setTextColor(
				getResources().getColor(R.color.no_choose_paytab));
		// The right-hand "完成" item closes this screen.
		topBar.getTvRightParent().setEnabled(true);
		topBar.getTvRightParent().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ParkingPaySuccessActivity.this.finish();
					}

				});
		topBar.setTitle("缴费成功");

		departureLayout = (RelativeLayout) findViewById(R.id.departure_layout);
		noZeroPayLayout = (RelativeLayout) findViewById(R.id.no_zero_pay);
		departureTime = (TextView) findViewById(R.id.departure_time);
		activityIcon = (MJUrlImageView)findViewById(R.id.paysuccess_redbag_icon);
		activityDes = (TextView)findViewById(R.id.activityDes);
		activityDes.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				if (!TextUtils.isEmpty(activityDetailUrl)) {
					Intent intent = new Intent();
					intent.setClass(ParkingPaySuccessActivity.this, H5CommonActivity.class);
					intent.putExtra("load_url_key", activityDetailUrl);
					ParkingPaySuccessActivity.this.startActivity(intent);
				}
				
			}
			
		});

		// The sections are hidden only when both ids are zero.
		if (mallId == 0 && orderId == 0) {
			departureLayout.setVisibility(View.GONE);
			noZeroPayLayout.setVisibility(View.GONE);
		} else {
			departureLayout.setVisibility(View.VISIBLE);
			noZeroPayLayout.setVisibility(View.VISIBLE);
		}



	}

	/**
	 * @Description : 获取缴费成功页面返回数据
	 *
	 */
	private void getPaymentDetail(long mallId, long orderId) {
		showProgressDialog(getString(R.string.is_loding));
		if (mParkingPaymentCompleteBusiness != null) {
			mParkingPaymentCompleteBusiness.cancelListener();
			mParkingPaymentCompleteBusiness = null;
		}
		mParkingPaymentCompleteBusiness = new ParkingPaymentCompleteBusiness(
				handler, this);
		// The current user id from PersonalModel is sent along with the mall and order ids.
		mParkingPaymentCompleteBusiness.requestPaymentCompleteInfo(mallId,
				PersonalModel.getInstance().getCurrentUserId(), orderId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the pending request's listener when the screen is destroyed.
		if (mParkingPaymentCompleteBusiness != null) {
			mParkingPaymentCompleteBusiness.cancelListener();
			mParkingPaymentCompleteBusiness = null;
		}
	}

	/**
	 * 进行埋点
	 *
	 * @param logKey
	 */
	private void sendUserTrack(String logKey, Properties properties) {
		TBSUtil.ctrlClickedWithLocation(this, logKey,properties);
	}
}
