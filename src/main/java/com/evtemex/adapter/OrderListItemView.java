/*
 * Renders one order card: order number, price, receiver, date, a gallery of product images, and
 * either a pay button or a status label. The constructor inflates the card once and keeps its
 * child views. refrshUI binds an OrderListBean, chooses which views show, and attaches click and
 * touch listeners that log analytics events through MobclickAgent. The touch fields are shared
 * across gallery touches to tell a tap from a horizontal drag.
 */
package com.evtemex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.ExpressSearchActivity;
import com.evtemex.OrderDetailNewActivity;
import com.evtemex.OrderListActivity;
import com.evtemex.R;
import com.evtemex.bean.OrderListBean;
import com.evtemex.view.GalleryLeftView;

public class OrderListItemView {

	/**
	 * Chooses which of two analytics event ids the listeners send.
	 */
	private String mTitle = null;
	/**
	 * Down position of the latest gallery touch. Nx and Ny hold the matching up position.
	 */
	private float x = 0f;
	private float Nx = 0f;
	private float y = 0f;
	private float Ny = 0f;
	private float xx = 0f;
	
	private Context mContext = null;
	private View mRootView = null;
	private LayoutInflater mInflater = null;
	private TextView mTVOrderNumber = null;
	private TextView mTVOrderPrice = null;
	private TextView mTVOrderUsername = null;
	private TextView mTVOrderDate = null;
	private Button mBOrderPay = null;
	private TextView mTVOrderStatus = null;
	private TextView nTVOrderlistRight = null;
	private TextView mTVOrderlistTag = null;
	private GalleryLeftView mGLVOrderGallery = null;

	public OrderListItemView(Context context, LayoutInflater layoutinflater) {
		mContext = context;
		mInflater = layoutinflater;
		if (mContext instanceof OrderListActivity) {
		} 
		initUI();
	}

	@SuppressLint({ "InflateParams"})
	private void initUI() {
		mRootView = mInflater.inflate(R.layout.orderlist_item,
				null);
		mTVOrderNumber = (TextView) mRootView.findViewById(R.id.order_number);
		mTVOrderPrice = (TextView) mRootView.findViewById(R.id.order_price);
		mGLVOrderGallery = (GalleryLeftView) mRootView
				.findViewById(R.id.order_gallery);
		mTVOrderUsername = (TextView) mRootView
				.findViewById(R.id.order_username);
		mTVOrderDate = (TextView) mRootView.findViewById(R.id.order_date);
		mBOrderPay = (Button) mRootView.findViewById(R.id.order_pay);
		mTVOrderStatus = (TextView) mRootView.findViewById(R.id.order_status);
		nTVOrderlistRight = (TextView) mRootView
				.findViewById(R.id.orderlist_right);
		mTVOrderlistTag = (TextView) mRootView.findViewById(R.id.orderlist_tag);
		// The tag lets holders get this card back from its view.
		mRootView.setTag(this);
	}

