/*
 * Shows the signed-in user's orders for one status, passed in the launching intent, as a paged
 * list in which each order can be opened, paid for, tracked or confirmed as received. initialize
 * reads the status, createLinearBody builds the views, and process installs a scroll listener that
 * asks for the next page through requestNetData. Server replies come back through
 * inflateContentViews, which merges each MyOrderBean page into the orderList cache and shows it
 * with OrderListAdapter, or through doErrorhandle. The flags isBack, isUpdate and isListRefresh
 * decide whether the cache is cleared, whether the adapter is rebuilt or refreshed, and whether
 * another page may be requested. Payment goes either through DispatchHelper, guarded by isPaying
 * until respForPay or a 5 s timer releases it, or through PayChoiceActivity.
 */
package com.evtemex;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.evtemex.adapter.OrderListGalleryAdapter;
import com.evtemex.bean.MyOrderBean;
import com.evtemex.bean.OrderDetailBean;
import com.evtemex.bean.OrderListBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.jump.DispatchHelper;
import com.evtemex.module.paychoice.PayChoiceActivity;
import com.evtemex.order.OrderDetailActivity;
import com.evtemex.parse.OrderListParser;
import com.evtemex.pay.IPayCallback;
import com.evtemex.pay.PayHelper;
import com.evtemex.tools.Constant;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.http.resp.BasicResponse;
import com.evtemex.view.GalleryLeftView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class OrderListActivity extends BaseActivity implements IPayCallback{
	
	/**
	 * Intent extra key for the order status; initialize calls equals on the value it reads, so the
	 * extra must be present.
	 */
	public static final String KEY_ORDERTYPE = "order_type";
	
	/**
	 * Status codes sent as "orderstatus" in requestNetData and compared in initialize, the click
	 * handlers, the empty-view tip and getPageType.
	 */
	public static final String ORDERTYPE_NEEDPAY = "6";
	public static final String ORDERTYPE_ALL = "7";
	public static final String ORDERTYPE_WAITRECEIVER = "8";
	
	/**
	 * Set in initialize; the pay click compares it with R.string.all_order to pick which analytics
	 * event ids to send.
	 */
	private String title = null;
	
	/**订单列表listview.*/
	private ListView orderListView;
	/**当前页码.*/
	private int pageNum = 1;
	/**数据适配器.*/
	private OrderListAdapter mOrderListAdapter = null;
	/**分页用到的变量*/
	private int mLastItem = 0;
	
	/**记录totalMsg*/
	private int totalNum;
	/**订单状态.*/
	private String type;
	/**描述.*/
	private String info;

	/**订单列表缓存.*/
	private ArrayList<ArrayList<OrderListBean>> orderList = new ArrayList<ArrayList<OrderListBean>>();
	/**进度记录.*/
	private int curPage;
	/**更新操作标识.*/
	private boolean isUpdate = false;
	/**确定收货时清空原有数据标识.*/
	private boolean isBack = false;
	private static String accesstoken;
	/**
	 * Static, set when a pay button is tapped and then read by startPayNow and by the
	 * PayChoiceActivity intent.
	 */
	private static String orderId;
	private static SharedPreferences ailpayShare;
	/**
	 * Launching intent, kept so initialize can read KEY_ORDERTYPE from it.
	 */
	private Intent intent;
	//OrderList底部布局
	private View loadView;
	private OrderDetailBean orderdetailbean;
	//支付金额
	private String truePay;
	/**
	 * Touch coordinates shared by the gallery touch listeners of every row: x and y are written on
	 * press, Nx and Ny on release.
	 */
	float x = 0, Nx = 0, y = 0, Ny = 0, xx = 0;
	//第一次加载列表
	boolean isListFirstRun = true;
	/**
	 * Stays 0 until the first list response parses "pagecount"; while it is 0 the scroll listener
	 * removes the footer and asks for no further page.
	 */
	private int pageCount = 0;
	/**
	 * Cleared by closeProgress after it is dismissed.
	 */
	private ProgressDialog mProgress = null;
	/**支付类型*/
	private int paytype = 0;
	/**标示是否为第一次请求数据*/
	private  boolean isFirstRequest = true;
	/**
	 * Sets the base-class display flags and derives the title and pageIndex from the status extra.
	 * The title starts as the all-orders string and only the need-pay and wait-receive codes
	 * replace it; pageIndex is set only for need-pay and all, so wait-receive keeps the inherited
	 * value.
	 */
	protected void initialize() {
		mHasTitle=true;
		mShowBody=true;
		mHasNavigateBar=false;
		mIsConnectNet=false;
		mHideTitleBar = true;
		intent = getIntent();
		
		title = getString(R.string.orderlist_title_all);
		type = intent.getStringExtra(KEY_ORDERTYPE);
		if (type.equals(ORDERTYPE_NEEDPAY)) {// 待付款
			pageIndex = "012";
			title = getString(R.string.orderlist_title_needpay);
		} else if (type.equals(ORDERTYPE_ALL)) {// 全部
			pageIndex = "013";
		}else if (type.equals(ORDERTYPE_WAITRECEIVER)) {
			title = getString(R.string.wait_received);
		}
		ailpayShare=getSharedPreferences("alipy_wallet_info",Context.MODE_PRIVATE);
	}

	protected View createLinearBody() {
		RelativeLayout moreActivityRlyt = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.orderlist, null);
		orderListView = (ListView) moreActivityRlyt.findViewById(R.id.orderlist_listview);
		//加载在ListView的OnScrollListener中设置
		orderListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

	     //定义底部底部布局 
		loadView=(RelativeLayout)this.getLayoutInflater().inflate(R.layout.loading, null);
		//为空界面初始化控件
		mRLEmpty = (RelativeLayout) moreActivityRlyt.findViewById(R.id.empty_ll);
		mIVEmptyTip = (ImageView) moreActivityRlyt.findViewById(R.id.empty_tip_iv);
		mTVEmptyTip = (TextView) moreActivityRlyt.findViewById(R.id.empty_tip_tv);
		// Default empty-view image and text; isUpdateList and doErrorhandle later replace the text
		// with a status-specific tip or a server message.
		mIVEmptyTip.setImageResource(R.drawable.order_list_empty);
		mTVEmptyTip.setText(R.string.orderlist_alll_content_empry_tip);
		return moreActivityRlyt;
	}

	/**
	 * Resets isListFirstRun so that the first onScroll callback after returning to this screen is
	 * ignored, as it is on first display.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		isListFirstRun=true;
	};
	/**
	 * Falls back to R.string.order as the title when initialize left none, then installs the
	 * listener that drives paging.
	 */
	@Override
	protected void process(Bundle savedInstanceState) {
		String curTitle  = getString(R.string.order);
		if(title != null){
			curTitle = title;
		}
		setTitleInfo(curTitle);
		
		orderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			// Empty; paging is decided from positions in onScroll alone.
			@Override
			public void onScrollStateChanged(AbsListView view, int ScrollState) {
		}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				ListView listview = (ListView) view;
				 if (orderList != null) {
					 // The first callback only flips the flag, so the call a ListView makes when
					 // it is first laid out cannot trigger a page request.
					 if(isListFirstRun){
					 	  isListFirstRun=false;
					  }else{
						  // No response yet (pageCount 0) or the last page already loaded: the
						  // footer is dropped and nothing is requested.
						  if ((pageCount==0||curPage==pageCount)) {
							  listview.removeFooterView(loadView);
						  } else {
							  // isListRefresh stops the next page from being requested twice while
							  // a request is in flight. It is set true again after a page is
							  // merged in isUpdateList or when the request fails. Example: with pageCount 3 and curPage 2,
							  // reaching the last row requests pageNum 3.
							  if ((firstVisibleItem + visibleItemCount == totalItemCount) && isListRefresh ) {
								  // isUpdate makes isUpdateList refresh the existing adapter
								  // instead of building a new one; isBack false keeps the cached
								  // pages so the new page is appended.
								  isListRefresh = false;
								  isBack = false;
								  isUpdate = true;
								  pageNum ++;
								  requestNetData();
							  }
						  }
					  }		 
				 }
				
			}
		});
		}
	/**确认收货*/
	protected void startConfirmReceipt(OrderListBean orderListBean){
		// Sends "order.confirmreceipt" for one order; the reply is parsed as BasicResponse, and
		// inflateContentViews reloads page 1 with a cleared cache when its status code is 200.
		HashMap<String, String> parameter = (HashMap<String, String>)Tools.getDefaultMap(this);
		parameter.put("method", "order.confirmreceipt");
		String userid = pref.getString(Constant.USER_USERID, "");
		parameter.put("userid", userid);
		parameter.put("orderid", orderListBean.getOrderid());
		parameter.put("ver", "3.0.0");
		mRequestTask=new DataRequestTask(this);
		mRequestTask.execute(4, 2,BasicResponse.class,parameter);
		
	}
	protected void requestNetData(){
		// Builds the list request for the current status and pageNum with 10 orders per page;
		// OrderListParser turns the reply into the MyOrderBean handled in inflateContentViews.
		HashMap<String, String> parameter = (HashMap<String, String>)Tools.getDefaultMap(this);
		parameter.put("method", "order.splitorderlist");
		String userid = pref.getString(Constant.USER_USERID, "");
		parameter.put("userId", userid);
		parameter.put("orderstatus", type);
		parameter.put("pagesize", "10");
		parameter.put("pageindex", String.valueOf(pageNum));
		parameter.put("ver", "3.0");
		mRequestTask=new DataRequestTask(this);
		mRequestTask.execute(4, 2,OrderListParser.class,parameter);

	}
	
	/**OrderList适配器.*/
	public class OrderListAdapter extends BaseAdapter {
		/**数据列表.*/
		private List<OrderListBean> listDatas = new ArrayList<OrderListBean>();;
		/**上下文.*/
		private Context context;

		/**
		 * Keeps the passed list itself; changeData later clears and refills that same list in
		 * place.
		 */
		public OrderListAdapter(Context context, List<OrderListBean> listData) {
			this.context = context;
			listDatas = listData;
		}

		/**
		 * Null installs a fresh empty list. Otherwise the held list is cleared and then filled
		 * from the argument, so the argument must be a different list object, as the fresh list
		 * that isUpdateList builds on each call is.
		 */
		public void changeData(List<OrderListBean> listData) {
			if (listData == null) {
				listDatas = new ArrayList<OrderListBean>();
			} else {
				listDatas.clear();
				listDatas.addAll(listData);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Null-safe so that an adapter with no data reports 0 rows.
			return listDatas == null ? 0 : listDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return listDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they change when earlier rows are inserted or removed.
			return position;
		}

		/**
		 * Rows are recycled through ViewHolder tags, so every visibility, text and listener is set
		 * again on each call; leaving one branch unset would show a value from an earlier order.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.orderlist_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.order_number = (TextView) convertView.findViewById(R.id.order_number);
				viewHolder.order_price = (TextView) convertView.findViewById(R.id.order_price);
				viewHolder.order_gallery = (GalleryLeftView) convertView.findViewById(R.id.order_gallery);
				viewHolder.order_pay = (Button) convertView.findViewById(R.id.order_pay);
				viewHolder.order_status = (TextView) convertView.findViewById(R.id.order_status);
				viewHolder.orderlist_right = (ImageView) convertView.findViewById(R.id.orderlist_right);
				viewHolder.orderlist_tag = (TextView) convertView.findViewById(R.id.orderlist_tag);
				viewHolder.vTopEmpty=convertView.findViewById(R.id.top_empty_v);
				viewHolder.tvGroupTitle=(TextView)convertView.findViewById(R.id.addexam_list_item_text);
				viewHolder.confirm_receipt = (Button) convertView.findViewById(R.id.confirm_receipt);
				viewHolder.mendianziti_tv = (TextView) convertView.findViewById(R.id.mendianziti_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final OrderListBean orderListBean = listDatas.get(position);

			// Sends analytics events chosen by the list status, then opens the order detail with
			// request code 999; onActivityResult reloads page 1 when that screen returns
			// RESULT_OK.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					if (type.equals(ORDERTYPE_NEEDPAY)) {// 待付款
						MobclickAgent.onEvent(OrderListActivity.this, "20052");
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("order_id", orderListBean.getOrderid());
						EvtemexBiAgent.onEvent(OrderListActivity.this, "280302", params);
					} else if (type.equals(ORDERTYPE_WAITRECEIVER)) {// 待收货
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("order_id", orderListBean.getOrderid());
						EvtemexBiAgent.onEvent(OrderListActivity.this, "282102", params);
					} else if (type.equals(ORDERTYPE_ALL)) {// 全部
						MobclickAgent.onEvent(OrderListActivity.this, "20054");
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("order_id", orderListBean.getOrderid());
						EvtemexBiAgent.onEvent(OrderListActivity.this, "280402", params);
					}
					
					Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
					extras.putString("orderid", orderListBean.getOrderid());
					intent.putExtras(extras);
					OrderListActivity.this.startActivityForResult(intent, 999);
				}
			});
			
			
			// The tag is shown only for product type "1"; a null or any other type hides it.
			String ordertype=listDatas.get(position).getProducttype();
				if(null!=ordertype)
					//按商品类型显示标签
					if (ordertype.equals("1") || ordertype == "1") {
						viewHolder.orderlist_tag.setVisibility(View.VISIBLE);
					}else{
						viewHolder.orderlist_tag.setVisibility(View.GONE);
					}
				else{
					viewHolder.orderlist_tag.setVisibility(View.GONE);
				}
			
			

			// getImage_urls must not be null. An empty list hides both the gallery and the
			// more-images arrow, and otherwise a new gallery adapter is bound for this order.
			if (listDatas.get(position).getImage_urls().size() == 0) {
				viewHolder.order_gallery.setVisibility(View.GONE);
				viewHolder.orderlist_right.setVisibility(View.GONE);
			} else {
				viewHolder.order_gallery.setVisibility(View.VISIBLE);
				viewHolder.orderlist_right.setVisibility(View.VISIBLE);
				OrderListGalleryAdapter orderAdapter = null;
					orderAdapter = new OrderListGalleryAdapter(context,orderListBean.getImage_urls());
					viewHolder.order_gallery.setAdapter(orderAdapter);
			}
			// Returning false leaves the event to the gallery, so it still scrolls while this
			// listener watches for taps.
			viewHolder.order_gallery.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					event.getAction();
					
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						x = event.getX();
						y = event.getY();
					}

					// Example: press at x 100 and release at x 106 gives a distance of 6 and opens
					// the detail; a release at x 140 is treated as a swipe and ignored.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						Nx = event.getX();
						Ny = event.getY();
						
						
						// Only the horizontal distance is checked. A release less than 10 px
						// from the press in either direction counts as a tap and opens the
						// detail page.
						if(Math.abs(Nx - x)<10){
							if (type.equals(ORDERTYPE_NEEDPAY)) {// 待付款
								MobclickAgent.onEvent(OrderListActivity.this, "20052");
								HashMap<String, Object> params = new HashMap<String, Object>();
								params.put("order_id", orderListBean.getOrderid());
								EvtemexBiAgent.onEvent(OrderListActivity.this, "280302", params);
							} else if (type.equals(ORDERTYPE_WAITRECEIVER)) {// 待收货
								HashMap<String, Object> params = new HashMap<String, Object>();
								params.put("order_id", orderListBean.getOrderid());
								EvtemexBiAgent.onEvent(OrderListActivity.this, "282102", params);
							} else if (type.equals(ORDERTYPE_ALL)) {// 全部
								MobclickAgent.onEvent(OrderListActivity.this, "20054");
								HashMap<String, Object> params = new HashMap<String, Object>();
								params.put("order_id", orderListBean.getOrderid());
								EvtemexBiAgent.onEvent(OrderListActivity.this, "280402", params);
							}
							
							Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
							extras.putString("orderid", orderListBean.getOrderid());
							intent.putExtras(extras);
							OrderListActivity.this.startActivityForResult(intent, 999);
						}
								}

					return false;
				}
			});
			viewHolder.order_number.setText(orderListBean.getOrderid());
			// The price is shown after a yuan sign exactly as the bean gives it.
			viewHolder.order_price.setText("￥"+orderListBean.getTotalprice());
			// The same status text is shown either way; payable orders use color e5004f and the
			// others use 333333.
			if (orderListBean.isIsshowpay()) {
				viewHolder.order_status.setText(StringUtil.nullToEmpty(orderListBean.getStatus()));
				viewHolder.order_status.setTextColor(getResources().getColor(R.color.color_e5004f));
				
			} else {
				viewHolder.order_status.setText(StringUtil.nullToEmpty(orderListBean.getStatus()));
				viewHolder.order_status.setTextColor(getResources().getColor(R.color.color_333333));
			}
			// Hidden by default; it is shown only when isIsshowconfirm is true and the shipping
			// code is not "1010".
			viewHolder.confirm_receipt.setVisibility(View.GONE);
			if(orderListBean.isIsshowconfirm()){
				if("1010".equals(orderListBean.getShipviacode())){					
					viewHolder.confirm_receipt.setVisibility(View.GONE);
				}else{					
					viewHolder.confirm_receipt.setVisibility(View.VISIBLE);
				}
			}else{				
				viewHolder.confirm_receipt.setVisibility(View.GONE);
			}
			viewHolder.confirm_receipt.setBackgroundResource(R.drawable.bg_order_button_666666);
			viewHolder.confirm_receipt.setTextColor(getResources().getColor(R.color.color_666666));
			// Confirmation goes through a dialog before any request is sent.
			viewHolder.confirm_receipt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					sureConfirmReceiptDialog(orderListBean);
				}
			});
			try{
				// Shipping code "1010" shows the mendianziti_tv label and offers only the pay
				// button, never logistics.
				if("1010".equals(orderListBean.getShipviacode())){
					viewHolder.mendianziti_tv.setVisibility(View.VISIBLE);
					if (orderListBean.isIsshowpay()) {
						viewHolder.order_pay.setText(R.string.pay_now);
						viewHolder.order_pay.setVisibility(View.VISIBLE);
						viewHolder.order_pay.setBackgroundResource(R.drawable.bg_order_button_e5004f);
						viewHolder.order_pay.setTextColor(getResources().getColor(R.color.white));
					}else{						
						viewHolder.order_pay.setVisibility(View.GONE);
					}
				}else{
					viewHolder.mendianziti_tv.setVisibility(View.GONE);
					//正常订单
					if (orderListBean.isIsshowpay()) {
						viewHolder.order_pay.setText(R.string.pay_now);
						viewHolder.order_pay.setVisibility(View.VISIBLE);
						viewHolder.order_pay.setBackgroundResource(R.drawable.bg_order_button_e5004f);
						viewHolder.order_pay.setTextColor(getResources().getColor(R.color.white));
					} else {
						// With no payment due, logistics is offered when isErpresscansee is true;
						// otherwise the button is INVISIBLE, so it keeps its space in the row
						// instead of collapsing as GONE would.
						if (listDatas.get(position).isErpresscansee()) {
							viewHolder.order_pay.setVisibility(View.VISIBLE);
							viewHolder.order_pay.setText(R.string.view_logistics);
							viewHolder.order_pay.setBackgroundResource(R.drawable.bg_order_button_666666);
							viewHolder.order_pay.setTextColor(getResources().getColor(R.color.color_666666));
						} else {
							viewHolder.order_pay.setVisibility(View.INVISIBLE);
						}
					}
				}
			
				
			
			
			// Clicks are handled in this order: if logistics can be viewed, the detail page opens
			// even when payment is also due; only otherwise is isIsshowpay checked for a payment.
			viewHolder.order_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {

					if (listDatas.get(position).isErpresscansee()) {
						// 查看物流，进入订单详情
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("order_id", orderListBean.getOrderid());
						EvtemexBiAgent.onEvent(OrderListActivity.this, "280402", params);
						Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
						extras.putString("orderid", orderListBean.getOrderid());
						intent.putExtras(extras);
						OrderListActivity.this.startActivityForResult(intent, 999);
					} else {
						if (listDatas.get(position).isIsshowpay()) {
							isBack = false;
							// isBack false keeps the cached pages if a list reply arrives before
							// the payment finishes.
							orderId = orderListBean.getOrderid();
							if (title.equals(OrderListActivity.this.getString(R.string.all_order))) {
								MobclickAgent.onEvent(OrderListActivity.this, "20053");
								HashMap<String, Object> params = new HashMap<String, Object>();
								params.put("order_id", orderListBean.getOrderid());
								params.put("pay_method", orderListBean.getPaymodecode() + "");
								EvtemexBiAgent.onEvent(OrderListActivity.this, "280401", params);
							} else {
								MobclickAgent.onEvent(OrderListActivity.this, "20051");
								HashMap<String, Object> params = new HashMap<String, Object>();
								params.put("order_id", orderListBean.getOrderid());
								params.put("pay_method", orderListBean.getPaymodecode() + "");
								EvtemexBiAgent.onEvent(OrderListActivity.this, "280301", params);
							}
							//按商品类型设置支付类型
							if(orderListBean.getProducttype() != null){
								// paytype is 1 for product type "1" and 0 for any other or null
								// type.
								if (orderListBean.getProducttype().equals("1")) {
									paytype=1;
								} else {
									paytype=0;
								}
							}else{
								paytype=0;
							}
							
							truePay= orderListBean.getNeedpay();
							// 判断原生还是商城支付
							if (PayHelper.isNativeSupportOnLinePay(orderListBean.getPaymodecode())) {
								// Blocks repeated taps from starting a second payment until
								// respForPay runs or the delayed message started in startPayNow
								// clears the flag.
								if (!isPaying){
									isPaying = true;
									startPayNow(orderListBean.getPaymodecode());
								}
							} else {
								Intent intent = new Intent(OrderListActivity.this, PayChoiceActivity.class);
								intent.putExtra(PayChoiceActivity.INTENT_KEY_ORDER_ID, orderId);
								intent.putExtra(PayChoiceActivity.INTENT_KEY_CURRENT_PAY_CODE, String.valueOf(orderListBean.getPaymodecode()));
								intent.putExtra(PayChoiceActivity.INTENT_KEY_FOR, 2);
								startActivityForResult(intent, PayChoiceActivity.INTENT_REQUEST_CODE);
								
							}
						}
					}

				}
			  });
			}catch(Exception e){
				e.printStackTrace();
			}
			
			// Both views are reset first. Group index -1 shows only the spacer, 1 shows the spacer
			// and the group title, 2 hides both, and any other value keeps both hidden.
			viewHolder.vTopEmpty.setVisibility(View.GONE);
			viewHolder.tvGroupTitle.setVisibility(View.GONE);
			if(-1 == orderListBean.getGroupIndex()){
				viewHolder.vTopEmpty.setVisibility(View.VISIBLE);
				viewHolder.tvGroupTitle.setVisibility(View.GONE);
			} else if(1 == orderListBean.getGroupIndex()){
				viewHolder.tvGroupTitle.setVisibility(View.VISIBLE);
				viewHolder.vTopEmpty.setVisibility(View.VISIBLE);
			}else if(2 == orderListBean.getGroupIndex()){
				viewHolder.tvGroupTitle.setVisibility(View.GONE);
				viewHolder.vTopEmpty.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		//确认收货
		protected void sureConfirmReceiptDialog(final OrderListBean orderListBean) {
			// Sends the confirm analytics event and starts the request only on the positive
			// button; cancel does nothing.
			alertDialog(getString(R.string.reminder), getString(R.string.sure_confirm_receipt),	getString(R.string.sure), 	getString(R.string.cancel), new DialogCallBack() {
				@Override
				public void positive() {// 确定
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("order_id", orderListBean.getOrderid());
					params.put("pay_method", orderListBean.getPaytype());
					EvtemexBiAgent.onEvent(OrderListActivity.this, "282101", params);
					startConfirmReceipt(orderListBean);
				}
				
				@Override
				public void negative() {
				}
			});
			}
		
		
		/**
		 * Cached child views of one row layout, stored as the row's tag.
		 */
		class ViewHolder {
			/**订单编号.*/
			TextView order_number;
			/**支付价格.*/
			TextView order_price;
			/**图片gallery.*/
			GalleryLeftView order_gallery;
			/**订单状态.*/
			TextView order_status;
			/**支付.*/
			Button order_pay;
			/**图片更多.*/
			ImageView orderlist_right;
			/**商品类型标签*/
			TextView orderlist_tag;
			View vTopEmpty;
			TextView tvGroupTitle;
			//确认收货按钮
			Button confirm_receipt;
			/**店面自提*/
 			TextView mendianziti_tv;
		}
	}

	/**
	 * Empty; every click in this screen is handled by listeners inside the adapter.
	 */
	@Override
	protected void onClickClient(View v) {
	}

	
	/**空界面布局*/
	private RelativeLayout mRLEmpty;
	/**空界面提示图片视图*/
	private ImageView mIVEmptyTip;
	/**空界面提示文本*/
	private TextView mTVEmptyTip;
	/**
	 * True while a next-page request may be sent. The scroll listener clears it before a request,
	 * and a merged page or a failed list request sets it true again.
	 */
	boolean isListRefresh=true;
	
	/**
	 * Failed payment requests ("sale.zfbpayment", "sale.htzfbpayment", "sale.gettnbyorderid") are
	 * logged as a failed analytics event carrying the server message. The two list branches below
	 * are independent, so one failure can take both.
	 */
	@Override
	public void doErrorhandle(ErrorInfo mErrorInfo) {
		super.doErrorhandle(mErrorInfo);
		if ("sale.zfbpayment".equalsIgnoreCase(mErrorInfo.method)
				||"sale.htzfbpayment".equalsIgnoreCase(mErrorInfo.method)
						||"sale.gettnbyorderid".equalsIgnoreCase(mErrorInfo.method)) {
			HashMap<String, Object> paramsBI = new HashMap<String, Object>();
			paramsBI.put("operate_result", "false");
			paramsBI.put("failure_reason", mErrorInfo.errorMsg);
			EvtemexBiAgent.onEvent(this, "281802", paramsBI);
		}
		
		// Only a failure of page 1 before any list reply arrives shows the body with the empty
		// view; the null list forces the empty state, and the server message becomes the tip.
		if(isFirstRequest && !StringUtil.isBlank(mErrorInfo.method) && mErrorInfo.method.equals("order.splitorderlist") && pageNum == 1){
			isFirstRequest = false;
			findViewById(R.id.body_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.load_faillayout).setVisibility(View.GONE);
			showOrHideEmptyView(null, mErrorInfo.errorMsg);
		}
		// A failed next-page request undoes its increment so that scrolling to the end retries the
		// same page; for example, pageNum 3 fails, drops back to 2, and the next request asks for
		// 3 again.
		if(!isListRefresh && !StringUtil.isBlank(mErrorInfo.method) && mErrorInfo.method.equals("order.splitorderlist")){
			isListRefresh = true;
			pageNum--;
		}
	}
	
	/**
	 * Dispatches by reply type: MyOrderBean is a list page, and BasicResponse is the
	 * confirm-receipt reply.
	 */
	@Override
	public void inflateContentViews(Object obj) {
		if (obj instanceof MyOrderBean) {
			isFirstRequest = false;
			MyOrderBean myOrderBean = (MyOrderBean) obj;
			if (myOrderBean != null) {

				// Integer.parseInt throws on a non-numeric value; an empty string leaves the
				// previous pageCount and curPage unchanged.
				if (!"".equals(myOrderBean.getPagecount())) {
					pageCount = Integer.parseInt(myOrderBean.getPagecount());
					totalNum = Integer.parseInt(myOrderBean.getPagecount());
				}
				if (!"".equals(myOrderBean.getCurpage()))
					curPage = Integer.parseInt(myOrderBean.getCurpage());
				isUpdateList(myOrderBean);
			}
		} else if (obj instanceof BasicResponse) {
			BasicResponse result = (BasicResponse) obj;
			if (result.getStatusCode() == 200) {
				isBack = true;
				// Reloads from page 1 with isBack set so the cache is replaced; isUpdate keeps its
				// last value, so after any paging this reload refreshes the existing adapter.
				pageNum = 1;
				requestNetData();
			}
		}
	}
	/**
	 * 更新订单列表
	 */
	private void isUpdateList(MyOrderBean myOrderBean) {
		// isBack clears the cache first so that a reload replaces the list instead of appending to
		// it.
		if(isBack){	
			orderList.clear();
		}
			// Each page holds groups of orders, and whole groups are appended; for example, page 1
			// with groups of 3 and 2 orders followed by page 2 with one group of 4 gives 3 groups
			// and 9 rows.
			if (myOrderBean.getMyorderlist() != null && myOrderBean.getMyorderlist().size() > 0) {
				for (int i = 0; i < myOrderBean.getMyorderlist().size(); i++) {
					orderList.add(myOrderBean.getMyorderlist().get(i));
				}
			}
			ArrayList<OrderListBean> myorderlist = new ArrayList<OrderListBean>();
			// A first load builds and sets a new adapter; the update branch needs
			// mOrderListAdapter from such an earlier load, or it throws.
			if(!isUpdate){
				isListRefresh =true;
				for(ArrayList<OrderListBean> orderlist:orderList){
					myorderlist.addAll(orderlist);
				}
				
				mOrderListAdapter = new OrderListAdapter(this,myorderlist);
				
				orderListView.setAdapter(mOrderListAdapter);
				
			}else{		
				
				for(ArrayList<OrderListBean> orderlist:orderList){
					myorderlist.addAll(orderlist);
				}
				
				mOrderListAdapter.changeData(myorderlist);
				isListRefresh=true;
			}
			// Empty-list tip chosen by status; an unknown status leaves it null, which
			// showOrHideEmptyView turns into an empty string.
			String tip = null;
			if (type.equals(ORDERTYPE_NEEDPAY)) {// 待付款
				tip = getString(R.string.orderlist_needpay_content_empry_tip);
			} else if (type.equals(ORDERTYPE_ALL)) {// 全部
				tip = getString(R.string.orderlist_alll_content_empry_tip);
			}else if (type.equals(ORDERTYPE_WAITRECEIVER)) {
				tip = getString(R.string.orderlist_wait_receiver_content_empry_tip);
			}
			showOrHideEmptyView(myorderlist, tip);
	}

	/**显示或隐藏空界面*/
	private void showOrHideEmptyView(ArrayList<OrderListBean> myorderlist, String tip) {
		// Null or empty shows the empty view with the tip; otherwise the list is shown and the
		// empty view hidden.
		if (myorderlist == null || myorderlist.size() <= 0) {
			mTVEmptyTip.setText(StringUtil.nullToEmpty(tip));
			orderListView.setVisibility(View.GONE);
			mRLEmpty.setVisibility(View.VISIBLE);
		} else {
			orderListView.setVisibility(View.VISIBLE);
			mRLEmpty.setVisibility(View.GONE);
		}
	}
	
	public void payNow(){
		Intent intent = new Intent();
		// setPackage limits this implicit intent to activities inside this app.
		intent.setPackage(getPackageName());
		intent.setAction("com.alipay.mobilepay.android");
		intent.putExtra("order_info", info);
		startActivityForResult(intent,0);

	}

	void closeProgress() {
		try {
			// Setting the field to null after dismiss makes a second call do nothing, and any
			// exception from dismiss is caught and printed.
			if ( mProgress != null ) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	@Override
	public String getPageType() {
		
		// Maps each known status to its page type code; any other status uses the base value.
		return type.equals(ORDERTYPE_NEEDPAY) ? "104803"
				: (type.equals(ORDERTYPE_WAITRECEIVER) ? "104821"
						: (type.equals(ORDERTYPE_ALL) ? "104804" : super.getPageType()));
	}
	@Override
	public String getPageId() {
		return super.getPageId();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only asks the VM for a garbage collection run after the base cleanup.
		System.gc();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A detail screen opened with request code 999 that returns RESULT_OK reloads page 1 with
		// the cache cleared.
		if(requestCode == 999 && resultCode == RESULT_OK){
			YTLog.i("System.out", "________________________________________________________");
			isBack = true;
			pageNum = 1;
			requestNetData();
		}
		
		// Checked independently of the branch above; it marks the cache for clearing and then
		// calls the inherited requestData.
		if (PayChoiceActivity.INTENT_RESULT_CODE == resultCode) {// 携带值的返回
			isBack = true;
			requestData();
		}
		
		
	}

public class successDetailDialogCallBack implements DialogCallBack{
	@Override
	public void positive() {
		// Confirms by returning result code 99999 to the caller and closing this screen.
		setResult(99999);
		finish();
	}
	@Override
	public void negative() {

	}
}
	/** 立即支付 */
	protected void startPayNow(int payType) {
		// The countdown starts before the payment is dispatched, so the isPaying guard is released
		// even if no payment callback ever arrives.
		countDownTimeForPaying();
		DispatchHelper.startERPPay(this, orderId);
	}

	/** 倒计时进度 */
	private final int COUNT_DOWN_TIME = 5;
	/**
	 * Message code the handler matches to clear isPaying.
	 */
	private final int PAYING_COUNT_DOWN_TIME = 1001;
	/** 是否正在支付 */
	private volatile boolean isPaying = false;

	private void countDownTimeForPaying() {
		// COUNT_DOWN_TIME is in seconds, so a COUNT_DOWN_TIME of 5 releases the isPaying guard 5 s
		// later unless respForPay removes the message first.
		myHandler.sendEmptyMessageDelayed(PAYING_COUNT_DOWN_TIME, COUNT_DOWN_TIME * 1000L);
	}

	/** Handler */
	private Handler myHandler = new Handler() {
		// The handler uses the looper of the thread that constructs the activity, so isPaying is
		// cleared on that thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case PAYING_COUNT_DOWN_TIME: {
					isPaying = false;
					break;
				}
			}
		};
	};

	/**
	 * Clears isPaying and removes the pending timer so it cannot reset the guard during a later
	 * payment. A success marks the cache for clearing and calls requestData, and a failure leaves
	 * the list as it is.
	 */
	@Override
	public void respForPay(int payType, boolean payResultStatus, String msg) {
		// 恢复可以触发支付请求的状态
		isPaying = false;
		// 移除倒计时消息
		myHandler.removeMessages(PAYING_COUNT_DOWN_TIME);
		// 支付成功,直接请求网络
		if (payResultStatus) {
			isBack = true;
			requestData();
		}
	}
}
