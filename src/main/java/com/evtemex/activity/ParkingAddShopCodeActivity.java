/*
 * Lets the user build a list of shopping receipt codes for a parking charge. Scanned codes come
 * back through onActivityResult and are sent to DiscountByCodeBusiness with the CHECK token. Only
 * a usable result appends the code to the shared GlobalVar.shoppingCodeList, after which the whole
 * list is re-sent with the CHARGE token to show the combined discount. Both request helpers cancel
 * any earlier request of their kind, and every response lands in mHandler, where the checkShopCode
 * and deleteCode flags tell it what kind of request is being answered. Back and Done return the
 * comma-joined list inside the ParkChargeParam with result code 12.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.ShopCodeAdapter;
import com.evtemex.business.DiscountByCodeBusiness;
import com.evtemex.business.GetDiscountRuleByTypeBusiness;
import com.evtemex.business.MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponseData;
import com.evtemex.business.MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData;
import com.evtemex.business.datatype.ParkChargeParam;
import com.evtemex.business.datatype.ScanResultInfo;
import com.evtemex.etc.GlobalVar;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

/**
 * 停车添加购物小票界面
 */
public class ParkingAddShopCodeActivity extends ScrollActivity {

	/**
	 * Request code for the scan screen; onActivityResult acts only on this value.
	 */
	private static final int requestHuoYanCode = 10;
	private static final String CHARGE = "charge";
	private static final String CHECK = "check";
	/**
	 * Replaced by getIntentData during onCreate; its mallId and carNo feed every request this
	 * screen sends.
	 */
	private ParkChargeParam globalChargeParam = new ParkChargeParam(); // 全局封装了商场参数
	private TopBar topBar; // 标题栏
	private TextView feeRuleDetails;
	private LinearLayout discountRuleLayout;
	private RelativeLayout discountRuleTitle;
	private RelativeLayout scanAddShopCodeLayout; // 扫描布局
	private PullToRefreshListView mPullToRefreshListView; // 下拉刷新List
	private ListView shopCodeListView;
	private TextView shopcodeDiscount;
	private ShopCodeAdapter shopCodeAdapter;

	private String shopCode; // 添加的小票号码

