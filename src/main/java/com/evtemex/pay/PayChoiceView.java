package com.evtemex.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evtemex.R;
import com.evtemex.adapter.PayChoiceAdapter;
import com.evtemex.bean.PayBean;
import com.evtemex.bean.PayGroupBean;

import java.util.ArrayList;

/**
 * For choosing pays
 */
public class PayChoiceView {
	private ListView mLVPays = null;
	private PayChoiceAdapter mAdapter = null;
	private View mRootView = null;
	private Context mContext = null;
	private OnPayChoiceListener mOnPayChoiceListener = null;

	/**
	 * constructor of PayChoiceView
	 *
	 * @param context
	 * @param onPayChoiceListener
	 */
	public PayChoiceView(Context context, OnPayChoiceListener onPayChoiceListener) {
		mContext = context;
		mOnPayChoiceListener = onPayChoiceListener;
		initUI();
	}

	/**
	 * init UI
	 */
	@SuppressLint("InflateParams")
	private void initUI() {
		// Inflated without a parent. The caller places the view returned by getRootView.
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.pay_choice_layout, null);
		mLVPays = (ListView) mRootView.findViewById(R.id.pay_lv);
	}

	/**
	 * refresh UI
	 *
	 * @param iPayChoiceItems
	 * @param currtentChoicePay the current pay type
	 */
	public void refreshUI(ArrayList<PayGroupBean> iPayChoiceItems, String currtentChoicePay) {
		// A new adapter is built on every refresh, so the list reflects only the groups passed in.
		// The listener is handed to it for every row.
		mAdapter = new PayChoiceAdapter(mContext, mOnPayChoiceListener, iPayChoiceItems);
		// Set before setAdapter so that the first draw already shows the current pay as checked.
		mAdapter.setCurrtentChoicePay(currtentChoicePay);
		mLVPays.setAdapter(mAdapter);
	}


	/**
	 * get Root view
	 */
	public View getRootView() {
		return mRootView;
	}
	
	/**
	 * interface of OnPayChoiceListener
	 */
	public interface OnPayChoiceListener {
		/**
		 * choose pay
		 * @param payBean
		 */
		void onPayChoice(PayBean payBean);
	}

}
