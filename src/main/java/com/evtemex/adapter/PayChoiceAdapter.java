/*
 * Supplies a list of PayGroupBean payment groups to a list view, passing each row the current
 * payment choice so the row can show the selection. getView reuses rows by keeping their
 * PayChoiceListGroupView as the view tag and binds it again on every call. The choice string and
 * the data list are shared by all rows and read on each getView.
 */
package com.evtemex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtemex.bean.PayGroupBean;
import com.evtemex.pay.PayChoiceListGroupView;
import com.evtemex.pay.PayChoiceView;

import java.util.ArrayList;

public class PayChoiceAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	/**
	 * The current payment choice passed to every row. It is null until setCurrtentChoicePay is
	 * called.
	 */
	private String mCurrtentChoicePay = null;
	private PayChoiceView.OnPayChoiceListener mOnPayChoiceListener = null;
	private ArrayList<PayGroupBean> mDataList = null;
	
	public PayChoiceAdapter(Context context, PayChoiceView.OnPayChoiceListener onPayChoiceListener,
			ArrayList<PayGroupBean> data){
		super();
		this.mContext = context;
		this.mOnPayChoiceListener = onPayChoiceListener;
		this.mDataList = data;
		mInflater = LayoutInflater.from(mContext);
	}
	public void setData(ArrayList<PayGroupBean> data){
		// A null argument becomes an empty list, so after setData the list is never null.
		if (data != null) {
			mDataList = data;
		}else {
			mDataList = new ArrayList<PayGroupBean>();
		}
	}
	/**
	 * Rows pick up the new value only the next time getView runs for them.
	 */
	public void setCurrtentChoicePay(String currtentChoicePay){
		this.mCurrtentChoicePay = currtentChoicePay;
	}
	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the bean's hashCode.
		return mDataList.get(position).hashCode();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayChoiceListGroupView payChoiceListViewGroup =null; 
		// A new row gets a group view stored as its tag, and a reused row takes that holder back,
		// so each row view is built once.
		if (convertView == null) {
		      payChoiceListViewGroup = new PayChoiceListGroupView(mContext, mInflater,this, mOnPayChoiceListener);
		      convertView = payChoiceListViewGroup.getRootView();
		      convertView.setTag(payChoiceListViewGroup);
		}else {
			payChoiceListViewGroup = (PayChoiceListGroupView) convertView.getTag();
		}
		// Binds on every call, since a reused row may now show a different position.
		payChoiceListViewGroup.refreshUI(mDataList.get(position), mCurrtentChoicePay);
		
		return convertView;
	}

}
