/*
 * Builds one list row holding a group tip text and two stacked OrderListItemView order cards. The
 * constructor inflates the row and adds both cards once. refrshUI then fills the cards from a list
 * of OrderListBean, hiding the bottom card when there is only one bean. The root view carries this
 * object as its tag, so a recycled row can get it back.
 */
package com.evtemex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.bean.OrderListBean;

import java.util.ArrayList;

public class OrderListItemGroupView {
	private Context mContext = null;
	private View mRootView = null;
	private LayoutInflater mInflater = null;
	private LinearLayout mRootLayout;
	private TextView mTVTip = null;
	
	private OrderListItemView mOrderListItemViewTop = null;
	private OrderListItemView mOrderListItemViewBottom = null;
	
	public OrderListItemGroupView(Context context,LayoutInflater layoutInflater) {
		super();
		this.mContext = context;
		this.mInflater = layoutInflater;
		initUI();
	}
	
	@SuppressLint({ "InflateParams", "InlinedApi" })
	private void initUI() {
		mRootView = mInflater.inflate(R.layout.orderlist_item_layout,
				null);
		mRootLayout = (LinearLayout) mRootView.findViewById(R.id.root_layout);
		mTVTip = (TextView) mRootView.findViewById(R.id.addexam_list_item_text);
		
		mOrderListItemViewTop = new OrderListItemView(mContext, mInflater);
		mOrderListItemViewBottom  = new OrderListItemView(mContext, mInflater);
		
		// Both cards fill the width and size to their content. Each child gets its own params
		// object.
		LinearLayout.LayoutParams layoutParams	= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mRootLayout.addView(mOrderListItemViewTop.getRootView(), layoutParams);
		LinearLayout.LayoutParams layoutParamsTop	= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mRootLayout.addView(mOrderListItemViewBottom.getRootView(), layoutParamsTop);
		// The tag lets code holding only the row view get this holder back.
		mRootView.setTag(this);
	}
	/**
	 * Only the first two entries are used; index 0 also supplies the tip text. With one entry the
	 * bottom view is hidden. An empty list changes nothing.
	 */
	public void refrshUI(ArrayList<OrderListBean> listData){
		// Example: with two beans, bean 0 sets the tip, fills the top card and hides the bottom
		// one; bean 1 then fills the bottom card and shows it. Case 0 always hides the bottom card
		// first, so the bottom card shows only when index 1 exists.
		for(int i=0;i<listData.size();i++){
			OrderListBean bean =listData.get(i);
			switch (i) {
			case 0:
				//解析header数据
				mTVTip.setText(bean.getGroupdesc());
				mOrderListItemViewTop.refrshUI(bean);
				mOrderListItemViewBottom.getRootView().setVisibility(View.GONE);
				break;
			case 1:
				//解析商品数据
				mOrderListItemViewBottom.refrshUI(bean);
				mOrderListItemViewBottom.getRootView().setVisibility(View.VISIBLE);
				break;
			}
		}
	}
	public View getRootView() {
		return mRootView;
	}
}
