/*
 * One payment-method row: it inflates its layout once, and refreshUI shows the name, loads the
 * image through ImageLoader and checks the radio button when the row's code equals the current
 * code. A tap anywhere on the row stores the code in the shared adapter, calls
 * notifyDataSetChanged and passes the bean to the listener.
 */
package com.evtemex.module.paychoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.module.paychoice.bean.PayBean;
import com.evtemex.tools.StringUtil;

/**
 * 支付方式选择列表项View(分组内的列表项)
 */
public class PayChoiceListItemView {

	// ======================成员变量======================

	/** 上下文环境 */
	private Context mContext = null;

	/** 根View */
	private View mRootView = null;
	/** Inflater */
	private LayoutInflater mInflater = null;
	/** 支付方式图片 */
	private ImageView mIVPayImg = null;
	/** 支付方式名称 */
	private TextView mTVPayName = null;
	/** 支付方式选择 */
	private RadioButton mRBChoice = null;

	/** 列表项RL */
	private RelativeLayout mRLPayItem = null;

	/** 自身适配器 */
	private PayChoiceAdapter mPayChoiceAdapter = null;
	/** 支付方式选择监听接口 */
	private PayChoiceView.OnPayChoiceListener mOnPayChoiceListener = null;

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
	public PayChoiceListItemView(Context context, LayoutInflater inflater, PayChoiceAdapter payChoiceAdapter, PayChoiceView.OnPayChoiceListener onPayChoiceListener) {
		this.mContext = context;
		this.mInflater = inflater;
		this.mPayChoiceAdapter = payChoiceAdapter;
		this.mOnPayChoiceListener = onPayChoiceListener;
		initUI();
	}




	@SuppressLint("InflateParams")
	private void initUI() {
		mRootView = mInflater.inflate(R.layout.pay_choice_listview_pay_item, null);

		mIVPayImg = (ImageView) mRootView.findViewById(R.id.pay_img_iv);
		mTVPayName = (TextView) mRootView.findViewById(R.id.pay_name_tv);
		// The radio button only shows state; it is made unclickable so the tap is left to the
		// row's own listener.
		mRBChoice = (RadioButton) mRootView.findViewById(R.id.choice_rb);
		// RB不可点击
		mRBChoice.setClickable(false);

		mRLPayItem = (RelativeLayout) mRootView.findViewById(R.id.pay_item_rl);

	}



	/**
	 * 刷新UI
	 * 
	 * @param payBean
	 *            支付方式数据
	 * @param currentPayCode
	 *            当前支付方式CODE
	 */
	public void refreshUI(final PayBean payBean, String currentPayCode) {
		mTVPayName.setText(payBean.getPaymentname());
		// ImageLoader must be initialised with a configuration before this call, or displayImage
		// throws.
		ImageLoader.getInstance().displayImage(payBean.getImageurl(), mIVPayImg);
		// A null or blank current code leaves every row unchecked; a null paymodecode on the bean
		// simply fails to match.
		if (!StringUtil.isBlank(currentPayCode) && currentPayCode.equals(payBean.getPaymodecode())) {
			mRBChoice.setChecked(true);
		} else {
			mRBChoice.setChecked(false);
		}

		// 设置点击事件
		mRootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The choice is stored before notifying so that rebinding rows see the new code,
				// and the listener is called last.
				mPayChoiceAdapter.setCurrtentChoicePay(payBean.getPaymodecode());
				mPayChoiceAdapter.notifyDataSetChanged();
				mOnPayChoiceListener.onPayChoice(payBean);
			}
		});


	}



	/**
	 * 得到根RL
	 */
	public RelativeLayout getRootRL() {
		// The group view sets this layout's head, center, foot or single-item background.
		return mRLPayItem;
	}

	/**
	 * Returns the row layout inflated in the constructor; callers add it to a container or keep it
	 * as a list row.
	 */
	public View getRootView() {
		return mRootView;
	}
}
