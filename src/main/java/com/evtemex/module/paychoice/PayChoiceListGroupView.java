/*
 * Builds one titled group of payment methods. The constructor inflates the group layout once;
 * refreshUI then clears old rows, sets the title and adds a new PayChoiceListItemView for each
 * PayBean, giving each row a background frame by its place in the list. All rows share the adapter
 * and listener passed in, so a tap on any row updates the adapter's choice and reaches the same
 * listener.
 */
package com.evtemex.module.paychoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.paychoice.bean.PayBean;
import com.evtemex.module.paychoice.bean.PayGroupBean;

import java.util.ArrayList;

/**
 * 支付方式选择列表GroupView(分组内)
 */
public class PayChoiceListGroupView {

	// ======================成员变量======================

	/** 上下文环境 */
	private Context mContext = null;

	/** 根View */
	private View mRootView = null;
	/** Inflater */
	private LayoutInflater mInflater = null;
	/** 标题 */
	private TextView mTVGroupTitle = null;

	/** 自身适配器 */
	private PayChoiceAdapter mPayChoiceAdapter = null;
	/** 支付方式选择监听接口 */
	private PayChoiceView.OnPayChoiceListener mOnPayChoiceListener = null;


	/** 支付方式列表 */
	private LinearLayout mLLPayItem = null;



	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文环境
	 * @param inflater
	 *            inflater
	 * @param payChoiceAdapter
	 *            PayChoiceAdapter
	 * @param onPayChoiceListener
	 *            支付方式选择接口
	 */
	public PayChoiceListGroupView(Context context, LayoutInflater inflater, PayChoiceAdapter payChoiceAdapter, PayChoiceView.OnPayChoiceListener onPayChoiceListener) {
		this.mContext = context;
		this.mInflater = inflater;
		this.mPayChoiceAdapter = payChoiceAdapter;
		this.mOnPayChoiceListener = onPayChoiceListener;
		initUI();
	}




	@SuppressLint("InflateParams")
	private void initUI() {
		mRootView = mInflater.inflate(R.layout.pay_choice_listview_group_item, null);

		mTVGroupTitle = (TextView) mRootView.findViewById(R.id.title_tv);

		mLLPayItem = (LinearLayout) mRootView.findViewById(R.id.pay_item_ll);
	}



	/**
	 * 刷新UI
	 * 
	 * @param payGroupBean
	 *            支付方式分组数据
	 * @param currentPayCode
	 *            当前支付方式CODE
	 */
	public void refreshUI(PayGroupBean payGroupBean, String currentPayCode) {
		// Old rows are removed first so a repeated refresh does not append a second copy of the
		// group.
		if (null != mLLPayItem && 0 < mLLPayItem.getChildCount()) {
			mLLPayItem.removeAllViews();
		}


		mTVGroupTitle.setText(payGroupBean.getGname());

		// The payment list must not be null; an empty list hides the row container and adds
		// nothing.
		ArrayList<PayBean> payBeans = payGroupBean.getPayment();
		// 如果支付方式列表数量为0，则隐藏支付方式列表
		mLLPayItem.setVisibility(0 == payBeans.size() ? View.GONE : View.VISIBLE);


		// 如果支付方式列表数量为1
		if (1 == payBeans.size()) {
			// A lone method gets the single-item frame rather than head or foot.
			PayChoiceListItemView payChoiceListItemView = new PayChoiceListItemView(mContext, mInflater, mPayChoiceAdapter, mOnPayChoiceListener);
			payChoiceListItemView.refreshUI(payBeans.get(0), currentPayCode);
			payChoiceListItemView.getRootRL().setBackgroundResource(R.drawable.pay_choice_item_one_bg_frame);
			mLLPayItem.addView(payChoiceListItemView.getRootView());
		} else if (1 < payBeans.size()) {
			// 如果支付方式列表数量大于1
			for (int i = 0; i < payBeans.size(); i++) {
				PayChoiceListItemView payChoiceListItemView = new PayChoiceListItemView(mContext, mInflater, mPayChoiceAdapter, mOnPayChoiceListener);
				payChoiceListItemView.refreshUI(payBeans.get(i), currentPayCode);

				// Each row gets exactly one frame: with three methods, i = 0 gets head, i = 1
				// center and i = 2 foot; with two, head then foot and no center.
				if (0 == i) {
					payChoiceListItemView.getRootRL().setBackgroundResource(R.drawable.pay_choice_item_head_bg_frame);
				}
				if (0 < i && i < payBeans.size() - 1) {
					payChoiceListItemView.getRootRL().setBackgroundResource(R.drawable.pay_choice_item_center_bg_frame);
				}
				if (i == payBeans.size() - 1) {
					payChoiceListItemView.getRootRL().setBackgroundResource(R.drawable.pay_choice_item_foot_bg_frame);
				}
				// Rows are added in list order, so the frame sequence matches their position on
				// screen.
				mLLPayItem.addView(payChoiceListItemView.getRootView());
			}
		}

	}


	/**
	 * Returns the group layout inflated in the constructor; it is the same view on every call.
	 */
	public View getRootView() {
		return mRootView;
	}
}