	@SuppressWarnings("static-access")
	public void refrshUI(final OrderListBean orderListBean) {
		// Listeners are set again on each refrshUI, so a reused card always acts on the bean bound
		// last.
		mRootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ("全部订单".equals(mTitle)) {
					MobclickAgent.onEvent(mContext, "20054");
				} else{
					MobclickAgent.onEvent(mContext, "20052");
				}
				Intent intent = new Intent(mContext, OrderDetailNewActivity.class);
				intent.putExtra("orderid", orderListBean.getOrderid());
				if (mContext instanceof OrderListActivity) {
				} 
			}
		});
		
		// The gallery and its side indicator show only when the bean has image URLs.
		if (orderListBean.getImage_urls().size() != 0) {
			OrderListGalleryAdapter orederadapter = new OrderListGalleryAdapter(
					mContext, orderListBean.getImage_urls());
			mGLVOrderGallery.setAdapter(orederadapter);
			mGLVOrderGallery.setVisibility(View.VISIBLE);
			nTVOrderlistRight.setVisibility(View.VISIBLE);
		} else {
			mGLVOrderGallery.setVisibility(View.GONE);
			nTVOrderlistRight.setVisibility(View.GONE);
		}

		// Returning false leaves the gallery free to scroll on the same touches.
		mGLVOrderGallery.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
			public boolean onTouch(View v, MotionEvent event) {
				event.getAction();
				if (event.getAction() == event.ACTION_DOWN) { 
					x = event.getX(); 
					y = event.getY(); 
					} 
				if (event.getAction() == event.ACTION_UP) { 
					Nx = event.getX(); 
					Ny = event.getY(); 
					// Example: down at x=100 and up at 105 gives 5 < 10, so it counts as a tap. Up
					// at 150 gives 50, so it does not. A move left to 40 gives -60, which also
					// counts.
					if (Nx - x < 10) { 
						if ("全部订单".equals(mTitle)) {
							MobclickAgent.onEvent(mContext, "20054");
						} else{
							MobclickAgent.onEvent(mContext, "20052");
						}
						Intent intent1 = new Intent(mContext, OrderDetailNewActivity.class);
						intent1.putExtra("orderid", orderListBean.getOrderid());
						if (mContext instanceof OrderListActivity) {
						} 
					}
				}
				return false;
			}
		});

		mTVOrderNumber.setText(orderListBean.getOrderid());
		// The total price is shown with a currency sign in front.
		mTVOrderPrice.setText("￥" + orderListBean.getTotalprice());
		mTVOrderUsername.setText(orderListBean.getReceiver());
		mTVOrderDate.setText(orderListBean.getTime());
		// Either the pay button or the status label shows, never both.
		if (orderListBean.isIsshowpay()) {
			mBOrderPay.setVisibility(View.VISIBLE);
			mTVOrderStatus.setVisibility(View.GONE);
		} else {
			mBOrderPay.setVisibility(View.GONE);
			mTVOrderStatus.setVisibility(View.VISIBLE);
			try {
				// A trackable order shows its express status styled as a button. Any other order
				// shows the plain status, and resource id 0 removes the background.
				if (orderListBean.isErpresscansee()) {
					mTVOrderStatus
							.setBackgroundResource(R.drawable.orderlist_button);
					mTVOrderStatus.setText(orderListBean.getExpressstatus());
					mTVOrderStatus.setTextColor(mContext.getResources().getColor(
							R.color.color_e5004f));
				} else {
					mTVOrderStatus.setBackgroundResource(0);
					mTVOrderStatus.setText(orderListBean.getStatus());
					mTVOrderStatus.setTextColor(mContext.getResources().getColor(
							R.color.color_666666));
				}
				// A click opens ExpressSearchActivity with the order id only for a trackable
				// order. For any other order the click does nothing.
				mTVOrderStatus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (orderListBean.isErpresscansee()) {
								Intent intentExpressSearch = new Intent(mContext,
										ExpressSearchActivity.class);
								intentExpressSearch.putExtra("express_orderid",
										orderListBean.getOrderid());
								intentExpressSearch.putExtra("titlecontent",
										"物流查询");
									mContext.startActivity(intentExpressSearch);
						}
					}
				});
			} catch (Exception e) {
				// An exception while binding the status label is only logged, so the label may be
				// left partly set.
				e.printStackTrace();
			}
		}

		// The tag shows only for product type "1". A null or any other value hides it.
		if (orderListBean.getProducttype() != null) {
			if (orderListBean.getProducttype().equals("1")
					|| orderListBean.getProducttype() == "1") {
				mTVOrderlistTag.setVisibility(View.VISIBLE);
			} else {
				mTVOrderlistTag.setVisibility(View.GONE);
			}
		} else {
			mTVOrderlistTag.setVisibility(View.GONE);
		}
		// Logs the pay analytics event, with the id chosen by mTitle in the same way as the card
		// click.
		mBOrderPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mContext instanceof OrderListActivity) {
				} 
                if ("全部订单".equals(mTitle)) {
					MobclickAgent.onEvent(mContext, "20053");
				}else{
					MobclickAgent.onEvent(mContext, "20051");
				}
				if (orderListBean.getProducttype() != null) {
					if (orderListBean.getProducttype().equals("1")
							|| orderListBean.getProducttype() == "1") {
						if (mContext instanceof OrderListActivity) {
						} 
					} else {
						if (mContext instanceof OrderListActivity) {
						} 
					}
				} else {
					if (mContext instanceof OrderListActivity) {
					} 
				}
				if (mContext instanceof OrderListActivity) {
				} 
			}
		});
	}
	public View getRootView() {
		return mRootView;
	}
}