	/**
	 * Set right after a CHECK request is sent and cleared by the handler when that answer arrives,
	 * so that answer is read as a verdict on one scanned code rather than as the total for the
	 * list.
	 */
	private boolean checkShopCode = false; // 验证此小票是否符合条件
	/**
	 * Set after a delete sends a CHARGE request; the handler refreshes the rows and clears it when
	 * that request comes back usable.
	 */
	private boolean deleteCode = false; // 是否执行过删除操作
	private boolean isSupportMultiShoppingCode;
	private View footerView;
	private GetDiscountRuleByTypeBusiness mDiscountRuleByTypeBusiness;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parking_addshopcode);
		// getIntentData runs before initData and getDiscountRule because both may send requests
		// built from globalChargeParam; initViews must come first since initData touches topBar
		// and shopCodeAdapter.
		initViews();
		getIntentData();
		initData();
		getDiscountRule("shoppingcode");

	}

	private void initViews() {
		topBar = (TopBar) findViewById(R.id.add_shopcode_topbar);
		topBar.setTopBarItemVisible(true, false, true, false, false);
		topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Back returns the list even when it is empty, so the caller always gets result
				// 12; an empty list joins to an empty string.
				Properties p = new Properties();
				p.put("receiptNum", "" + GlobalVar.shoppingCodeList.size());
				sendUserTrack("GoBack", p);

				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				globalChargeParam.shoppingCode = listToString(GlobalVar.shoppingCodeList);
				mBundle.putSerializable("park_charge_param", globalChargeParam);
				intent.putExtras(mBundle);
				setResult(12, intent);
				finish();
			}
		});

		topBar.setTitle("添加购物小票");
		topBar.setTvRightText("完成");
		topBar.getTvRight().setTextColor(getResources().getColor(R.color.no_choose_paytab));
		// Done starts grey and disabled, and is enabled once the list holds a code, either from
		// initData or after a scanned code passes CHECK.
		topBar.getTvRightParent().setEnabled(false); // 点击不能响应
		topBar.getTvRightParent().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Properties p = new Properties();
				p.put("receiptNum", "" + GlobalVar.shoppingCodeList.size());
				sendUserTrack("ReceiptAddFinish", p);
				// With an empty list, Done only records the tracking event and stays on this
				// screen.
				if (GlobalVar.shoppingCodeList.size() > 0) {
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();
					globalChargeParam.shoppingCode = listToString(GlobalVar.shoppingCodeList);
					mBundle.putSerializable("park_charge_param", globalChargeParam);
					intent.putExtras(mBundle);
					setResult(12, intent);
					finish();
				}
			}
		});

		// The footer holds the discount line, the rule text and the scan entry, so they scroll
		// below the receipt rows.
		footerView = View.inflate(this, R.layout.footer_parking_add_shopcode, null);
		shopcodeDiscount = (TextView) footerView.findViewById(R.id.shopcode_discount);
		shopcodeDiscount.setVisibility(View.GONE);
		discountRuleLayout = (LinearLayout) footerView.findViewById(R.id.discout_rule_layout);
		discountRuleTitle = (RelativeLayout) footerView.findViewById(R.id.discout_rule_title);
		feeRuleDetails = (TextView) footerView.findViewById(R.id.fee_rule_details);
		scanAddShopCodeLayout = (RelativeLayout) footerView.findViewById(R.id.scan_add_shoppingcode);
		scanAddShopCodeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				sendUserTrack("ReceiptAdd", new Properties());

				Bundle titleArgument = new Bundle();
				titleArgument.putString("NAV_TITLE", getString(R.string.parking_nav_title));
				titleArgument.putString("TIP", getString(R.string.parking_tip));
				titleArgument.putString("MANUAL_TIP", getString(R.string.parking_manual_tip));
				titleArgument.putString("INPUT_TIP", getString(R.string.parking_input_tip));
				titleArgument.putString("INPUT_PLACEHOLDER",
						getString(R.string.parking_input_placeholder));
				Intent intent = new Intent(ParkingAddShopCodeActivity.this,
						ParkingScanReceiptActivity.class);
				intent.putExtras(titleArgument);
				startActivityForResult(intent, requestHuoYanCode);

			}
		});

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-to-refresh re-sends the CHARGE request for the current list; with an empty
				// list no request is sent.
				initData();
			}

			@Override
			public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
				// 滚动加载更多停车小票，暂时没有数据，也不做处理
				mPullToRefreshListView.onRefreshComplete();
			}
		});
		shopCodeListView = mPullToRefreshListView.getRefreshableView();
		// The adapter is built over GlobalVar.shoppingCodeList, the same list the other methods
		// edit before calling notifyDataSetChanged.
		shopCodeAdapter = new ShopCodeAdapter(ParkingAddShopCodeActivity.this, GlobalVar.shoppingCodeList);
		/**
		 * 添加脚视图
		 */
		shopCodeListView.addFooterView(footerView);
		shopCodeListView.setAdapter(shopCodeAdapter);
		shopCodeAdapter.setOnInformClickListener(new ShopCodeAdapter.OnInformClickListener() {

			@Override
			public void onClick(View view, int postion) {

				// Deleting the only code clears the list and hides the discount locally without a
				// request. Otherwise the code at that position is removed and the rest is
				// re-priced: for [A,B,C], deleting position 1 sends "A,C" with CHARGE, and
				// deleteCode makes the handler refresh the rows when the answer returns.
				Properties p = new Properties();
				p.put("receiptId", "" + GlobalVar.shoppingCodeList.get(postion));
				sendUserTrack("ReceiptDelete", p);

				if (GlobalVar.shoppingCodeList.size() == 1) {
					GlobalVar.shoppingCodeList.clear();
					topBar.getTvRight().setTextColor(getResources().getColor(R.color.no_choose_paytab));
					topBar.getTvRightParent().setEnabled(true);
					shopCodeAdapter.notifyDataSetChanged();
					shopcodeDiscount.setVisibility(View.GONE);
				} else if (postion < GlobalVar.shoppingCodeList.size()) {
					GlobalVar.shoppingCodeList.remove(postion);
					getShopCodeDiscount(CHARGE, listToString(GlobalVar.shoppingCodeList), globalChargeParam.carNo);
					deleteCode = true;
				}
			}
		});
	}

	/**
	 * Cancels any earlier rule request so that only the newest one can reach mHandler; its answer
	 * either fills the rule text or hides the rule section.
	 */
	private void getDiscountRule(String typeCode) {
		showProgressDialog(getString(R.string.is_loding));
		if (mDiscountRuleByTypeBusiness != null) {
			mDiscountRuleByTypeBusiness.cancelListener();
			mDiscountRuleByTypeBusiness = null;
		}
		mDiscountRuleByTypeBusiness = new GetDiscountRuleByTypeBusiness(mHandler, this);
		mDiscountRuleByTypeBusiness.requestDiscountRuleByType(globalChargeParam.mallId, typeCode);
	}

	private void initData() {

		// Restores the enabled Done state and asks for the combined discount of every code already
		// in the list, e.g. [A,B] is sent as "A,B".
		if (GlobalVar.shoppingCodeList.size() > 0) {
			topBar.getTvRight().setTextColor(getResources().getColor(R.color.choose_paytab));
			topBar.getTvRightParent().setEnabled(true);
			shopCodeAdapter.notifyDataSetChanged();
			getShopCodeDiscount(CHARGE, listToString(GlobalVar.shoppingCodeList), globalChargeParam.carNo);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case requestHuoYanCode:
			// A null result from the scan screen is ignored.
			if (data != null) {
				Bundle bundle = data.getExtras();
				ScanResultInfo scanResultInfo = (ScanResultInfo) bundle
						.getSerializable("scan_result");
				shopCode = scanResultInfo.codeString;
				// Duplicates are rejected locally before any request; an empty code sends nothing
				// and leaves checkShopCode false.
				if (GlobalVar.shoppingCodeList.contains(shopCode)) {
					toast("该小票已添加过, 换一张试试");
				} else {
					if (!TextUtils.isEmpty(shopCode)) {
						// 增加小票
						getShopCodeDiscount(CHECK, shopCode, globalChargeParam.carNo);
						checkShopCode = true;
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @Function com.evtemex.activity.ParkingAddShopCodeActivity.getShopCodeDiscount
	 * @Description 验证小票是否合法和小票所产生的优惠
	 * @return void
	 * @param token
	 *            若是向列表里添加小票，则传“CHARGE”的token；若是验证小票是否合法，则传“CHECK”的token
	 * @param shopCodes
	 *            小票号码，若是向列表里添加小票，则传参为List<String>转String（中间是逗号隔开）；
	 *            若是验证小票是否合法，则传参为智能扫描的号码
	 * @param carNumbers
	 *            停车的车牌号码
	 * 
	 */
	private void getShopCodeDiscount(String token, String shopCodes, String carNumbers) {
		// Cancelling the previous discount request first means only the latest one delivers an
		// answer; the user id is read from PersonalModel at call time.
		showProgressDialog(getString(R.string.is_loding)); // 当前发起的是请求，就转圈圈
		if (mDiscountByCodeBusiness != null) {
			mDiscountByCodeBusiness.cancelListener();
			mDiscountByCodeBusiness = null;
		}
		mDiscountByCodeBusiness = new DiscountByCodeBusiness(mHandler, this);
		mDiscountByCodeBusiness.addDiscountByCode(globalChargeParam.mallId, PersonalModel.getInstance()
				.getCurrentUserId(), shopCodes, token, carNumbers);
	}

	private DiscountByCodeBusiness mDiscountByCodeBusiness;

	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message first dismisses the dialog and ends any pull-to-refresh, whatever its
			// kind.
			final int taskId = msg.what;
			dismissProgressDialog();
			mPullToRefreshListView.onRefreshComplete();
			switch (taskId) {
			// 添加小票
				case 90016:

					MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponseData addData = (MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponseData) msg.obj;

					// A CHECK answer is judged by the first model entry only. If it is usable, the
					// code is appended and the whole list is re-sent with CHARGE, whose answer
					// then arrives with checkShopCode false. If not, its reason is shown. An empty
					// model adds nothing and shows nothing.
					if (checkShopCode) { // 验证扫描获取的小票是否可用
							if (addData.model.size() > 0) {
								if (addData.model.get(0).canUse == true) {
									topBar.getTvRight().setTextColor(
											getResources().getColor(R.color.choose_paytab));
									topBar.getTvRightParent().setEnabled(true);
									GlobalVar.shoppingCodeList.add(shopCode);
									shopCodeAdapter.notifyDataSetChanged();
									toast("添加成功");
									getShopCodeDiscount(CHARGE, listToString(GlobalVar.shoppingCodeList),
											globalChargeParam.carNo);

								} else {
									toast(addData.model.get(0).reason);
								}
							}
							checkShopCode = false; // 验证结束后必须重置
						} else if (addData.model.size() > 0) {
							// For a CHARGE answer, the discount line is shown only when both the
							// description and the value are non-empty, as description + ":-" +
							// value + "元", e.g. "Discount:-5元".
							if (addData.model.get(0).canUse == true) { // 这里只处理可以添加或者是要删除的操作
									if (deleteCode) // 如果是做过删除的操作
											{
										deleteCode = false;		// 重置
										shopCodeAdapter.notifyDataSetChanged();	// 删除的Adapter
									}
									if (!TextUtils.isEmpty(addData.model.get(0).discountDesc)
											&& !TextUtils.isEmpty(addData.model.get(0).discountValueStr)) {
										shopcodeDiscount.setVisibility(View.VISIBLE);
										shopcodeDiscount.setText(addData.model.get(0).discountDesc
												+ ":-" + addData.model.get(0).discountValueStr
												+ "元");
									}
								} else {
								toast(addData.model.get(0).reason);
							}
						}
						break;

					case 39313:
						toast(getString(R.string.no_net));
						break;

				case 90017: {
					// The error text is shown only when it is non-empty.
					String errorMsg = (String) msg.obj;
					if (!TextUtils.isEmpty(errorMsg)) {
						toast(errorMsg);
					}
					break;
				}

				case 90048: {
					// A failed rule lookup hides both rule views and shows the error text if there
					// is one.
					discountRuleTitle.setVisibility(View.GONE);
					discountRuleLayout.setVisibility(View.GONE);
					String errorMsg = (String) msg.obj;
					if (!TextUtils.isEmpty(errorMsg)) {
						toast(errorMsg);
					}
					break;
				}

				case 90047: {
					// A successful rule lookup shows the rule section with the returned text.
					discountRuleLayout.setVisibility(View.VISIBLE);
					discountRuleTitle.setVisibility(View.VISIBLE);
					MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData datas = (MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData) msg.obj;
					feeRuleDetails.setText(datas.result);
					break;
				}

				default:
					break;
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Drops the pending discount request and its listener when the screen pauses, so the next
		// getShopCodeDiscount starts a fresh one.
		if (mDiscountByCodeBusiness != null) {
			mDiscountByCodeBusiness.cancelListener();
			mDiscountByCodeBusiness = null;
		}
	}

	/**
	 * 
	 * @Function com.evtemex.activity.ParkingAddShopCodeActivity.getIntentData
	 * @Description 获取intent传递过来的值
	 * @return void
	 * 
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		// The caller is expected to pass park_charge_param; it replaces the field's default
		// instance.
		globalChargeParam = (ParkChargeParam) intent.getSerializableExtra("park_charge_param");
		isSupportMultiShoppingCode = intent.getBooleanExtra("IS_SUPPORTMULTISHOPPINGCODE", false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Properties p = new Properties();
		// Page tracking is tagged with the mall id each time the screen resumes.
		p.put("mallId", "" + globalChargeParam.mallId);
		TBSUtil.updatePageProperties2(this, p);
	}

	/**
	 * 
	 * @Function com.evtemex.activity.ParkingAddShopCodeActivity.listToString
	 * @Description 转换传递的参数
	 * @return String
	 * @param list
	 * 
	 */
	public static String listToString(List<String> list) {
		// Joins the codes with commas and no trailing separator: [A,B,C] gives "A,B,C", an empty
		// list gives an empty string, and a null list gives null.
		if (list == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		boolean first = true;
		// 第一个前面不拼接","
		for (String string : list) {
			if (first) {
				first = false;
			} else {
				result.append(",");
			}
			result.append(string);
		}
		return result.toString();
	}

	private void sendUserTrack(String method, Properties p) {
		// All click tracking goes through here with the event name and its properties.
		TBSUtil.ctrlClickedWithLocation(this, method, p);
	}
}
