/*
 * Builds one titled group of payment options: the constructor inflates the group layout, and
 * refreshUI fills it from a PayGroupBean. For each payment it creates a PayChoiceListItemView and
 * stacks that row's root in a LinearLayout. Every row gets the same adapter, listener and current
 * pay code, so selection and callbacks are shared across groups. Row backgrounds are chosen by
 * position so the stack reads as one framed block.
 */
package com.evtemex.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.PayChoiceAdapter;
import com.evtemex.bean.PayBean;
import com.evtemex.bean.PayGroupBean;

import java.util.ArrayList;

public class PayChoiceListGroupView {
	private Context mContext = null;
	private View mRootView = null;
	private LayoutInflater mInflater = null;
	// text view of title
	private TextView mTVGroupTitle = null;
	/**
	 * Handed unchanged to every row so a tap can record the chosen code in the adapter and redraw
	 * it.
	 */
	private PayChoiceAdapter mPayChoiceAdapter = null;
	private PayChoiceView.OnPayChoiceListener mOnPayChoiceListener = null;
	private LinearLayout mLLPayItem = null;

	/**
	 * constructor of PayChoiceListGroupView
	 *
	 * @param context
	 * @param layoutInflater
	 * @param adapter
	 * @param onPayChoiceListener
	 */
	public PayChoiceListGroupView(Context context , LayoutInflater layoutInflater, PayChoiceAdapter adapter, PayChoiceView.OnPayChoiceListener onPayChoiceListener) {
		mContext = context;
		mInflater = layoutInflater;
		mPayChoiceAdapter = adapter;
		mOnPayChoiceListener = onPayChoiceListener;
		initUI();

	}

	/**
	 * init UI
	 */
	@SuppressLint("InflateParams")
	private void initUI() {
		// Inflated with no parent because the caller attaches the root, hence the suppressed
		// InflateParams warning.
		mRootView = mInflater.inflate(R.layout.pay_choice_listview_group_item, null);
		mTVGroupTitle = (TextView) mRootView.findViewById(R.id.title_tv);
		mLLPayItem = (LinearLayout) mRootView.findViewById(R.id.pay_item_ll);
	}

	/**
	 * refresh UI
	 *
	 * @param payGroupBean
	 * @param curPayCode
	 */
	public void refreshUI(PayGroupBean payGroupBean, String curPayCode) {
		// Drops rows from an earlier refresh so calling refreshUI again does not duplicate them.
		if (mLLPayItem!=null && mLLPayItem.getChildCount()>0) {
			mLLPayItem.removeAllViews();
		}
		mTVGroupTitle.setText(payGroupBean.getGname());
		
		final ArrayList<PayBean> payBeans = payGroupBean.getPayment();
		// An empty payment list hides the row container and leaves only the title.
		mLLPayItem.setVisibility(payBeans.size() == 0 ? View.GONE : View.VISIBLE);
		
		// A lone payment gets the single-item frame instead of head and foot pieces.
		if (1 == payBeans.size()) {
			PayChoiceListItemView itemView = new PayChoiceListItemView(mContext,mInflater, mPayChoiceAdapter, mOnPayChoiceListener);
			itemView.refreshUI(payBeans.get(0), curPayCode);
			itemView.getRootRL().setBackgroundResource(R.drawable.pay_choice_item_one_bg_frame);
			mLLPayItem.addView(itemView.getRootView());
		}else if (1 < payBeans.size()) {
			for (int i = 0; i < payBeans.size(); i++) {
				PayChoiceListItemView itemView = new PayChoiceListItemView(mContext, mInflater, mPayChoiceAdapter, mOnPayChoiceListener);
				itemView.refreshUI(payBeans.get(i) , curPayCode);
				// Position picks the frame: the first row gets head, middle rows center, the last
				// foot. With two items, index 0 is head, index 1 is foot, and the center case
				// never matches.
				if(i==0){
					itemView.getRootRL().setBackgroundResource(R.drawable.pay_choice_item_head_bg_frame);
				}
				if(i>0 && i<payBeans.size() -1){
					itemView.getRootRL().setBackgroundResource(R.drawable.pay_choice_item_center_bg_frame);	
				}
				if(i==payBeans.size() -1){
					itemView.getRootRL().setBackgroundResource(R.drawable.pay_choice_item_foot_bg_frame);
				}
				mLLPayItem.addView(itemView.getRootView());
				
			}
		}
	}
	
	/**
	 * get ROOT view
	 */
	public View getRootView() {
		return mRootView;
	}
}
