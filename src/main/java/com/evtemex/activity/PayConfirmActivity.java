/*
 * Shows a pending order for confirmation and drives its payment: on creation it loads the order by
 * trade number, lets the user toggle rights and the pay channel, then submits the payment. Every
 * server call goes through a business object bound to the shared Handler mHanlder. That handler
 * dismisses the progress dialog and switches on msg.what to update the views and the shared fields
 * model, deductedFee, rightsInfos and rebateInfos. When a confirm response says the buyer still
 * has to pay, its sign string is handed to the payment app and a local receiver waits for the
 * result. A success result starts polling the order status up to a retry limit, which ends on the
 * success or failure screen.
 */
package com.evtemex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtemex.R;
import com.evtemex.adapter.RebateRightsAdapter;
import com.evtemex.adapter.RightsAdapter;
import com.evtemex.business.ConfirmPayBusiness;
import com.evtemex.business.ConfirmPayInfo;
import com.evtemex.business.DiscountDescInfo;
import com.evtemex.business.GetWait4ConfirmOrderBusiness;
import com.evtemex.business.MtopTaobaoXlifeConfirmPayResponseData;
import com.evtemex.business.MtopTaobaoXlifeGetWait4ConfirmOrderResponseData;
import com.evtemex.business.MtopTaobaoXlifeQueryOrderAfterPaidResponseData;
import com.evtemex.business.MtopTaobaoXlifeRecalRightsSelectionResponseData;
import com.evtemex.business.PayChannelInfo;
import com.evtemex.business.QueryOrderAfterPaidBusiness;
import com.evtemex.business.RecalRightsBusiness;
import com.evtemex.business.datatype.ConfirmPayParam;
import com.evtemex.business.datatype.GetWait4ConfirmOrderInfo;
import com.evtemex.business.datatype.MtopResponseInfo;
import com.evtemex.business.datatype.PayReturnRights;
import com.evtemex.business.datatype.QueryOrderAfterPaidInfo;
import com.evtemex.business.datatype.Recal2RightsModelInfo;
import com.evtemex.business.datatype.RecalRightParam;
import com.evtemex.business.datatype.RecalRightsInfo;
import com.evtemex.eventbus.CardPaySucessEvent;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.InnerListView;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.ZeroOrderDialog;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class PayConfirmActivity extends ScrollActivity {
	/**
	 * Extra key under which the trade number arrives in the launching intent and is passed on to
	 * the success and failure screens.
	 */
	public static final String TRADE_NO = "trade_no";
	/**
	 * Pay channel values, compared case-insensitively against the channel strings of
	 * PayChannelInfo entries and stored in payChannel.
	 */
	public static final String CHANNEL_VCARD = "mj_vcard";
	public static final String CHANNEL_ALIPAY = "alipay";
	/**
	 * Trade status values, compared case-insensitively against tradeStatus in the confirm-pay and
	 * after-paid responses.
	 */
	public static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";
	public static final String WAIT_FOR_CONFIRM = "WAIT_FOR_CONFIRM";
	public static final String TRADE_SUCCESS = "TRADE_SUCCESS";
	public static final String TRADE_FINISHED = "TRADE_FINISHED";
	public static final String TRADE_CLOSED = "TRADE_CLOSED";

	private TopBar mTopBar;
	private TextView storeNameTextView;
	private TextView payMoneyValueTextView;
	private TextView noDiscountValueTextView;

	private TextView realPay;

	private LinearLayout rightsArea;
	private InnerListView rightsListview;
	private RightsAdapter rightsAdapter;

	/**
	 * Set from the loaded order's rights; the coupon click handler opens the description screen
	 * only while this is non-null.
	 */
	private DiscountDescInfo discountDescInfo;

	private LinearLayout giftArea;
	private InnerListView rebateListView;
	private RebateRightsAdapter rebateRightsAdapter;

	private RelativeLayout zeroNoticeArea;

	private Button payButton;

	private RelativeLayout miaoCardPayArea;
	private RelativeLayout miaoCardSelectArea;
	private MJUrlImageView miaoCardSelectIcon;

	private LinearLayout rebateYuanBaoArea;
	private MJUrlImageView rebateYuanBaoIcon;
	private TextView rebateYuanBaoName;
	private TextView rebateYuanBaoNumber;

	private View rebateYuanbaoBanner;

	/**
	 * Text shown by the zero-notice dialog, refreshed from both the loaded order and each
	 * recalculation response.
	 */
	private String note;

	private GetWait4ConfirmOrderBusiness mGetWait4ConfirmOrderBusiness;
	private ConfirmPayBusiness mConfirmPayBusiness;
	private RecalRightsBusiness mRightsBusiness;
	private QueryOrderAfterPaidBusiness mQueryOrderAfterPaidBusiness;
	/**
	 * The order currently on screen, replaced by each order-load response; confirmPay and
	 * recalRights do nothing while it is null.
	 */
	private GetWait4ConfirmOrderInfo model;
	private PayChannelInfo mPayChannelInfo;

	/**
	 * The same list object is handed to RightsAdapter, so responses clear and refill it in place
	 * and then call notifyDataSetChanged rather than assigning a new list.
	 */
	private ArrayList<RecalRightsInfo> rightsInfos = new ArrayList<RecalRightsInfo>();
	/**
	 * Reused buffer of "index:selected" strings, cleared on every recalculation before it is
	 * joined into the request.
	 */
	private ArrayList<String> optionsList = new ArrayList<String>();

	private Context mContext = null;
	public static final String PACKAGE_NAME = "com.evtemex";
	private long totalFee;
	private long undiscountableFee;
	/**
	 * Amount subtracted from model.totalAmount for both the displayed price and actPayFee. It is
	 * set by the order-load response and replaced by each recalculation response.
	 */
	private long deductedFee = 0;
	private String payChannel;

	/**
	 * Retry counter for the after-paid status poll; the handler stops polling and opens the
	 * failure screen once it reaches 20.
	 */
	private int queryCount = 0;

	private MJUrlImageView mButton;
	private String tradeNo;

	private NoticeDialog insufficientDialog;

	private ArrayList<RecalRightsInfo> rebateInfos = new ArrayList<RecalRightsInfo>();

	/**
	 * Registered only by toCallAliPay. It unregisters itself after the first non-null intent, so
	 * each payment attempt is handled once.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context mContext, Intent intent) {
			if (intent != null) {

				if (intent.getAction()
						.equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")) {

					// 操作失败
					String resultStatus = intent.getStringExtra("resultStatus");
					// These two statuses leave the user on this screen; any other failure status
					// opens the failure screen.
					if (TextUtils.equals(resultStatus, "8000")
							|| TextUtils.equals(resultStatus, "6001")) {
						// no failure page for these statuses
					} else {
						toPayFailureActivity();
					}
				} else {
					// Any other registered action, which can only be the success action, starts
					// the status poll with the current counter, 0 on the first attempt.
					queryOrderAfterPaid(model.tradeNo, queryCount);
				}
				LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
						this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_confirm);
		mContext = this;
		// Views are bound before the intent is read and the order is requested, because the
		// handler writes to them when the response arrives.
		initViews();
		payChannel = CHANNEL_ALIPAY;
		hanldeIntentData(getIntent());
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Properties properties = new Properties();
		// String concatenation makes a missing trade number appear as the text "null" rather than
		// failing.
		properties.put("orderId", "" + tradeNo);
		TBSUtil.updatePageProperties2(this, properties);
	}

	private void hanldeIntentData(Intent intent) {
		// With no extras, tradeNo stays null, and getWait4ConfirmOrder then sends no request.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			tradeNo = bundle.getString(TRADE_NO);
		}
	}

	private void initData() {
		getWait4ConfirmOrder(tradeNo);
	}

	private void initViews() {
		mTopBar = (TopBar) findViewById(R.id.pay_confirm_topbar);
		mTopBar.setTopBarItemVisible(true, false, false, false, false);
		mTopBar.setTitle("确认订单");
		mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		storeNameTextView = (TextView) findViewById(R.id.store_name);
		payMoneyValueTextView = (TextView) findViewById(R.id.pay_money_value);
		noDiscountValueTextView = (TextView) findViewById(R.id.no_discount_value);
		realPay = (TextView) findViewById(R.id.real_pay);
		rightsArea = (LinearLayout) findViewById(R.id.rights_area);
		rightsListview = (InnerListView) findViewById(R.id.rights_listview);
		rightsAdapter = new RightsAdapter(this, rightsInfos);
		rightsListview.setAdapter(rightsAdapter);
		rightsAdapter.setOnButtonClickListener(new RightsAdapter.OnButtonClickListener() {

			@Override
			public void onClick(View view, int position) {
				// The selection is not redrawn here: the whole list is sent for recalculation and
				// the 80110 response replaces rightsInfos. Unavailable rights ignore the tap.
				mButton = (MJUrlImageView) view
						.findViewById(R.id.rights_selected_icon);
				if (rightsInfos.get(position).available) {
					if (rightsInfos.get(position).selected) {
						rightsInfos.get(position).selected = false;
					} else {
						rightsInfos.get(position).selected = true;
					}
					recalRights(rightsInfos);
				}
			}
		});
		rightsAdapter.setOnCouponClickListener(new RightsAdapter.OnCouponClickListener() {

			@Override
			public void onClick(View view, int position) {
				// discountDescInfo is only filled once an order with rights has loaded, so taps
				// before that do nothing.
				if (discountDescInfo != null) {
					Properties properties = new Properties();
					properties.put("shopId", "" + model.storeId);
					properties.put("orderId", tradeNo);
					sendUserTrack("RightsInfo", properties);

					Intent intent = new Intent();
					intent.setClass(PayConfirmActivity.this,
							PayCouponDesActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("desc_dis", discountDescInfo);
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});

		giftArea = (LinearLayout) findViewById(R.id.gift_return_area);
		rebateListView = (InnerListView) findViewById(R.id.rebate_listview);
		rebateRightsAdapter = new RebateRightsAdapter(this, rebateInfos);
		rebateListView.setAdapter(rebateRightsAdapter);

		zeroNoticeArea = (RelativeLayout) findViewById(R.id.zero_notice_area);
		zeroNoticeArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showZeroNotice();
			}
		});

		payButton = (Button) findViewById(R.id.payment_button);
		payButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmPay();
			}
		});

		miaoCardPayArea = (RelativeLayout) findViewById(R.id.miaocard_pay_area);
		miaoCardSelectArea = (RelativeLayout) findViewById(R.id.miaocard_select_area);
		miaoCardSelectIcon = (MJUrlImageView) findViewById(R.id.miaocard_select_icon);

		rebateYuanBaoArea = (LinearLayout) findViewById(R.id.rebate_yuanbao_area);
		rebateYuanBaoIcon = (MJUrlImageView) findViewById(R.id.rebate_yuan_icon);
		rebateYuanBaoName = (TextView) findViewById(R.id.rebate_yuanbao_name);
		rebateYuanBaoNumber = (TextView) findViewById(R.id.rebate_yuanbao_number);
		rebateYuanbaoBanner = findViewById(R.id.rebate_yuanbao_banner);
	}

	/**
	 * Chooses the pay channel from the server's list, resetting to the Alipay channel with the
	 * card area hidden first. With more than one entry, any entry matching the card channel shows
	 * the card area, preselects it, and makes the select area a toggle between the card and
	 * Alipay. With one entry, that entry alone decides the channel and the select area ignores
	 * taps. A non-null empty list only applies the reset.
	 */
	private void initPayChannel(ArrayList<PayChannelInfo> list) {
		if (list != null) {
			miaoCardPayArea.setVisibility(View.GONE);
			payChannel = CHANNEL_ALIPAY;
			if (list.size() > 1) {

				for (int i = 0; i < list.size(); i++) {
					PayChannelInfo mPayChannel = list.get(i);
					if (mPayChannel != null) {
						if (mPayChannel.channel
								.equalsIgnoreCase(CHANNEL_VCARD)) {
							miaoCardPayArea.setVisibility(View.VISIBLE);
							miaoCardSelectIcon
									.setImageDrawable(getResources()
											.getDrawable(R.drawable.rights_xuanzhong));
							payChannel = CHANNEL_VCARD;
						}
					}
				}

				miaoCardSelectArea.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Toggle: the card channel switches to Alipay with the unselected icon,
						// and the Alipay channel switches back to the card with the selected icon.
						if (payChannel.equalsIgnoreCase(CHANNEL_VCARD)) {
							miaoCardSelectIcon
									.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.quickpay_unselected));
							payChannel = CHANNEL_ALIPAY;
						} else if (payChannel.equalsIgnoreCase(CHANNEL_ALIPAY)) {
							miaoCardSelectIcon
									.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.rights_xuanzhong));
							payChannel = CHANNEL_VCARD;
						}
					}
				});
			} else if (list.size() == 1) {

				miaoCardSelectArea.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});

				if (list.get(0).channel.equalsIgnoreCase(CHANNEL_VCARD)) {
					miaoCardPayArea.setVisibility(View.VISIBLE);
					miaoCardSelectIcon.setImageDrawable(getResources()
							.getDrawable(R.drawable.rights_xuanzhong));
					payChannel = CHANNEL_VCARD;
				} else if (list.get(0).channel.equalsIgnoreCase(CHANNEL_ALIPAY)) {
					miaoCardPayArea.setVisibility(View.GONE);
					payChannel = CHANNEL_ALIPAY;
				}
			}
		}
	}

	private void showZeroNotice() {
		ZeroOrderDialog noticeDialog = new ZeroOrderDialog(
				PayConfirmActivity.this, new ZeroOrderDialog.NoticeDialogListener() {

					@Override
					public void onClick(View v) {
					}
				}, note);
		noticeDialog.show();
	}

	/**
	 * Disabled state also clears clickability, so taps do nothing while the grey colours show.
	 */
	private void enbalePayButton(boolean enable) {
		if (enable) {
			payButton.setClickable(true);
			payButton.setBackgroundColor(getResources().getColor(R.color.red));
			payButton.setTextColor(getResources().getColor(R.color.white));

		} else {
			payButton.setClickable(enable);
			payButton.setBackgroundColor(getResources().getColor(
					R.color.pay_disable_color));
			payButton.setTextColor(getResources().getColor(
					R.color.pay_disable_text_color));
		}
	}

	/**
	 * Negative amounts leave the matching text unchanged. The final price is totalAmount minus
	 * deductedFee; for example 5000 and 1200 give formatPrice(3800) in both the real-pay line and
	 * the button label.
	 */
	private void initOrderDetail(GetWait4ConfirmOrderInfo info) {
		if (!TextUtils.isEmpty(info.storeName)) {
			storeNameTextView.setText(info.storeName);
		}

		if (info.totalAmount >= 0) {
			payMoneyValueTextView.setText("¥"
					+ UIUtils.formatPrice(info.totalAmount));
		}

		if (info.undiscountableAmount >= 0) {
			noDiscountValueTextView.setText("¥"
					+ UIUtils.formatPrice(info.undiscountableAmount));
		}

		realPay.setText("¥" + UIUtils.formatPrice(info.totalAmount - deductedFee));

		payButton.setText(
				UIUtils.formatPrice(info.totalAmount - deductedFee) + "元 确认支付");
		
		enbalePayButton(true);
	}

	/**
	 * count is sent with the query so each poll carries the current retry number. Any earlier
	 * query object has cancelListener called and is replaced before the new request.
	 */
	private void queryOrderAfterPaid(String tradeNo, int count) {
		if (!TextUtils.isEmpty(tradeNo)) {
			showProgressDialog(getString(R.string.is_loding));
			if (mQueryOrderAfterPaidBusiness != null) {
				mQueryOrderAfterPaidBusiness.cancelListener();
				mQueryOrderAfterPaidBusiness = null;
			}
			mQueryOrderAfterPaidBusiness = new QueryOrderAfterPaidBusiness(
					mHanlder, this);
			mQueryOrderAfterPaidBusiness.queryOrderAfterPaid(tradeNo, count);
		}
	}

	/**
	 * Does nothing for a null or empty trade number. Otherwise it shows the progress dialog that
	 * the handler dismisses when any message arrives.
	 */
	public void getWait4ConfirmOrder(String tradeNo) {
		if (!TextUtils.isEmpty(tradeNo)) {
			showProgressDialog(getString(R.string.is_loding));
			if (mGetWait4ConfirmOrderBusiness != null) {
				mGetWait4ConfirmOrderBusiness.cancelListener();
				mGetWait4ConfirmOrderBusiness = null;
			}
			mGetWait4ConfirmOrderBusiness = new GetWait4ConfirmOrderBusiness(
					mHanlder, this);
			mGetWait4ConfirmOrderBusiness.getWait4ConfirmOrder(tradeNo);
		}
	}

	/**
	 * Builds the payment request from the current order, the deduction, the chosen channel and the
	 * selected rights. The response comes back to the handler as 800101 or one of the error codes.
	 */
	private void confirmPay() {
		ConfirmPayParam mConfirmPayParam = new ConfirmPayParam();
		if (model != null) {
			showProgressDialog(getString(R.string.is_loding));
			mConfirmPayParam.tradeNo = model.tradeNo;
			mConfirmPayParam.actPayFee = model.totalAmount - deductedFee;
			mConfirmPayParam.totalFee = model.totalAmount;
			mConfirmPayParam.undiscountableFee = model.undiscountableAmount;

			mConfirmPayParam.payChannel = payChannel;

			// Each selected right becomes a sort field keyed by its form. With no instance id and
			// no id list, only the snapshot id is sent. A single non-zero instanceId is sent as
			// its own string. Otherwise the id list is joined with commas, so ids 11 and 12 give
			// "11,12" and an empty list gives "".
			if (rightsInfos != null && rightsInfos.size() > 0) {
				ConfirmPayParam.QuansSortParam sortParam = new ConfirmPayParam.QuansSortParam();
				for (int i = 0; i < rightsInfos.size(); i++) {
					if (rightsInfos.get(i).selected) {
						if (rightsInfos.get(i).instanceId == 0
								&& rightsInfos.get(i).instanceIds == null) {
							sortParam.addSortField(rightsInfos.get(i).deductedFee,
									rightsInfos.get(i).snapshotId);
						} else if (rightsInfos.get(i).instanceId != 0) {
							sortParam.addNamedSortField(rightsInfos.get(i).deductedFee, ""
											+ (rightsInfos.get(i).instanceId),
									rightsInfos.get(i).snapshotId);

						} else {

							ArrayList<String> mList = new ArrayList<String>();
							if (rightsInfos.get(i).instanceIds.size() > 0) {
								for (int j = 0; j < rightsInfos.get(i).instanceIds
										.size(); j++) {
									String str = rightsInfos.get(i).instanceIds
											.get(j) + "";
									mList.add(str);
								}
							}
							sortParam.addNamedSortField(rightsInfos.get(i).deductedFee,
									listToStringDou(mList),
									rightsInfos.get(i).snapshotId);
						}
					}
				}
				// quans stays unset when no right is selected, so it is only serialized to JSON
				// when at least one field was added.
				if (sortParam.getSortFields() != null && sortParam.getSortFields().size() > 0) {
					mConfirmPayParam.quans = JSON.toJSONString(sortParam
							.getSortFields());
				}
			}

			Properties properties = new Properties();
			properties.put("shopId", model.storeId + "");
			properties.put("orderId", tradeNo);
			sendUserTrack("PayConfirm", properties);

			if (mConfirmPayBusiness != null) {
				mConfirmPayBusiness.cancelListener();
				mConfirmPayBusiness = null;
			}
			mConfirmPayBusiness = new ConfirmPayBusiness(mHanlder, this);
			mConfirmPayBusiness.confirmPay(mConfirmPayParam);
		}
	}

	/**
	 * Only non-zero ids, non-empty trade numbers and non-negative amounts are copied into the
	 * request, so other values keep the parameter object's defaults.
	 */
	private void recalRights(ArrayList<RecalRightsInfo> rightsInfos) {
		if (model != null) {
			RecalRightParam mReCalRights = new RecalRightParam();

			if (model.userId != 0) {
				mReCalRights.userId = model.userId;
			}

			if (model.storeId != 0) {
				mReCalRights.storeId = model.storeId;
			}

			if (!TextUtils.isEmpty(model.tradeNo)) {
				mReCalRights.tradeNo = model.tradeNo;
			}

			if (model.totalAmount >= 0) {
				mReCalRights.totalFee = model.totalAmount;
			}

			if (model.undiscountableAmount >= 0) {
				mReCalRights.undiscountableFee = model.undiscountableAmount;
			}

			// Each right is encoded as "index:selected" and the pairs are joined with underscores;
			// two rights with index 0 selected and index 1 not give "0:true_1:false".
			if (rightsInfos != null && rightsInfos.size() > 0) {
				optionsList.clear();
				for (int i = 0; i < rightsInfos.size(); i++) {
					String options = "";
					options = rightsInfos.get(i).index + ""
							+ ":" + rightsInfos.get(i).selected;
					optionsList.add(options);
				}
				mReCalRights.options = listToStringHen(optionsList);
			}

			showProgressDialog(getString(R.string.is_loding));
			if (mRightsBusiness != null) {
				mRightsBusiness.cancelListener();
				mRightsBusiness = null;
			}

			mRightsBusiness = new RecalRightsBusiness(mHanlder, this);
			mRightsBusiness.recalRights(mReCalRights);
		}
	}

	/**
	 * All business objects post their results here; the progress dialog is dismissed for every
	 * message before the switch, whatever its code.
	 */
	Handler mHanlder = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				int what = msg.what;
				dismissProgressDialog();
				switch (what) {
				// pending order loaded
				case 80107:
					MtopTaobaoXlifeGetWait4ConfirmOrderResponseData model = (MtopTaobaoXlifeGetWait4ConfirmOrderResponseData) msg.obj;
					PayConfirmActivity.this.model = model.getModel();
					if (PayConfirmActivity.this.model != null) {

						// deductedFee and the notice are taken before the lists are rebuilt,
						// because initOrderDetail at the end of this case prices the order from
						// deductedFee.
						if (PayConfirmActivity.this.model.rights != null
								&& PayConfirmActivity.this.model.rights.rightsCandidateDO != null) {
							deductedFee = PayConfirmActivity.this.model.rights.rightsCandidateDO.deductedFee;

							if (!TextUtils
									.isEmpty(PayConfirmActivity.this.model.rights.rightsCandidateDO.note)) {
								note = PayConfirmActivity.this.model.rights.rightsCandidateDO.note;
								zeroNoticeArea.setVisibility(View.VISIBLE);
							} else {
								zeroNoticeArea.setVisibility(View.GONE);
							}

						}

						if (PayConfirmActivity.this.model.rights != null
								&& PayConfirmActivity.this.model.rights.rightsCandidateDO != null) {
							ArrayList<RecalRightsInfo> rights = model
									.getModel().rights.rightsCandidateDO.rights;
							if (rights != null && rights.size() > 0) {
								rightsInfos.clear();
								for (int i = 0; i < rights.size(); i++) {
									rightsInfos.add(rights.get(i));
								}
								if (rightsInfos.size() > 0) {
									rightsArea.setVisibility(View.VISIBLE);
									rightsAdapter.notifyDataSetChanged();
								}
							} else {
								rightsInfos.clear();
								rightsArea.setVisibility(View.GONE);
							}

							// rebateInfos must be filled before displayWait4OrderYuanbao runs,
							// since it shows the banner instead of the icon when rebate rights
							// exist.
							ArrayList<RecalRightsInfo> rebateRights = model
									.getModel().rights.rightsCandidateDO.rebateRights;
							if (rebateRights != null && rebateRights.size() > 0) {
								rebateInfos.clear();
								for (int i = 0; i < rebateRights.size(); i++) {
									rebateInfos.add(rebateRights.get(i));
								}
								if (rebateInfos.size() > 0) {
									giftArea.setVisibility(View.VISIBLE);
									rebateRightsAdapter.notifyDataSetChanged();
								} else {
									giftArea.setVisibility(View.GONE);
								}
							} else {
								rebateInfos.clear();
								giftArea.setVisibility(View.GONE);
							}

							discountDescInfo = PayConfirmActivity.this.model.rights.discountDesc;
						}

						displayWait4OrderYuanbao(PayConfirmActivity.this.model);

						ArrayList<PayChannelInfo> payChannels = model
								.getModel().payChannels;
						if (payChannels != null && payChannels.size() > 0) {
							initPayChannel(payChannels);
						}
						initOrderDetail(PayConfirmActivity.this.model);
					}
					break;

				case 80108:
					String errMsg = (String) msg.obj;
					if (!TextUtils.isEmpty(errMsg)) {
						toast(errMsg);
					}
					break;

				// rights recalculated
				case 80110:
					// The price is refreshed from the recalculated deduction against the
					// totalAmount of the order already on screen. The rights and rebate lists are
					// then rebuilt from the response.
					MtopTaobaoXlifeRecalRightsSelectionResponseData mRightsResponseData = (MtopTaobaoXlifeRecalRightsSelectionResponseData) msg.obj;
					ArrayList<RecalRightsInfo> rights = mRightsResponseData
							.getModel().rights.rights;
					deductedFee = mRightsResponseData.getModel().rights.deductedFee;

					payButton.setText(UIUtils.formatPrice(PayConfirmActivity.this.model.totalAmount
							- deductedFee)
							+ "元 确认支付");
					realPay.setText("¥" + UIUtils.formatPrice(PayConfirmActivity.this.model.totalAmount - deductedFee));

					if (rights != null && rights.size() > 0) {
						rightsInfos.clear();
						for (int i = 0; i < rights.size(); i++) {
							rightsInfos.add(rights.get(i));
						}
						if (rightsInfos.size() > 0) {
							rightsArea.setVisibility(View.VISIBLE);
							rightsAdapter.notifyDataSetChanged();
						}
					} else {
						rightsInfos.clear();
						rightsArea.setVisibility(View.GONE);
					}

					ArrayList<RecalRightsInfo> rebateRightsss = mRightsResponseData
							.getModel().rights.rebateRights;
					// Unlike the order-load case, an empty rebate list hides the gift area without
					// clearing rebateInfos, so the yuanbao display below still sees the earlier
					// entries.
					if (rebateRightsss != null && rebateRightsss.size() > 0) {
						rebateInfos.clear();
						for (int i = 0; i < rebateRightsss.size(); i++) {
							rebateInfos.add(rebateRightsss.get(i));
						}
						if (rebateInfos.size() > 0) {
							giftArea.setVisibility(View.VISIBLE);
							rebateRightsAdapter.notifyDataSetChanged();
						} else {
							giftArea.setVisibility(View.GONE);
						}
					} else {
						giftArea.setVisibility(View.GONE);
					}

					displayRecalRightsYuanbao(mRightsResponseData.getModel());

					ArrayList<PayChannelInfo> payChannels = mRightsResponseData
							.getModel().payChannels;
					if (payChannels != null && payChannels.size() > 0) {
						initPayChannel(payChannels);
					}

					if (!TextUtils
							.isEmpty(mRightsResponseData.getModel().rights.note)) {
						note = mRightsResponseData.getModel().rights.note;
						zeroNoticeArea.setVisibility(View.VISIBLE);
					} else {
						zeroNoticeArea.setVisibility(View.GONE);
					}
					break;

				case 80109:
					toast(getString(R.string.no_net));
					break;

				// payment confirmed
				case 800101:
					MtopTaobaoXlifeConfirmPayResponseData mConfirmPayResponseData = (MtopTaobaoXlifeConfirmPayResponseData) msg.obj;
					ConfirmPayInfo mConfirmPayInfo = mConfirmPayResponseData
							.getModel();
					mPayChannelInfo = mConfirmPayInfo.payChannel;
					// While the buyer still has to pay, the card channel with enough balance and
					// the Alipay channel both pass the sign to the payment app, as does a response
					// with no channel info. A non-empty sign is required in every path.
					if (mConfirmPayInfo.tradeStatus
							.equalsIgnoreCase(WAIT_BUYER_PAY)) {
						if (mPayChannelInfo != null) {
							if (!TextUtils
									.isEmpty(mPayChannelInfo.channel)
									&& mPayChannelInfo.channel
											.equalsIgnoreCase(CHANNEL_VCARD)) {
								if (mPayChannelInfo.balanceEnough) {
									if (!TextUtils.isEmpty(mConfirmPayInfo.sign)) {
										toCallAliPay(mConfirmPayInfo.sign);
									}
								} else {
									// Insufficient card balance: the dialog offers a recharge. The
									// break leaves the switch so the success-status check below is
									// skipped.
									String ss = "余额不足,您的喵卡最多可以支付"
											+ UIUtils.formatPrice(mPayChannelInfo.balance)
											+ "元";
									if (!TextUtils.isEmpty(mPayChannelInfo.cardNo)) {
										insufficientNote(ss,
												mPayChannelInfo.cardNo);
										break;
									}
								}
							}

							if (!TextUtils
									.isEmpty(mPayChannelInfo.channel)
									&& mPayChannelInfo.channel
											.equalsIgnoreCase(CHANNEL_ALIPAY)) {
								if (!TextUtils.isEmpty(mConfirmPayInfo.sign)) {
									toCallAliPay(mConfirmPayInfo.sign);
								}
							}

						} else {
							if (!TextUtils.isEmpty(mConfirmPayInfo.sign)) {
								toCallAliPay(mConfirmPayInfo.sign);
							}
						}
					}

					// A trade already successful or finished at confirmation goes straight to the
					// success screen without the payment app or the status poll.
					if (mConfirmPayInfo.tradeStatus
							.equalsIgnoreCase(TRADE_SUCCESS)
							|| mConfirmPayInfo.tradeStatus
									.equalsIgnoreCase(TRADE_FINISHED)) {
						Bundle bundle = new Bundle();
						bundle.putString(TRADE_NO, mConfirmPayInfo.tradeNo);
						startActivity(PaySuccessActivity.class, bundle, false);
						finish();
					}
					break;

				// order state after payment
				case 80113:
					MtopTaobaoXlifeQueryOrderAfterPaidResponseData mQueryOrderResponseData = (MtopTaobaoXlifeQueryOrderAfterPaidResponseData) msg.obj;
					QueryOrderAfterPaidInfo mOrderAfterPaidInfo = mQueryOrderResponseData
							.getModel();
					if (mOrderAfterPaidInfo != null) {
						if (mOrderAfterPaidInfo.tradeStatus != null) {
							if (mOrderAfterPaidInfo.tradeStatus
									.equalsIgnoreCase(TRADE_SUCCESS)
									|| mOrderAfterPaidInfo.tradeStatus
											.equalsIgnoreCase(TRADE_FINISHED)) {
								
								// The card number comes from the confirm-pay response kept in
								// mPayChannelInfo. It stays null when that response had no channel
								// info and is posted either way.
								String cardId = null;
								if(mPayChannelInfo != null){
									cardId = mPayChannelInfo.cardNo;
								}
								EventBus.getDefault().post(new CardPaySucessEvent(cardId));
								Bundle bundle = new Bundle();
								bundle.putString(TRADE_NO,
										mQueryOrderResponseData.getModel().tradeNo);
								startActivity(PaySuccessActivity.class, bundle,
										false);
								finish();
							} else if (mOrderAfterPaidInfo.tradeStatus
									.equalsIgnoreCase(TRADE_CLOSED)) {
								toPayFailureActivity();
							} else {
								// Any other status keeps polling: the current count is sent and
								// then incremented. Because the receiver's first query also sends
								// 0, the value 0 is sent twice before the counter reaches 20 and
								// the failure screen opens.
								if (queryCount < 20) {
									queryOrderAfterPaid(PayConfirmActivity.this.model.tradeNo,
											queryCount);
									queryCount++;
								} else {
									toPayFailureActivity();
								}
							}
						}
					}
					break;

				case 80111:
					String queryError = (String) msg.obj;
					if (!TextUtils.isEmpty(queryError)) {
						toast(queryError);
					}

					// Error results of the status query also count toward the 20-retry limit,
					// after showing any message text.
					if (queryCount < 20) {
						queryOrderAfterPaid(PayConfirmActivity.this.model.tradeNo, queryCount);
						queryCount++;
					} else {
						toPayFailureActivity();
					}
					break;

				case 80112:
					if (queryCount < 20) {
						queryOrderAfterPaid(PayConfirmActivity.this.model.tradeNo, queryCount);
						queryCount++;
					} else {
						toPayFailureActivity();
					}
					break;

				case 80105:
					String errConfirm = (String) msg.obj;
					if (!TextUtils.isEmpty(errConfirm)) {
						toast(errConfirm);
					}

					break;

				case 39313:
					toast(getString(R.string.no_net));
					break;

				case 80099:
					MtopResponseInfo mInfo = (MtopResponseInfo) msg.obj;
					if (mInfo != null) {
						// Return code "20015" reloads the order through initData, and any return
						// message is shown as a toast in either case.
						if (mInfo.getRetCode().equalsIgnoreCase("20015")) {
							initData();
						}
						if (!TextUtils.isEmpty(mInfo.getRetMsg())) {
							toast(mInfo.getRetMsg());
						}
					}
					break;
				}
			}

		};

	};

	/**
	 * Joins the strings with commas; null gives null and an empty list gives "". ["11", "12"]
	 * gives "11,12".
	 */
	public static String listToStringDou(List<String> mlist) {
		if (mlist == null) {
			return null;
		}
		StringBuilder buider = new StringBuilder();
		boolean isFirst = true;

		for (String s : mlist) {
			if (isFirst) {
				isFirst = false;
			} else {
				buider.append(",");
			}
			buider.append(s);
		}
		return buider.toString();
	}

	/**
	 * Same join with underscores, used for the rights options string, so ["0:true", "1:false"]
	 * gives "0:true_1:false".
	 */
	public static String listToStringHen(List<String> mlist) {
		if (mlist == null) {
			return null;
		}
		StringBuilder buider = new StringBuilder();
		boolean isFirst = true;

		for (String s : mlist) {
			if (isFirst) {
				isFirst = false;
			} else {
				buider.append("_");
			}
			buider.append(s);
		}
		return buider.toString();
	}

	private void toCallAliPay(String orderInfo) {
		// The receiver is registered before the payment activity starts, so a result broadcast
		// sent while this screen is in the background is still caught.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
		intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver,
				intentFilter);

		Intent intent = new Intent();
		// The payment request is an explicit action within the package named by PACKAGE_NAME,
		// carrying the sign string as order_info.
		intent.setPackage(PACKAGE_NAME);
		intent.setAction("com.alipay.mobilepay.android");
		intent.putExtra("order_info", orderInfo);
		startActivity(intent);
	}

	private void toPayFailureActivity() {
		Bundle bundle = new Bundle();
		bundle.putString(TRADE_NO, tradeNo);
		// from_where 2 is passed to the failure screen together with the trade number, and this
		// screen then finishes.
		bundle.putInt("from_where", 2);
		startActivity(PayFailureActivity.class, bundle, false);
		finish();
	}

	/**
	 * Any earlier insufficient-balance dialog is cancelled first, so at most one is kept in
	 * insufficientDialog. Only which == 1 acts, navigating to the recharge route with the card
	 * number under "CARDNO".
	 */
	private void insufficientNote(String str, final String cardNo) {
		if (insufficientDialog != null) {
			insufficientDialog.cancel();
		}

		insufficientDialog = new NoticeDialog(PayConfirmActivity.this,
				new NoticeDialog.NoticeDialogListener() {

					@Override
					public void onClick(View view, int which) {
						switch (which) {
						case 1:
							Bundle bundle = new Bundle();
							bundle.putString("CARDNO", cardNo);
							NavUtil.navigateWithBundle(PayConfirmActivity.this,
									"miaojie://membership/recharge", bundle);
							break;
						default:
							break;
						}
					}
				});

		insufficientDialog.setNoticeText(str);
		insufficientDialog.addNoticeButton("取消");
		insufficientDialog.addNoticeButton("为喵卡充值");
		insufficientDialog.show();
	}

	/**
	 * Shows the first post-payment gift from the loaded order. The icon shows when there are no
	 * rebate rights, and the banner instead when there are. A quantity of 1 or less leaves the
	 * number text unchanged.
	 */
	private void displayWait4OrderYuanbao(GetWait4ConfirmOrderInfo info) {
		if (info.showGiftsAfterPaid != null) {
			ArrayList<PayReturnRights> mPays = info.showGiftsAfterPaid;
			if (mPays != null && mPays.size() > 0) {
				rebateYuanBaoArea.setVisibility(View.VISIBLE);
				if (rebateInfos != null && rebateInfos.size() > 0) {
					rebateYuanBaoIcon.setVisibility(View.INVISIBLE);
					rebateYuanbaoBanner.setVisibility(View.VISIBLE);
				} else {
					rebateYuanBaoIcon.setVisibility(View.VISIBLE);
					rebateYuanbaoBanner.setVisibility(View.INVISIBLE);
				}
				if (!TextUtils.isEmpty(mPays.get(0).rebateName)) {
					rebateYuanBaoName.setText(mPays.get(0).rebateName);
				}
				if (mPays.get(0).quantity > 1) {
					rebateYuanBaoNumber.setText(mPays.get(0).quantity + "个元宝");
				}
			} else {
				rebateYuanBaoArea.setVisibility(View.GONE);
			}
		} else {
			rebateYuanBaoArea.setVisibility(View.GONE);
		}
	}

	/**
	 * Same display as displayWait4OrderYuanbao, fed from a recalculation response; rebateInfos
	 * must already be updated when it runs.
	 */
	private void displayRecalRightsYuanbao(Recal2RightsModelInfo info) {
		if (info.showGiftsAfterPaid != null) {
			ArrayList<PayReturnRights> mPays = info.showGiftsAfterPaid;
			if (mPays != null && mPays.size() > 0) {
				rebateYuanBaoArea.setVisibility(View.VISIBLE);
				if (rebateInfos != null && rebateInfos.size() > 0) {
					rebateYuanBaoIcon.setVisibility(View.INVISIBLE);
					rebateYuanbaoBanner.setVisibility(View.VISIBLE);
				} else {
					rebateYuanBaoIcon.setVisibility(View.VISIBLE);
					rebateYuanbaoBanner.setVisibility(View.INVISIBLE);
				}
				if (!TextUtils.isEmpty(mPays.get(0).rebateName)) {
					rebateYuanBaoName.setText(mPays.get(0).rebateName);
				}

				if (mPays.get(0).quantity > 1) {
					rebateYuanBaoNumber.setText(mPays.get(0).quantity + "个元宝");
				}
			} else {
				rebateYuanBaoArea.setVisibility(View.GONE);
			}
		} else {
			rebateYuanBaoArea.setVisibility(View.GONE);
		}
	}

	/**
	 * Records a click event named by otherArgKey, with the given properties, for this screen.
	 */
	private void sendUserTrack(String otherArgKey,Properties properties){
		TBSUtil.ctrlClickedWithLocation(this, otherArgKey, properties);
	}
}
