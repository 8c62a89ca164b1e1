/*
 * Renders one payment row: initUI inflates the row layout and finds its icon, name, radio button
 * and inner frame, and refreshUI binds a PayBean to them. The radio button is checked only when
 * the given current pay code equals the bean's pcode. Checking the radio button and tapping the
 * row both store the pcode in the shared PayChoiceAdapter, ask it to redraw, and pass the bean to
 * the OnPayChoiceListener. getRootRL exposes the inner frame so the group view can set its
 * background.
 */
package com.evtemex.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.adapter.PayChoiceAdapter;
import com.evtemex.bean.PayBean;
import com.evtemex.tools.StringUtil;

public class PayChoiceListItemView {
	
	private Context mContext = null;
	private View mRootView = null;
	private LayoutInflater mInflater = null;
	
	// image of pay item
	private ImageView mIVPayImg = null;
	// text view of pay name
	private TextView mTVPayName = null;
	// button of choice
	private RadioButton mRBChoice = null;
	/**
	 * Inner frame whose background the owning group sets by row position; it is separate from
	 * mRootView.
	 */
	private RelativeLayout mRLPayItem = null;
	
	private PayChoiceAdapter mPayChoiceAdapter = null;
	private PayChoiceView.OnPayChoiceListener mOnPayChoiceListener = null;

	/**
	 * constructor of PayChoiceListItemView
	 *
	 * @param context
	 * @param LayoutInflater
	 * @param adapter
	 * @param onPayChoiceListener
	 */
	public PayChoiceListItemView(Context context ,LayoutInflater LayoutInflater, PayChoiceAdapter adapter, PayChoiceView.OnPayChoiceListener onPayChoiceListener) {
		
		mContext = context;
		mInflater = LayoutInflater;
		mPayChoiceAdapter = adapter;
		mOnPayChoiceListener = onPayChoiceListener;
		initUI();

	}
	
	@SuppressLint("InflateParams")
	private void initUI() {
		// Inflated without a parent; the group view adds the root to its container.
		mRootView = mInflater.inflate(R.layout.pay_choice_listview_pay_item, null);
		mIVPayImg = (ImageView) mRootView.findViewById(R.id.pay_img_iv);
		mTVPayName = (TextView) mRootView.findViewById(R.id.pay_name_tv);
		mRBChoice = (RadioButton) mRootView.findViewById(R.id.choice_rb);
		mRLPayItem =(RelativeLayout)mRootView.findViewById(R.id.pay_item_rl);
	}
	/**
	 * refresh UI
	 *
	 * @param payBean
	 * @param currtentChoicePay
	 */
	public void refreshUI(final PayBean payBean, String currtentChoicePay) {

		mTVPayName.setText(payBean.getPname());
		
		// Universal Image Loader fetches the image URL asynchronously into the icon.
		ImageLoader.getInstance().displayImage(payBean.getImgurl(), mIVPayImg);
		// 选中当前的支付方式
		if (StringUtil.isBlank(currtentChoicePay) || !currtentChoicePay.equals(payBean.getPcode()))
			mRBChoice.setChecked(false);
		else
			mRBChoice.setChecked(true);
		
		// The checked state is set above before this listener is attached, so that call does not
		// fire it; only a later check by the user does. Unchecking does nothing.
		mRBChoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mPayChoiceAdapter.setCurrtentChoicePay(payBean.getPcode());
					mPayChoiceAdapter.notifyDataSetChanged();
					mOnPayChoiceListener.onPayChoice(payBean);
				}
			}
		});
		
		// A tap anywhere on the row selects this payment the same way as the radio button, even if
		// it is already selected.
		mRootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPayChoiceAdapter.setCurrtentChoicePay(payBean.getPcode());
				mPayChoiceAdapter.notifyDataSetChanged();
				mOnPayChoiceListener.onPayChoice(payBean);
			}
		});
	}
	
	/**
	 * get relative layout of pay item
	 */
	public RelativeLayout getRootRL() {
		return mRLPayItem;
	}
	
	/**
	 * get root view
	 */
	public View getRootView() {
		return mRootView;
	}
}
