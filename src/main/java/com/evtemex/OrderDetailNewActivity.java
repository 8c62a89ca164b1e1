/*
 * Shows one order's details and the actions on it. requestNetData asks the server for
 * "order.splitdetail" using the launching intent's order id, and inflateContentViews fills the
 * views from the returned OrderDetailNewBean. It picks one of two layouts by order type ("1" or
 * not) and sets paytype, which then drives the return tip, the guide-code section and the barcode.
 * The same inflateContentViews also receives the AddressEditBean from the cancel request that
 * detailDialogCallBack sends, and its dialog's confirm finishes with RESULT_OK. respForPay records
 * the pay outcome in isPayResult so that onBackPressed can report RESULT_OK, and a guide-code
 * result with the refresh flag set re-runs the detail request.
 */
package com.evtemex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.adapter.OrderDetailAdapter_gengzong;
import com.evtemex.adapter.OrderDetailAdapter_product;
import com.evtemex.bean.AddressEditBean;
import com.evtemex.bean.OrderDetailNewBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.HomeTab;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.jump.DispatchHelper;
import com.evtemex.parse.AddressEditParse;
import com.evtemex.parse.OrderDetailNewParser;
import com.evtemex.pay.IPayCallback;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.tools.BarcodeUtil;
import com.evtemex.tools.Constant;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;
import com.evtemex.ui.view.InnerListView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class OrderDetailNewActivity extends BaseActivity implements IPayCallback{
	/**
	 * Holds 0 or 1, written only by inflateContentViews: 1 exactly when ordertype equals "1",
	 * otherwise 0. It is passed on as the isHaiTao flag to haveShowReturnTip and
	 * showOrHideGuidCode.
	 */
	private int paytype=0;
	private TextView ordernew_status;
	private TextView ordernew_id;
	private TextView ordernew_paytype;
	private TextView ordernew_userneame;
	private TextView ordernew_tel;
	private TextView ordernew_address;
	private TextView ordernew_needpay;
	private TextView ordernew_truepay;
	private TextView ordernew_activitypay;
	private TextView ordernew_yuedikou;
	private TextView ordernew_yinyuandikou;
	private TextView ordernew_coupons;
	private TextView ordernew_freight;
	private TextView ordernew_num;
	private TextView ordernew_goodsdetail;
	private TextView ordernew_haitao_address;
	private TextView ordernew_haitao_idcard;
	private TextView ordernew_haitao_needpay;
	private TextView ordernew_haitao_truepay;
	private TextView ordernew_haitao_xinshui;
	private TextView ordernew_haitao_jiesheng;
	private TextView ordernew_haitao_freight;
	private InnerListView ordernew_goodslist;
	private InnerListView ordernew_genzong_list;
	private ScrollView order_detail_main;
	private TextView ordernew_express;
	private TextView fapiao_taitou;
	private TextView fapiao_kemu;
	private RelativeLayout relativeLayout11;
	private LinearLayout relativeLayout1;
	private Button ordernew_submit;
	private RelativeLayout order_canceled;

	private TextView textView12;

	private OrderDetailAdapter_product adapter_product;
	private OrderDetailAdapter_gengzong adapter_gengzong;
	/**
	 * Null until the first detail response arrives; the click handlers and dialog callbacks
	 * dereference it, so they depend on a detail response having been shown.
	 */
	private OrderDetailNewBean orderdetailbean;
	private String info;
	private ProgressDialog mProgress = null;
	private RelativeLayout relativeLayout22;
	private RelativeLayout relativeLayout33;
	private RelativeLayout relativeLayout333;
	private RelativeLayout relativeLayout2;
	private TextView haitao_text1;
	private TextView haitao_text2;
	private RelativeLayout relativeLayout122;
	private RelativeLayout viewLogisticsRl;

	/**
	 * Per instance. It holds the id of the order detail this screen loaded last, and both the pay
	 * action and the guide-code entry read it.
	 */
	private String orderId;
	
	private LinearLayout mLLGuideCode = null;
	private TextView mTVGuideCode = null;
	private ImageView mIVBarcode = null;
	private ImageView qrBarcodeIV = null;
	private TextView mTVBarcodeContent = null;
	/**
	 * Height argument for BarcodeUtil.creatBarcode; the width used with it is the full screen
	 * width from DeviceUtils.
	 */
	private static final int BAR_CODE_HEIGH = 200;
	/**
	 * Holds the same extra name that getPageId and requestNetData read as a literal.
	 */
	public static final String KEY_ORDERID = "orderid";
	private LinearLayout mendianziti_layout = null;
	@Override
	protected void initialize() {
		mHasTitle = true;
		mShowBody = true;
		mHasNavigateBar = true;
		mHideTitleBar = true;
		pageIndex = "014";
		homeTab = HomeTab.MYYINTAI;
		ailpayShare = getSharedPreferences("alipy_wallet_info", MODE_PRIVATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	public String getPageId() {
		// Returns null if the screen was started without an "orderid" extra.
		return getIntent().getStringExtra("orderid");
	}

	@Override
	protected View createLinearBody() {
		
		RelativeLayout bodyRl = (RelativeLayout) getLayoutInflater().inflate(R.layout.order_detail_new, null);

		ordernew_goodslist = (InnerListView) bodyRl.findViewById(R.id.ordernew_goodslist);
		ordernew_genzong_list = (InnerListView) bodyRl.findViewById(R.id.ordernew_genzong_list);
		order_detail_main = (ScrollView) bodyRl.findViewById(R.id.order_detail_main);
		// Kept hidden until inflateContentViews runs, so empty labels are never shown before data
		// arrives.
		order_detail_main.setVisibility(View.GONE);

		ordernew_id = (TextView) bodyRl.findViewById(R.id.ordernew_id);
		relativeLayout11 = (RelativeLayout) bodyRl.findViewById(R.id.relativeLayout11);
		ordernew_status = (TextView) bodyRl.findViewById(R.id.ordernew_status);
		ordernew_paytype = (TextView) bodyRl.findViewById(R.id.ordernew_paytype);
		ordernew_userneame = (TextView) bodyRl.findViewById(R.id.ordernew_userneame);
		ordernew_tel = (TextView) bodyRl.findViewById(R.id.ordernew_tel);
		ordernew_address = (TextView) bodyRl.findViewById(R.id.ordernew_address);
		ordernew_needpay = (TextView) bodyRl.findViewById(R.id.ordernew_needpay);
		ordernew_truepay = (TextView) bodyRl.findViewById(R.id.ordernew_truepay);
		ordernew_activitypay = (TextView) bodyRl.findViewById(R.id.ordernew_activitypay);
		ordernew_yuedikou = (TextView) bodyRl.findViewById(R.id.ordernew_yuedikou);
		ordernew_yinyuandikou = (TextView) bodyRl.findViewById(R.id.ordernew_yinyuandikou);
		ordernew_coupons = (TextView) bodyRl.findViewById(R.id.ordernew_coupons);
		ordernew_freight = (TextView) bodyRl.findViewById(R.id.ordernew_freight);
		ordernew_num = (TextView) bodyRl.findViewById(R.id.ordernew_num);
		ordernew_goodsdetail = (TextView) bodyRl.findViewById(R.id.ordernew_goodsdetail);
		ordernew_submit = (Button) bodyRl.findViewById(R.id.ordernew_submit);

		textView12 = (TextView) bodyRl.findViewById(R.id.textView12);

		order_canceled = (RelativeLayout) bodyRl.findViewById(R.id.rl_Canceled_order);

		fapiao_taitou = (TextView) bodyRl.findViewById(R.id.fapiao_taitou);
		fapiao_kemu = (TextView) bodyRl.findViewById(R.id.fapiao_kemu);

		relativeLayout1 = (LinearLayout) bodyRl.findViewById(R.id.relativeLayout1);

		// The listeners registered here use the view ids that onClickClient switches on.
		relativeLayout1.setOnClickListener(this);
		order_canceled.setOnClickListener(this);
		ordernew_submit.setOnClickListener(this);
		ordernew_express = (TextView) bodyRl.findViewById(R.id.ordernew_express);
		relativeLayout2 = (RelativeLayout) bodyRl.findViewById(R.id.relativeLayout2);

		relativeLayout22 = (RelativeLayout) bodyRl.findViewById(R.id.relativeLayout22);
		relativeLayout333 = (RelativeLayout) bodyRl.findViewById(R.id.relativeLayout333);
		relativeLayout33 = (RelativeLayout) bodyRl.findViewById(R.id.relativeLayout33);
		ordernew_haitao_address = (TextView) bodyRl.findViewById(R.id.ordernew_haitao_address);
		ordernew_haitao_idcard = (TextView) bodyRl.findViewById(R.id.ordernew_haitao_idcard);
		ordernew_haitao_truepay = (TextView) bodyRl.findViewById(R.id.ordernew_haitao_truepay);
		ordernew_haitao_jiesheng = (TextView) bodyRl.findViewById(R.id.ordernew_haitao_jiesheng);
		ordernew_haitao_xinshui = (TextView) bodyRl.findViewById(R.id.ordernew_haitao_xinshui);
		// The freight label is bound to the view id ordernew_haitao_yinyuandikou; the ship fee for
		// type "1" orders is written into it.
		ordernew_haitao_freight = (TextView) bodyRl.findViewById(R.id.ordernew_haitao_yinyuandikou);
		ordernew_haitao_needpay = (TextView) bodyRl.findViewById(R.id.ordernew_haitao_needpay);
		haitao_text1 = (TextView) bodyRl.findViewById(R.id.textView13);
		haitao_text2 = (TextView) bodyRl.findViewById(R.id.textView14);
		relativeLayout122 = (RelativeLayout) bodyRl.findViewById(R.id.relativeLayout122);
		viewLogisticsRl = (RelativeLayout) bodyRl.findViewById(R.id.checkLogistics);
		
		mLLGuideCode = (LinearLayout) bodyRl.findViewById(R.id.guide_code_ll);
		
		mIVBarcode = (ImageView) bodyRl.findViewById(R.id.barcode);

		mTVBarcodeContent = (TextView) bodyRl.findViewById(R.id.barcode_content);

		qrBarcodeIV = (ImageView) bodyRl.findViewById(R.id.barcode_qr);
		// Hidden here; showOrHideGuidCode decides its visibility once the order type is known.
		mLLGuideCode.setVisibility(View.GONE);
		mTVGuideCode = (TextView) bodyRl.findViewById(R.id.guide_code_tv);
		mLLGuideCode.setOnClickListener(this);
		
		viewLogisticsRl.setOnClickListener(this);

		mendianziti_layout = (LinearLayout) bodyRl.findViewById(R.id.mendianziti_layout);
		// Hidden until the ship-via code of the loaded order is checked.
		mendianziti_layout.setVisibility(View.GONE);
		
		return bodyRl;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		setTitleInfo(R.string.title_orderdetail);
	}

	@Override
	public void doErrorhandle(ErrorInfo mErrorInfo) {
		super.doErrorhandle(mErrorInfo);
		// Only failures of these three payment methods are reported to the BI event "281802", with
		// the server message as the reason; every error still goes through the base handler first.
		if("sale.zfbpayment".equalsIgnoreCase(mErrorInfo.method) || "sale.htzfbpayment".equalsIgnoreCase(mErrorInfo.method) || "sale.gettnbyorderid".equalsIgnoreCase(mErrorInfo.method)){
					HashMap<String, Object> paramsBI = new HashMap<String, Object>();
					paramsBI.put("operate_result", "false");
					paramsBI.put("failure_reason", mErrorInfo.errorMsg);
					EvtemexBiAgent.onEvent(this, "281802", paramsBI);
		}
		
	}

	
	@Override
	public void inflateContentViews(Object results) {
		super.inflateContentViews(results);
		// The scroll body is made visible for any result, including a cancel response.
		order_detail_main.setVisibility(View.VISIBLE);
		if (results instanceof OrderDetailNewBean) {

			orderdetailbean = (OrderDetailNewBean) results;
			
			// Refreshed on every detail response; startPayNow and the guide-code entry both read
			// this value, not the intent extra.
			orderId = orderdetailbean.getOrderid();

			float density = dm.density;

			ordernew_id.setText(orderdetailbean.getOrderid());
			ordernew_status.setText(orderdetailbean.getStatus());
			if (orderdetailbean.isOrderpay()) {
				ordernew_submit.setVisibility(View.VISIBLE);
			} else {
				ordernew_submit.setVisibility(View.GONE);
			}
			if (orderdetailbean.isOrdercancel()) {
				order_canceled.setVisibility(View.VISIBLE);
			} else {
				order_canceled.setVisibility(View.GONE);
			}
			
			// Only a non-empty token is stored, so an empty one leaves any earlier "extern_token"
			// in place.
			if (orderdetailbean.getAccesstoken() != null && !orderdetailbean.getAccesstoken().equals("")) {
				ailpayShare.edit().putString("extern_token", orderdetailbean.getAccesstoken()).commit();
			}

			ordernew_paytype.setText("");
			ordernew_paytype.setText(orderdetailbean.getPaytype());

			// Prints at least one integer digit and exactly two decimals, for example 12.5 becomes
			// "12.50" and 0 becomes "0.00".
			DecimalFormat df = new DecimalFormat("##0.00");
			ordernew_userneame.setText(orderdetailbean.getReceiver());
			ordernew_address.setText(orderdetailbean.getAddress());
			ordernew_tel.setText(orderdetailbean.getMobilephone());
			// These amounts are shown as raw strings after the currency prefix; the type "1"
			// branch below reformats several of them with df.
			ordernew_needpay.setText(getString(R.string.order_rmb) + orderdetailbean.getOrderamount());
			ordernew_truepay.setText(getString(R.string.order_rmb) + orderdetailbean.getProductamount());
			ordernew_yinyuandikou.setText(getString(R.string.order_rmb) + orderdetailbean.getCoin());
			ordernew_activitypay.setText(getString(R.string.order_rmb) + orderdetailbean.getPromotion());
			ordernew_freight.setText(getString(R.string.order_rmb) + orderdetailbean.getShipfee());
			ordernew_coupons.setText(getString(R.string.order_rmb) + orderdetailbean.getCoupon());
			ordernew_yuedikou.setText(getString(R.string.order_rmb) + orderdetailbean.getBlance());
			ordernew_express.setText(orderdetailbean.getExpressstatus());
			try {
				// An invoice row needs at least two entries: the first fills the title label and
				// the second the kemu label. Any exception here, such as a null invoice list, is
				// printed and leaves the row's visibility as it was.
				if (orderdetailbean.getOrderinvoices().getOrderinvoice().size() >= 2) {

					relativeLayout11.setVisibility(View.VISIBLE);
					fapiao_taitou.setText(orderdetailbean.getOrderinvoices().getOrderinvoice().get(0).value);
					fapiao_kemu.setText(orderdetailbean.getOrderinvoices().getOrderinvoice().get(1).value);
				} else {
					relativeLayout11.setVisibility(View.GONE);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			// Logistics visibility is set again after the ship-via check below, where a
			// store-pickup order hides it.
			if (orderdetailbean.isExpresscansee()) {
				viewLogisticsRl.setVisibility(View.VISIBLE);
			} else {
				viewLogisticsRl.setVisibility(View.GONE);
			}

			// The adapter is replaced only when the product list is non-empty; with an empty or
			// null list the previous adapter stays.
			if (orderdetailbean.showproductlist != null && orderdetailbean.showproductlist.size() > 0) {
				adapter_product = new OrderDetailAdapter_product(this, orderdetailbean.getShowproductlist(), ordernew_goodslist, orderdetailbean.getOrdertype());
				ordernew_goodslist.setAdapter(adapter_product);


				// position is used directly as an index into showproductlist, the same list handed
				// to the adapter, and that item's code becomes the "sku" extra of
				// ProductDetailActivity.
				ordernew_goodslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						Intent intent = new Intent();
						Bundle bundle = new Bundle();

						Bundle bundle2 = getIntent().getExtras();

						MobclickAgent.onEvent(OrderDetailNewActivity.this, "20056");
						
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("product_id", orderdetailbean.showproductlist.get(position).getItemcode());
						EvtemexBiAgent.onEvent(OrderDetailNewActivity.this, "280503", params);
						intent.setClass(OrderDetailNewActivity.this, ProductDetailActivity.class);
						bundle.putString("sku", orderdetailbean.showproductlist.get(position).getItemcode());
						bundle.putBoolean("chooseSize", true);
						intent.putExtras(bundle);
						startActivity(intent);

						

					}
				});
			}
			// Only the tracking list is null-checked; getSotrackings() itself is dereferenced
			// directly.
			if (orderdetailbean.getSotrackings().getSoTracking() != null && orderdetailbean.getSotrackings().getSoTracking().size() > 0) {
				adapter_gengzong = new OrderDetailAdapter_gengzong(this, orderdetailbean.getSotrackings().getSoTracking());
				ordernew_genzong_list.setAdapter(adapter_gengzong);
			}

			if (orderdetailbean.getOrdertype() != null) {

				// The else branch runs only when ordertype equals "1". For example, ordertype "0"
				// takes this branch: paytype becomes 0 and the product count is shown without the
				// unit suffix.
				if (!orderdetailbean.getOrdertype().equals("1") && orderdetailbean.getOrdertype() != "1") {
					relativeLayout22.setVisibility(View.GONE);
					relativeLayout333.setVisibility(View.VISIBLE);
					relativeLayout122.setVisibility(View.GONE);
					relativeLayout33.setVisibility(View.GONE);
					ordernew_num.setText(orderdetailbean.getProductcount());
					paytype = 0;
				} else {
					relativeLayout22.setVisibility(View.VISIBLE);
					relativeLayout333.setVisibility(View.GONE);
					relativeLayout122.setVisibility(View.VISIBLE);
					// The amounts parsed in this branch must be numeric strings, since
					// Double.parseDouble throws otherwise. A nonzero promotion such as "5" shows
					// the reduce prefix with the raw string; zero shows the plain prefix with
					// "0.00".
					if (Double.parseDouble(orderdetailbean.getPromotion()) != 0) {
						ordernew_activitypay.setText(getString(R.string.order_reduce_rmb) + orderdetailbean.getPromotion());
					} else {
						ordernew_activitypay.setText(getString(R.string.order_rmb)
								+ df.format(Double.parseDouble(orderdetailbean.getPromotion())));
					}
					ordernew_haitao_address.setText(orderdetailbean.getFullname());
					ordernew_haitao_idcard.setText(Tools.getIdCard(orderdetailbean.getIdcard()));
					ordernew_haitao_needpay.setText(getString(R.string.order_rmb)
							+ df.format(Double.parseDouble(orderdetailbean.getOrderamount())));
					ordernew_haitao_truepay.setText(getString(R.string.order_rmb)
							+ df.format(Double.parseDouble(orderdetailbean.getProductamount())));
					ordernew_haitao_xinshui.setText(getString(R.string.order_rmb)
							+ df.format(Double.parseDouble(orderdetailbean.getPpata())));
					ordernew_haitao_jiesheng.setText(getString(R.string.order_rmb)
							+ df.format(Double.parseDouble(orderdetailbean.getDamount())));
					ordernew_haitao_freight.setText(getString(R.string.order_rmb)
							+ df.format(Double.parseDouble(orderdetailbean.getShipfee())));
					relativeLayout33.setVisibility(View.VISIBLE);
					// Type "1" orders hide the item count and retitle the product list section.
					ordernew_num.setVisibility(View.GONE);
					textView12.setTextColor(getResources().getColor(R.color.color_000000));
					textView12.setText(R.string.order_shop_detail_list);
					paytype = 1;
				}

			} else {
				// A null ordertype gets the same layout as a non-"1" type, except that the count
				// here carries the order_jian suffix.
				relativeLayout22.setVisibility(View.GONE);
				relativeLayout333.setVisibility(View.VISIBLE);
				relativeLayout122.setVisibility(View.GONE);
				relativeLayout33.setVisibility(View.GONE);
				paytype = 0;
				ordernew_num.setText(orderdetailbean.getProductcount() + getString(R.string.order_jian));
			}
			
			// Both helpers take the boolean form of paytype, so they must run after the branch
			// above has set it.
			haveShowReturnTip(orderdetailbean.isHavenoreturnsale(), paytype == 1);
			
			showOrHideGuidCode(orderdetailbean.isOrderpay(),paytype == 1);
			// The barcode is built for every detail response, whatever the order type.
			showBarCode();
			// ship-via code "1010": store pickup, no delivery or logistics section
			if("1010".equals(orderdetailbean.getShipviacode())){
				mendianziti_layout.setVisibility(View.VISIBLE);
				relativeLayout2.setVisibility(View.GONE);
				viewLogisticsRl.setVisibility(View.GONE);
			}else{
				mendianziti_layout.setVisibility(View.GONE);
				relativeLayout2.setVisibility(View.VISIBLE);
				if (orderdetailbean.isExpresscansee()) {
					viewLogisticsRl.setVisibility(View.VISIBLE);
				} else {
					viewLogisticsRl.setVisibility(View.GONE);
				}
			}
		}
		else if (results instanceof AddressEditBean) {
			AddressEditBean mAddressEditBean =(AddressEditBean)results;
			// A cancel response shows its description; confirming goes to
			// successDetailDialogCallBack, which closes the screen with RESULT_OK.
			alertDialog(null, mAddressEditBean.description, getString(R.string.order_dialog_sure), new successDetailDialogCallBack());
			
		}
	}
	/**
	 * The return tip is shown only when the order has items without return service and is not a
	 * type "1" order.
	 */
	private void haveShowReturnTip(boolean isHavenoreturnsale, boolean isHaiTao){
		
			if(isHavenoreturnsale && !isHaiTao)
				ordernew_goodsdetail.setVisibility(View.VISIBLE);
			else
				ordernew_goodsdetail.setVisibility(View.GONE);
		
	}
	/**
	 * The whole section appears only for type "1" orders. The code text is filled and shown only
	 * when the order is no longer payable and the shopping code is non-blank. The row is then
	 * disabled so the entry screen cannot be opened again, and nothing here enables it again. A
	 * blank code leaves the text view's visibility as it was.
	 */
	private void showOrHideGuidCode(boolean isOrderpay,boolean isHaiTao){
		if(!isOrderpay && isHaiTao ){
			if(!StringUtil.isBlank(orderdetailbean.getShoppingcode())){
				mTVGuideCode.setText(orderdetailbean.getShoppingcode());
				mTVGuideCode.setVisibility(View.VISIBLE);
				mLLGuideCode.setEnabled(false);
			}
		}else{
			mTVGuideCode.setVisibility(View.GONE);
		}
		mLLGuideCode.setVisibility(isHaiTao? View.VISIBLE:View.GONE);
	}
	/**
	 * Draws the order id as a barcode across the full screen width. It also draws a square QR
	 * image from the shopping url at half that width, for example 540 by 540 on a screen 1080
	 * wide. The QR view is hidden when the url is empty.
	 */
	private void showBarCode(){
		mTVBarcodeContent.setText(orderdetailbean.getOrderid());
		int barcodeWidth = DeviceUtils.getScreenWidth(this);
		Bitmap bitmap = BarcodeUtil.creatBarcode(getApplicationContext(), orderdetailbean.getOrderid(), barcodeWidth, BAR_CODE_HEIGH, false);
		mIVBarcode.setImageBitmap(bitmap);
		
		String url = orderdetailbean.getShoppingurl();
		if(StringUtil.isEmpty(url)){
			qrBarcodeIV.setVisibility(View.GONE);
		}else{
			int qrWidth = DeviceUtils.getScreenWidth(this)/2;
			Bitmap bm = BarcodeUtil.createQRImage(url,qrWidth,qrWidth);
			qrBarcodeIV.setImageBitmap(bm);
			qrBarcodeIV.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void requestNetData() {
		// The order id for this request comes from the launching intent's "orderid" extra, not
		// from the orderId field. The user id falls back to an empty string when none is stored.
		Map<String, String> parameter = Tools.getDefaultMap(this);
		parameter.put("method", "order.splitdetail");

		parameter.put("userId", pref.getString(Constant.USER_USERID, ""));
		parameter.put("orderid", getIntent().getStringExtra("orderid"));
		parameter.put("ver", "3.0");

		mRequestTask = new DataRequestTask(this);
		// OrderDetailNewParser turns the response into the OrderDetailNewBean that
		// inflateContentViews handles.
		mRequestTask.execute(4, 2, OrderDetailNewParser.class, parameter);

	}

	@Override
	protected void onClickClient(View v) {

		switch (v.getId()) {

		case R.id.ordernew_submit:

			MobclickAgent.onEvent(this, "20055");
			
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("order_id", orderdetailbean.getOrderid());
			// The pay mode code is appended to an empty string so the BI parameter is sent as
			// text.
			params.put("pay_method", orderdetailbean.getPaymodecode()+"");
			EvtemexBiAgent.onEvent(this, "280501", params);
			// startPayNow ignores its argument and pays the order held in this screen's orderId.
			startPayNow(orderdetailbean.getPaymodecode());


			break;

		case R.id.rl_Canceled_order:

			// Only the positive button sends the cancel request, through detailDialogCallBack.
			alertDialog(null, getString(R.string.order_cancel_order_sure), getString(R.string.order_dialog_sure), getString(R.string.order_dialog_cancel),
					new detailDialogCallBack());
			break;
		case R.id.checkLogistics:
		case R.id.ordernew_express:
			// Either view opens the express search only when the loaded order allows viewing
			// logistics, passing the order id and a title.
			if (orderdetailbean.isExpresscansee()) {
				HashMap<String, Object> params2 = new HashMap<String, Object>();
				params2.put("order_id", orderdetailbean.getOrderid());
				EvtemexBiAgent.onEvent(OrderDetailNewActivity.this, "280502", params2);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(OrderDetailNewActivity.this, ExpressSearchActivity.class);
				bundle.putString("express_orderid", orderdetailbean.getOrderid());
				bundle.putString("titlecontent", getString(R.string.order_logistics_query));
				intent.putExtras(bundle);
				startActivity(intent);
				
			}

			break;
		case R.id.guide_code_ll:
			Intent intentT = new Intent();
			// The result of this screen comes back through onActivityResult, which may reload the
			// detail.
			intentT.putExtra(InputGuideCodeActivity.INTENT_DATA_ORDER_ID_KEY, orderId);
			intentT.setClass(OrderDetailNewActivity.this, InputGuideCodeActivity.class);
			startActivityForResult(intentT, InputGuideCodeActivity.INTENT_REQUEST_CODE);
			
			break;
		default:
			break;

		}

	}

	@Override
	public void onClickTitleBarLeftBtn() {
		onBackPressed();
	}
	
	/**
	 * Records the last pay outcome from respForPay; onBackPressed turns a true value into
	 * RESULT_OK for the caller.
	 */
	private boolean isPayResult = false;
	@Override
	public void onBackPressed() {
		if(isPayResult) {
			// The result must be set before finish for the caller to receive it.
			setResult(RESULT_OK);
		}
		this.finish();
	}

	/**
	 * Dismisses and clears the dialog so repeated calls do nothing; an exception from dismiss is
	 * printed and not rethrown.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the needpay string from the loaded bean and logs it.
	 */
	private String gettotal_fee() {
		String total_fee = orderdetailbean.getNeedpay();
		YTLog.i("System.out", "totalfee" + total_fee);
		return total_fee;
	}

	
	/**
	 * The positive button sends "order.cancel" for the loaded order after two analytics events.
	 * The parser is AddressEditParse, so the reply arrives in inflateContentViews as an
	 * AddressEditBean. The negative button does nothing.
	 */
	public class detailDialogCallBack implements DialogCallBack {
		@Override
		public void positive() {

			String orderNum = orderdetailbean.getOrderid();
			
			MobclickAgent.onEvent(OrderDetailNewActivity.this, "20057");
			
			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps.put("order_id", orderNum);
			EvtemexBiAgent.onEvent(OrderDetailNewActivity.this, "280504", maps);
			
			YTLog.debugInfo("tag", ">>>>>>>>>>" + orderNum);
			// The cast requires Tools.getDefaultMap to return a HashMap.
			HashMap<String, String> parameter = (HashMap<String, String>) Tools.getDefaultMap(OrderDetailNewActivity.this);
			parameter.put("method", "order.cancel");
			parameter.put("userId", pref.getString(Constant.USER_USERID, ""));
			parameter.put("orderid", orderNum);
			mRequestTask = new DataRequestTask(OrderDetailNewActivity.this);
			mRequestTask.execute(4, 2, AddressEditParse.class, parameter);
		}

		@Override
		public void negative() {

		}

	}
	/**
	 * Confirming the cancel result closes this screen with RESULT_OK; the negative button does
	 * nothing.
	 */
	public class successDetailDialogCallBack implements DialogCallBack {
		@Override
		public void positive() {

			OrderDetailNewActivity.this.setResult(RESULT_OK);
			OrderDetailNewActivity.this.finish();
		}

		@Override
		public void negative() {

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	@Override
	protected void onActivityResult(int requestCode, int result, Intent data) {
		super.onActivityResult(requestCode, result, data);
		
		
		boolean needRefresh = false;
		// The check is on the result code, not the request code. A reload happens only when the
		// returned data carries a true refresh flag, and it uses the intent's order id again.
		if(InputGuideCodeActivity.INTENT_RESULT_CODE == result && data != null){
			needRefresh = data.getBooleanExtra(InputGuideCodeActivity.INTENT_DATA_NEED_REFRESH_KEY, false);
			if(needRefresh){
				requestNetData();
			}
		}
	}
	/**
	 * Static, so it is shared by all instances; each initialize reassigns it to the same
	 * preferences file.
	 */
	private static SharedPreferences ailpayShare;
	private static String accesstoken;

	SharedPreferences alipyShared;

	protected void startPayNow(int payType) {
		// Works only after a detail response has set orderId; before that the id passed on is
		// null.
		DispatchHelper.startERPPay(this,orderId);
	}
	@Override
	public void respForPay(int payType, boolean payResultStatus, String msg) {
		// Overwritten on every callback, so a failed payment after a successful one clears the
		// RESULT_OK that back would report.
		isPayResult = payResultStatus;
		if(payResultStatus) {
			// requestData runs only on success; a failed payment leaves the displayed order as it
			// was.
			requestData();
		}
	}
}
