/*
 * BaseAdapter over a list of PayBean that draws each row through a PayChoiceListItemView and marks
 * the row whose code equals the current choice. Item views share this adapter: a tap sets the
 * choice here, calls notifyDataSetChanged and passes the bean to the listener.
 */
package com.evtemex.module.paychoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtemex.module.paychoice.bean.PayBean;

import java.util.ArrayList;

public class PayChoiceAdapter extends BaseAdapter {

	// ======================成员变量======================
	/** 上下文环境 */
	private Context mContext = null;
	/** Inflater */
	private LayoutInflater mInflater = null;

	/** 当前选择支付方式 */
	private String mCurrtentChoicePay = null;
	/** 支付方式选择监听 */
	private PayChoiceView.OnPayChoiceListener mOnPayChoiceListener = null;
	/** 数据 */
	private ArrayList<PayBean> mDataList = null;


	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param onPayChoiceListener
	 *            支付方式选择监听
	 * @param dataList
	 *            支付方式列表数据
	 */
	public PayChoiceAdapter(Context context, PayChoiceView.OnPayChoiceListener onPayChoiceListener, ArrayList<PayBean> dataList) {
		mContext = context;
		mOnPayChoiceListener = onPayChoiceListener;
		mDataList = dataList;
		mInflater = LayoutInflater.from(mContext);
	}



	/**
	 * 设置Data
	 * 
	 * @param dataList
	 *            支付方式列表数据，为null时置为空列表
	 */
	public void setData(ArrayList<PayBean> dataList) {
		// A null list is replaced by an empty one; this method does not notify, so callers need
		// notifyDataSetChanged for the list to redraw.
		if (null != dataList) {
			mDataList = dataList;
		} else {
			mDataList = new ArrayList<PayBean>();
		}
	}


	/**
	 * 设置当前选择支付方式
	 * 
	 * @param currtentChoicePay
	 *            支付方式CODE
	 */
	public void setCurrtentChoicePay(String currtentChoicePay) {
		this.mCurrtentChoicePay = currtentChoicePay;
	}



	// ******************** (基类)Override start ********************

	@Override
	public int getCount() {
		// The constructor stores its list as given, so a null list is counted as zero rows here.
		return null == mDataList ? 0 : mDataList.size();
	}



	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}



	@Override
	public long getItemId(int position) {
		// Ids come from PayBean's hashCode, so they are only as distinct as that method makes
		// them.
		return mDataList.get(position).hashCode();
	}



	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayChoiceListItemView payChoiceListItemView = null;
		// 缓存处理
		if (null == convertView) {
			payChoiceListItemView = new PayChoiceListItemView(mContext, mInflater, this, mOnPayChoiceListener);
			convertView = payChoiceListItemView.getRootView();
			convertView.setTag(payChoiceListItemView);
		} else {
			payChoiceListItemView = (PayChoiceListItemView) convertView.getTag();
		}

		// Every bind refreshes the row, since a recycled row still shows the bean it held before.
		payChoiceListItemView.refreshUI(mDataList.get(position), mCurrtentChoicePay);

		return convertView;
	}

	// ******************** (基类)Override end ********************

}
