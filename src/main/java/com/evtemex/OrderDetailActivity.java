/*
 * Shows one order's details. requestNetData sends a signed "order.detail" request for the order id
 * in the launch extras, and inflateContentViews fills the header, payment, invoice, address,
 * delivery, balance and totals views from the positional key/value lists of the returned
 * OrderDetailBean. The same callback also handles the cancel reply (an AddressEditBean, which ends
 * the screen with result code MSG_TO_LOGIN) and the payment-history reply (a PaymenthistoryBean,
 * which starts payNow on type "1"). A payment whose status is "9000" reloads the detail. The
 * cancel callback reads orderdetailbean and getPayZhifubao reads orderId, and only a detail reply
 * sets either of them.
 */
package com.evtemex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.adapter.OrderDetailAdapter_chaidan;
import com.evtemex.adapter.OrderDetailAdapter_gengzong;
import com.evtemex.adapter.OrderDetailAdapter_product;
import com.evtemex.bean.AddressEditBean;
import com.evtemex.bean.OrderDetailBean;
import com.evtemex.bean.PaymenthistoryBean;
import com.evtemex.http.DataRequestTask;
import com.evtemex.others.MyListView;
import com.evtemex.parse.AddressEditParse;
import com.evtemex.parse.OrderDetailParser;
import com.evtemex.parse.PaymenthistoryParser;
import com.evtemex.tools.Constant;
import com.evtemex.bi.util.LogPrinter;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.Tools;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity {

	private TextView orderdetail_nummsgTextView;
	private TextView orderdetail_typemsgTextView;
	private TextView orderdetail_xinxiTextView;
	private TextView orderdetail_wuliuTextView;
	private TextView orderdetail_pointmsgTextView;
	private TextView orderdetail_pudctnummsgTextView;
	private TextView orderdetail_addrmsgTextView;
	private TextView orderdetail_wuliunamemsgTextView;
	private TextView orderdetail_cardmsgTextView;
	private TextView totalcardmsgTextView;
	private TextView orderdetail_yinyuanmsgTextView;
	private TextView orderdetail_totalpaymsgTextView;
	private TextView orderdetail_paymsgTextView;
	private TextView orderdetail_totalmoneymsgTextView;
	private TextView orderdetail_wuliutimemsgTextView;
	private TextView orderdetail_goodmanmsgTextView;
	private TextView orderdetail_kuaidi1msgTextView;
	private TextView orderdetail_goodmanTextView;
	private TextView orderdetail_addrTextView;
	private TextView orderdetail_wuliunameTextView;
	private TextView orderdetail_wuliutimeTextView;
	private TextView orderdetail_kuaidi1TextView;
	private TextView orderdetail_pointTextView;
	private TextView orderdetail_cardTextView;
	private TextView orderdetail_pudctnumTextView;
	private TextView orderdetail_totalmoneyTextView;
	private TextView orderdetail_totalcardTextView;
	private TextView orderdetail_yinyuanTextView;
	private TextView orderdetail_totalpayTextView;
	private ImageView orderdetail_line3ImageView;
	private TextView orderdetail_intypeTextView;
	private TextView orderdetail_inneirongTextView;
	private TextView orderdetail_inbeizhuTextView;
	private TextView orderdetail_invoiceTextView;
	private TextView orderdetail_totalpay_5;
	private TextView orderdetail_totalpaymsg_5;
	private TextView orderdetail_genzongTextView;
	private MyListView orderdetailchaidan_list;
	private MyListView orderdetailpudct_list;
	private MyListView orderdetailgenzong_list;
	private OrderDetailAdapter_product adapter_product;
	private OrderDetailAdapter_chaidan adaper_chaidan;
	private OrderDetailAdapter_gengzong adapter_gengzong;

	/**
	 * Holds the last detail reply. The cancel confirmation and gettotal_fee read it later, so both
	 * need a detail reply to have arrived.
	 */
	private OrderDetailBean orderdetailbean;

	/**
	 * Result code passed to setResult when the user confirms the message that follows a cancel
	 * request.
	 */
	public static final int MSG_TO_LOGIN = 99999;


	protected ProgressDialog waitDialog = null;
	public boolean dialogState = true;

	/** 取消或提示的RelativeLayout */
	private RelativeLayout order_canceled;
	private ImageView iv_Canceled_order;//取消订单的img
	private RelativeLayout textshownoreturnler;// 一件不退货

	/**
	 * These are static, so they outlive this instance and are shared by every OrderDetailActivity.
	 * inflateContentViews overwrites both on each detail reply, and getPayZhifubao sends orderId
	 * as the order number.
	 */
	private static String accesstoken;
	private static String orderId;
	/**
	 * Private preferences file opened in initialize. requestNetData reads its auth_code and source
	 * entries, so it must be opened before any detail request is built.
	 */
	private static SharedPreferences ailpayShare;
	private PaymenthistoryBean paymenthistoryBean;
	/**
	 * Sent as payRequestText by getPayZhifubao and as order_info by payNow.
	 */
	private String info;
	private TextView textNext;
	ImageView textBack;

	@Override
	protected void initialize() {
		mHasTitle = true;// 加载头
		mShowBody = true;// 加载身体
		mHasNavigateBar = true;
		mHideTitleBar = true;
		ailpayShare = getSharedPreferences("alipy_wallet_info",MODE_PRIVATE); 
	}

	@Override
	protected View createHead() {
		RelativeLayout appHeadRlyt = (RelativeLayout)getLayoutInflater().inflate(R.layout.app_head, null);
		textNext = (TextView) appHeadRlyt.findViewById(R.id.textNext);
		textNext.setText("在线支付");
		TextView titleTV = (TextView) appHeadRlyt.findViewById(R.id.title);
		 // Both header controls use this activity as their click listener; onClickClient tells
		 // them apart by view id.
		 textNext.setOnClickListener(this);
		textBack = (ImageView) appHeadRlyt.findViewById(R.id.textBack);
		textBack.setOnClickListener(this);
		
		
		titleTV.setText("订单详情");
		return appHeadRlyt;
	}

	@Override
	protected View createLinearBody() {
		// Binds every view once. inflateContentViews later only changes text, visibility and sizes
		// on these references, so each id must exist in the orderdetailactivity layout or those
		// calls fail with NullPointerException.
		RelativeLayout linear = (RelativeLayout)getLayoutInflater().inflate(R.layout.orderdetailactivity, null);
		orderdetail_intypeTextView = (TextView) linear
				.findViewById(R.id.orderdetail_intype);
		orderdetail_inneirongTextView = (TextView) linear
				.findViewById(R.id.orderdetail_inneirong);
		orderdetail_inbeizhuTextView = (TextView) linear
				.findViewById(R.id.orderdetail_inbeizhu);
		orderdetail_invoiceTextView = (TextView) linear
				.findViewById(R.id.orderdetail_invoice);
		orderdetailchaidan_list = (MyListView) linear
				.findViewById(R.id.orderdetailchaidan_list);
		orderdetailpudct_list = (MyListView) linear
				.findViewById(R.id.orderdetailpudct_list);
		orderdetailgenzong_list = (MyListView) linear
				.findViewById(R.id.orderdetailgenzong_list);
		orderdetail_line3ImageView = (ImageView) linear
				.findViewById(R.id.orderdetail_line3);
		orderdetail_nummsgTextView = (TextView) linear
				.findViewById(R.id.orderdetail_nummsg);
		orderdetail_typemsgTextView = (TextView) linear
				.findViewById(R.id.orderdetail_typemsg);
		orderdetail_xinxiTextView = (TextView) linear
				.findViewById(R.id.orderdetail_xinxi);
		orderdetail_paymsgTextView = (TextView) linear
				.findViewById(R.id.orderdetail_paymsg);
		orderdetail_goodmanTextView = (TextView) linear
				.findViewById(R.id.orderdetail_goodman);
		orderdetail_goodmanmsgTextView = (TextView) linear
				.findViewById(R.id.orderdetail_goodmanmsg);
		orderdetail_addrTextView = (TextView) linear
				.findViewById(R.id.orderdetail_addr);
		orderdetail_addrmsgTextView = (TextView) linear
				.findViewById(R.id.orderdetail_addrmsg);
		orderdetail_wuliuTextView = (TextView) linear
				.findViewById(R.id.orderdetail_wuliu);
		orderdetail_wuliunameTextView = (TextView) linear
				.findViewById(R.id.orderdetail_wuliuname);
		orderdetail_wuliunamemsgTextView = (TextView) linear
				.findViewById(R.id.orderdetail_wuliunamemsg);
		orderdetail_wuliutimeTextView = (TextView) linear
				.findViewById(R.id.orderdetail_wuliutime);
		orderdetail_wuliutimemsgTextView = (TextView) linear
				.findViewById(R.id.orderdetail_wuliutimemsg);
		orderdetail_kuaidi1TextView = (TextView) linear
				.findViewById(R.id.orderdetail_kuaidi1);
		orderdetail_kuaidi1msgTextView = (TextView) linear
				.findViewById(R.id.orderdetail_kuaidi1msg);
		orderdetail_pointTextView = (TextView) linear
				.findViewById(R.id.orderdetail_point);
		orderdetail_pointmsgTextView = (TextView) linear
				.findViewById(R.id.orderdetail_pointmsg);
		orderdetail_cardTextView = (TextView) linear
				.findViewById(R.id.orderdetail_card);
		orderdetail_cardmsgTextView = (TextView) linear
				.findViewById(R.id.orderdetail_cardmsg);
		orderdetail_pudctnumTextView = (TextView) linear
				.findViewById(R.id.orderdetail_pudctnum);
		orderdetail_pudctnummsgTextView = (TextView) linear
				.findViewById(R.id.orderdetail_pudctnummsg);
		orderdetail_totalmoneyTextView = (TextView) linear
				.findViewById(R.id.orderdetail_totalmoney);
		orderdetail_totalmoneymsgTextView = (TextView) linear
				.findViewById(R.id.orderdetail_totalmoneymsg);
		orderdetail_totalcardTextView = (TextView) linear
				.findViewById(R.id.orderdetail_totalcard);
		totalcardmsgTextView = (TextView) linear
				.findViewById(R.id.totalcardmsg);
		orderdetail_yinyuanTextView = (TextView) linear
				.findViewById(R.id.orderdetail_yinyuan);
		orderdetail_yinyuanmsgTextView = (TextView) linear
				.findViewById(R.id.orderdetail_yinyuanmsg);
		orderdetail_totalpayTextView = (TextView) linear
				.findViewById(R.id.orderdetail_totalpay);
		orderdetail_totalpaymsgTextView = (TextView) linear
				.findViewById(R.id.orderdetail_totalpaymsg);
		orderdetail_genzongTextView = (TextView) linear
				.findViewById(R.id.orderdetail_genzong);

		orderdetail_totalpay_5 = (TextView) linear
				.findViewById(R.id.orderdetail_totalpay_5);
		orderdetail_totalpaymsg_5 = (TextView) linear
				.findViewById(R.id.orderdetail_totalpaymsg_5);

		/** 取消或提示的RelativeLayout */
		order_canceled = (RelativeLayout) linear.findViewById(R.id.rl_Canceled_order);
		iv_Canceled_order = (ImageView) linear.findViewById(R.id.iv_Canceled_order);

		textshownoreturnler = (RelativeLayout) linear
				.findViewById(R.id.textshownoreturnler);

	
		//加点击事件
		order_canceled.setOnClickListener(this);
		// The cancel row and its icon lead to the same confirmation in onClickClient.
		iv_Canceled_order.setOnClickListener(this);
		return linear;
	}

	@Override
	public void inflateContentViews(final Object data) {
		// Branches on the reply type: order details, the cancel result, or the payment-history
		// result.
		if (data instanceof OrderDetailBean) {
			orderdetailbean = (OrderDetailBean) data;
			accesstoken = orderdetailbean.accesstoken;
			orderId = orderdetailbean.orderid;

			// Density turns the fixed per-row sizes used below into pixel heights for the three
			// lists.
			float dens = dm.density;
				orderdetail_nummsgTextView
						.setText(orderdetailbean.orderid);
				orderdetail_typemsgTextView
						.setText(orderdetailbean.status);
			// The online-payment header action is shown only for orders flagged iszhifubao, and
			// the cancel row only for orders flagged iscancel.
			if (orderdetailbean.iszhifubao) {
				textNext.setVisibility(View.VISIBLE);
			} else {
				textNext.setVisibility(View.GONE);
			}

			if (orderdetailbean.iscancel) {
				order_canceled.setVisibility(View.VISIBLE);
			} else{
				order_canceled.setVisibility(View.GONE);
			}
			
				// The text is cleared first because the loop only appends. Each entry becomes
				// "key:  value" with the value in red, and a newline goes between entries. A ￥
				// goes only before entries that are neither first nor last: with three entries the
				// second line reads "key:  ￥value", while the first and last have no ￥. With one
				// or two entries no ￥ appears.
				orderdetail_paymsgTextView.setText("");
				for (int i = 0; i < orderdetailbean.payInfos.payInfos.size(); i++) {
					
					orderdetail_paymsgTextView.append((orderdetailbean.payInfos.payInfos
							.get(i).key + ":  "));
					if (i != 0&&i!=orderdetailbean.payInfos.payInfos.size()-1) {
						orderdetail_paymsgTextView.append(Html
								.fromHtml("<font color=\"#e5004f\" >"
										+ "￥" + "</font>"));
					}
					orderdetail_paymsgTextView.append(Html
							.fromHtml("<font color=\"#e5004f\" >"
									+ orderdetailbean.payInfos.payInfos.get(i).value
									+ "</font>"));
					String textString=orderdetailbean.payInfos.payInfos.get(i).value;
					if(i!=orderdetailbean.payInfos.payInfos.size()-1){
						orderdetail_paymsgTextView.append("\n");
					}
					// Logs the order status once per payment entry.
					String str =orderdetailbean.status;
					LogPrinter.debugInfo("tag", "++++++++++++"+str);


				}
				
				
			
			
			// Becomes true only when invoice entry 0 has the value "公司", and only then is entry 2
			// shown.
			boolean is_business_ort = false;
			// Invoice entries go by index to three text views: index 0, index 1 and index 2.
			// Entries past index 2 are ignored. If entry 0 has an empty value, every pass hides
			// the whole invoice block. For example, [公司, x, y] shows three lines, while a
			// different first value leaves the third line hidden.
			if (orderdetailbean.invoice.size() > 0) {
				for (int i = 0; i < orderdetailbean.invoice.size(); i++) {
					if (orderdetailbean.invoice.get(0).value.length() == 0) {
						orderdetail_intypeTextView.setVisibility(View.GONE);
						orderdetail_inneirongTextView.setVisibility(View.GONE);
						orderdetail_inbeizhuTextView.setVisibility(View.GONE);
						orderdetail_invoiceTextView.setVisibility(View.GONE);
						orderdetail_line3ImageView.setVisibility(View.GONE);

					} else {
						if (i == 0 && orderdetailbean.invoice.get(0).value != null) {
							orderdetail_intypeTextView
									.setVisibility(View.VISIBLE);
							orderdetail_intypeTextView
									.setText((orderdetailbean.invoice.get(i).key)
											+ ":"
											+ orderdetailbean.invoice.get(i).value);
							if (orderdetailbean.invoice.get(i).value.equals("公司")) {
								is_business_ort = true;
							}
						} else if (i == 1 && orderdetailbean.invoice.get(1).value != null) {
							orderdetail_inneirongTextView
									.setVisibility(View.VISIBLE);
							orderdetail_inneirongTextView
									.setText((orderdetailbean.invoice.get(i).key)
											+ ":"
											+ orderdetailbean.invoice.get(i).value);
						} else if (i == 2 && is_business_ort
										&& orderdetailbean.invoice.get(2).value != null) {
							orderdetail_inbeizhuTextView
									.setVisibility(View.VISIBLE);
							orderdetail_inbeizhuTextView
									.setText((orderdetailbean.invoice.get(i).key)
											+ ":"
											+ orderdetailbean.invoice.get(i).value);
						} else if (i == 2 && (!is_business_ort)) {
							orderdetail_inbeizhuTextView.setVisibility(View.GONE);
						}
					}
				}
			} else {
				orderdetail_intypeTextView.setVisibility(View.GONE);
				orderdetail_inneirongTextView.setVisibility(View.GONE);
				orderdetail_inbeizhuTextView.setVisibility(View.GONE);
				orderdetail_invoiceTextView.setVisibility(View.GONE);
				orderdetail_line3ImageView.setVisibility(View.GONE);
			}
			//收货人
				orderdetail_goodmanTextView.setText(orderdetailbean.addresses.get(0).key + ":  ");

				// addresses must hold at least two entries. Index 0 fills the consignee label and
				// value, and index 1 fills the address pair. List.get throws
				// IndexOutOfBoundsException when there are fewer.
				orderdetail_goodmanmsgTextView
						.setText((orderdetailbean.addresses.get(0).value));

			String strQyr=(orderdetailbean.addresses.get(0).value);
					orderdetail_addrTextView.setText((orderdetailbean.addresses.get(1).key)
							+ ":  ");
					orderdetail_addrmsgTextView
				.setText(orderdetailbean.addresses.get(1).value);
			String strAddres=orderdetailbean.addresses.get(1).value;


				// expresses needs two entries. The first value is shown with a ￥ prefix and the
				// second as it is.
				orderdetail_wuliunameTextView.setText((orderdetailbean.expresses.expresses
						.get(0).key)
						+ ":  ");
					orderdetail_wuliunamemsgTextView
						.setText("￥" + orderdetailbean.expresses.expresses.get(0).value);
					String strSf=orderdetailbean.expresses.expresses.get(0).value;

					orderdetail_wuliutimeTextView
						.setText((orderdetailbean.expresses.expresses.get(1).key)
									+ ":  ");

				String strFin=orderdetailbean.expresses.expresses.get(1).value;

					orderdetail_wuliutimemsgTextView
						.setText(orderdetailbean.expresses.expresses.get(1).value);

				// balances needs two entries. The first value is shown plain and the second with a
				// ￥ prefix.
				orderdetail_pointTextView.setText((orderdetailbean.balances.balance
							.get(0).key)
						+ ":  ");

					orderdetail_pointmsgTextView
						.setText(orderdetailbean.balances.balance.get(0).value);

				String string = (orderdetailbean.balances.balance.get(0).key)
							+ ":  ";

				String stringma = (orderdetailbean.balances.balance.get(0).value);
					orderdetail_cardTextView
							.setText((orderdetailbean.balances.balance.get(1).key)
									+ ":  ");

					orderdetail_cardmsgTextView
							.setText("￥" + orderdetailbean.balances.balance.get(1).value);

				String str5 = (orderdetailbean.balances.balance.get(1).key)
							+ ":  ";

				String str55 = "￥" + (orderdetailbean.balances.balance.get(1).value);
					// importants is read by fixed index 0 through 5, so it needs six entries.
					// Index 0 is the item count, followed by "件". Indices 1 to 5 are amounts
					// prefixed with ￥, and index 5 is also what gettotal_fee returns.
					orderdetail_pudctnumTextView
							.setText((orderdetailbean.importants.important.get(0).key)
									+ ":  ");

				//购买商品数量
				orderdetail_pudctnummsgTextView
						.setText((orderdetailbean.importants.important.get(0).value)
								+ "件");

			String zy1=orderdetailbean.importants.important.get(0).key+":  " ;
					String strgoodsnum=((orderdetailbean.importants.important.get(0).value)
							+ "件").toString();

				//商品总金额
					orderdetail_totalmoneyTextView
							.setText((orderdetailbean.importants.important.get(1).key)
									+ ":  ");

				orderdetail_totalmoneymsgTextView
						.setText("￥" + orderdetailbean.importants.important.get(1).value);

			String str6 = (orderdetailbean.importants.important.get(1).key)
									+ ":  ";

				String str66 = "￥" + (orderdetailbean.importants.important.get(1).value);
					orderdetail_totalcardTextView
							.setText((orderdetailbean.importants.important.get(2).key)
									+ ":  ");

				String str7 = (orderdetailbean.importants.important.get(2).key)
									+ ":  ";

				totalcardmsgTextView
						.setText("￥" + orderdetailbean.importants.important.get(2).value);

				String str77 = "￥" + (orderdetailbean.importants.important.get(2).value);
					orderdetail_yinyuanTextView
							.setText((orderdetailbean.importants.important.get(3).key)
									+ ":  ");

				String zy2 = (orderdetailbean.importants.important.get(3).key)
									+ ":  ";
					orderdetail_yinyuanmsgTextView.setText("￥"
							+ orderdetailbean.importants.important.get(3).value);

					orderdetail_totalpayTextView
							.setText((orderdetailbean.importants.important.get(4).key)
									+ ":  ");

				String zy3 = (orderdetailbean.importants.important.get(4).key)
						+ ":  ";

				//实付款
					orderdetail_totalpaymsgTextView
						.setText("￥" + orderdetailbean.importants.important.get(4).value);

					orderdetail_totalpay_5
							.setText((orderdetailbean.importants.important.get(5).key)
									+ ":  ");

					orderdetail_totalpaymsg_5.setText("￥"
							+ orderdetailbean.importants.important.get(5).value);
			
				String  strFinalpay = "￥"+orderdetailbean.importants.important.get(5).value;



			// Height is row count × a fixed per-row size × density. For example, 3 waybills at
			// density 2.0 give 105 × 3 × 2 = 630 px tall and 300 × 2 = 600 px wide. A null or
			// empty list leaves the view's size and adapter unchanged.
			if (orderdetailbean.wayBillInfoList.waybillinfo != null
							&& orderdetailbean.wayBillInfoList.waybillinfo.size() > 0) {
				orderdetailchaidan_list.height = (int) ((105 * orderdetailbean.wayBillInfoList.waybillinfo
						.size()) * dens);
				orderdetailchaidan_list.width = (int) (300 * dens);
				adaper_chaidan = new OrderDetailAdapter_chaidan(this,
						orderdetailbean.wayBillInfoList.waybillinfo,1);
				orderdetailchaidan_list.setAdapter(adaper_chaidan);
			}
			if (orderdetailbean.sotrackings.soTracking != null
							&& orderdetailbean.sotrackings.soTracking.size() > 0) {
				// Tracking rows take 30 units each, so 5 entries at density 3.0 give 30 × 5 × 3 =
				// 450 px.
				orderdetailgenzong_list.height = (int) ((30 * orderdetailbean.sotrackings.soTracking
						.size()) * dens);
				orderdetailgenzong_list.width = (int) (300 * dens);
				orderdetailgenzong_list.setAdapter(adapter_gengzong);
			}

			if (orderdetailbean.showproductlist != null
							&& orderdetailbean.showproductlist.size() > 0) {
				// Rows take 108 units when the no-return notice is shown and 94.5 otherwise. The
				// int cast truncates the double result: 3 rows at density 1.5 give 94.5 × 3 × 1.5
				// = 425.25, stored as 425 px. Width is the full screen width.
				if (orderdetailbean.havenoreturnsale) {
					textshownoreturnler.setVisibility(View.VISIBLE);
					orderdetailpudct_list.height = (int) ((108 * orderdetailbean.showproductlist
							.size()) * dens);
				} else {
					textshownoreturnler.setVisibility(View.GONE);
					orderdetailpudct_list.height = (int) ((94.5 * orderdetailbean.showproductlist
							.size()) * dens);
				}

				orderdetailpudct_list.width = dm.widthPixels;
				orderdetailpudct_list.setAdapter(adapter_product);

				orderdetailpudct_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							AdapterView<?> parent,
							View view,
							int position,
							long id) {
						// Tapping a product opens ProductDetailActivity with that row's itemcode
						// and chooseSize set to true. position indexes showproductlist directly,
						// so the list and the adapter rows must stay in the same order.
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						final Bundle specialbundle = OrderDetailActivity.this
								.getIntent().getExtras();
						intent.setClass(OrderDetailActivity.this,
								ProductDetailActivity.class);
						bundle.putString(
								"itemcode",
								orderdetailbean.showproductlist
										.get(position).itemcode);
						bundle.putBoolean(
								"chooseSize", true);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}
		} else if (data instanceof AddressEditBean) {
			// Reply to the cancel request. Its description is shown, and confirming it finishes
			// the screen with MSG_TO_LOGIN.
			alertDialog(null, ((AddressEditBean) data).description,
					"确定", new successDetailDialogCallBack());

		}else if (data instanceof PaymenthistoryBean) {
			paymenthistoryBean = (PaymenthistoryBean) data;
			// Only type "1" starts payment. Any other type shows a failure dialog whose callbacks
			// are empty.
			if (paymenthistoryBean.getType().equals("1")) {
				payNow();
			} else {
				alertDialog("温馨提示", "支付失败", "确定", new DialogCallBack() {
					@Override
					public void positive() {
					}

					@Override
					public void negative() {
					}

				});
			}
		
		}
	}

	@Override
	protected void requestNetData() {
		// The request is signed over two maps. defaultMap starts from Tools.getDefaultMap and
		// carries everything that is sent, while params repeats method, userId, orderid and source
		// but not ver. Both go to SignTool.getSign, whose result is added as sign, so fields put
		// after that call are not among its inputs.
		Map<String, String> defaultMap = Tools
				.getDefaultMap(this);
		defaultMap.put("method", "order.detail");
		defaultMap.put("userId",
				pref.getString(Constant.USER_USERID, ""));
		defaultMap.put("orderid",
				extras.getString("orderid"));
		defaultMap.put("ver", "2.1");

		// source is the stored value only when a non-empty auth_code is stored; otherwise it is
		// sent empty. Both maps apply the same test, so they agree.
		if (ailpayShare.getString("auth_code", "") != null
				&& !"".equals(ailpayShare.getString("auth_code", ""))) {
			defaultMap.put("source", ailpayShare.getString("source", ""));
		}else{
			defaultMap.put("source", "");
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("method", "order.detail");
		params.put("userId", pref.getString(Constant.USER_USERID, ""));
		params.put("orderid",extras.getString("orderid"));

		if (ailpayShare.getString("auth_code", "") != null
				&& !"".equals(ailpayShare.getString("auth_code", ""))) {
			params.put("source", ailpayShare.getString("source", ""));
		}else{
			params.put("source", "");
		}

		String sign = SignTool.getSign(params, defaultMap, this);
		defaultMap.put("sign", sign);
		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(
				Integer.valueOf(4),
				Integer.valueOf(2),
				OrderDetailParser.class,
				defaultMap);
	}

	/**
	 * Asks for the payment history of the order in orderId, sending info as payRequestText. Unlike
	 * the detail and cancel requests, no sign entry is added. PaymenthistoryParser is passed for
	 * the reply.
	 */
	protected void getPayZhifubao() {
		Map<String, String> defaultMap = Tools
				.getDefaultMap(this);
		defaultMap.put("method", "sale.paymenthistory");
		defaultMap.put("soNumber", orderId);
		defaultMap.put("payRequestText", info);
		defaultMap.put("ver", "1.0");
		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(
				Integer.valueOf(4),
				Integer.valueOf(2),
				PaymenthistoryParser.class,
				defaultMap);
	}

	@Override
	protected void onClickClient(final View view) {
		// Back closes the screen. The cancel row and its icon both ask for confirmation before any
		// cancel request is sent.
		switch (view.getId()) {
			case R.id.textBack:
				finish();
				break;
			case R.id.rl_Canceled_order:
			case R.id.iv_Canceled_order:
				alertDialog(null, "您确定要取消订单吗？", "确定","取消", new detailDialogCallBack());
				break;
		}

	}

	protected void onDestroy() {
		super.onDestroy();
		// System.gc only requests a collection; the VM may ignore it.
		System.gc();
	}
	/**
	 * Dismisses the held progress dialog, if any. A failure while dismissing is printed and leaves
	 * mProgress set; after a successful dismiss, the null turns further calls into no-ops.
	 */
	void closeProgress() {
		if (mProgress != null) {
			try {
				mProgress.dismiss();
				mProgress = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private ProgressDialog mProgress = null;

	/**
	 * Confirmation handler for cancelling. positive sends a signed "order.cancel" request built
	 * the same two-map way as requestNetData, without ver or source, with AddressEditParse passed
	 * for the reply. It reads orderdetailbean, so a detail reply must be loaded first. negative
	 * does nothing.
	 */
	public class detailDialogCallBack implements DialogCallBack {
		@Override
		public void positive() {
			String ordernum = orderdetailbean.orderid;
			LogPrinter.debugInfo("tag", ">>>>>>>>>>"+ordernum);
			Map<String, String> defaultPairs = Tools
					.getDefaultMap(OrderDetailActivity.this);
			defaultPairs.put("method", "order.cancel");
			defaultPairs.put("userId",
					pref.getString(Constant.USER_USERID, ""));
			defaultPairs.put("orderid",ordernum);

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("method", "order.cancel");
			params.put("userId", pref.getString(Constant.USER_USERID, ""));
			params.put("orderid", ordernum);
			String sign = SignTool.getSign(params, defaultPairs,
					OrderDetailActivity.this);
			defaultPairs.put("sign", sign);
			mRequestTask = new DataRequestTask(
					OrderDetailActivity.this);
			mRequestTask.execute(
					Integer.valueOf(4),
					Integer.valueOf(2),
					AddressEditParse.class, defaultPairs);
		}

		@Override
		public void negative() {

		}
	}

	// 确定后返回结果并关闭当前页面
	public class successDetailDialogCallBack implements
			BaseActivity.DialogCallBack {
		@Override
		public void positive() {
			// setResult comes before finish so that the caller receives MSG_TO_LOGIN.
			OrderDetailActivity.this.setResult(MSG_TO_LOGIN);

			OrderDetailActivity.this.finish();

		}

		@Override
		public void negative() {

		}
	}

	/**
	 * Returns the value of importants entry 5 without the ￥ prefix and prints it to standard
	 * output.
	 */
	private String gettotal_fee() {
		String total_fee = orderdetailbean.importants.important
				.get(5).value;
		System.out.println("totalfee"+total_fee);
		return total_fee;

	}



	/**
	 * 调用支付宝支付功能
	 */
	public void payNow() {
	// Setting the package limits intent resolution to activities inside this app. info goes out as
	// order_info, and request code 0 comes back in onActivityResult.
	Intent intent = new Intent();
	intent.setPackage(getPackageName());
	intent.setAction("com.alipay.mobilepay.android");
	intent.putExtra("order_info", info);
	startActivityForResult(intent, 0);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Reads resultStatus, memo and result from the returned intent. A blank memo sets msg to the
	// failure text, but only the status decides which dialog appears.
	super.onActivityResult(requestCode, resultCode, data);
	String action = data.getAction();
	String msg = "";
	String status = data.getStringExtra("resultStatus");
	String result = data.getStringExtra("memo");
	String resultInfo = data.getStringExtra("result");
	if (result == null || "".equals(result.trim())) {
	msg = getResources().getString(R.string.alipay_failure);
	}
	// On success, confirming the dialog calls requestNetData to reload the order. Any other status
	// shows the failure string with no callback.
	if (status.equals("9000")) {//支付成功后状态码返回的是9000
	msg = "付款成功";
	alertDialog("温馨提示", msg, "确定", new BaseActivity.DialogCallBack() {

	@Override
	public void positive() {
		OrderDetailActivity.this.requestNetData();
	}

	@Override
	public void negative() {

	}
	});

	} else {
		alertDialog("温馨提示", getResources().getString(R.string.alipay_failure), "确定", null);
	}



}
}
