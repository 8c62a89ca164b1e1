/*
 * Lists parking discounts, one row per DiscountParkingInfo with a description and a value. getView
 * caches both TextViews in a HolderDiscount tag, blanks them, then fills them from the item. A
 * null list reports zero rows.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.DiscountParkingInfo;

import java.util.ArrayList;

public class DiscountAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private ArrayList<DiscountParkingInfo> mListData = new ArrayList<DiscountParkingInfo>();

	public OnInformClickListener mInformListener = null;

	public DiscountAdapter(Context context, ArrayList<DiscountParkingInfo> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mListData = list;
	}

	public void setOnInformClickListener(OnInformClickListener listener) {
		mInformListener = listener;
	}

	@Override
	public int getCount() {
		return (mListData != null) ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderDiscount holder = null;

		if (convertView == null) {
			holder = new HolderDiscount();
			convertView = mInflater.inflate(R.layout.park_discount_listview, null);
			
			holder.discountDescText = (TextView) convertView.findViewById(R.id.park_discount_desc);
			holder.discountValueText = (TextView) convertView.findViewById(R.id.park_discount_value);

			convertView.setTag(holder);
		} else {
			holder = (HolderDiscount) convertView.getTag();
		}
		
		// Blanking first keeps a reused row from showing the previous discount when this item's
		// fields are empty.
		holder.discountDescText.setText("");
		holder.discountValueText.setText("");

		//设置当前停车场优惠描述
		if (!TextUtils.isEmpty(mListData.get(position).discountDesc)) {
			holder.discountDescText.setText(mListData.get(position).discountDesc);
		}
		
		//设置当前停车场优惠名称
		if (!TextUtils.isEmpty(mListData.get(position).discountName)) {
			// Written after the description, so a non-empty name replaces it in the same TextView;
			// for example, desc "A" and name "B" show "B".
			holder.discountDescText.setText(mListData.get(position).discountName);
		}
		
		//设置当前停车场优惠
		if (!TextUtils.isEmpty(mListData.get(position).discountValueStr)) {
			// The value string is shown as a deduction: "5" becomes "-5元".
			holder.discountValueText.setText("-"+mListData.get(position).discountValueStr+"元");
		}

		return convertView;
	}

	static class HolderDiscount {
		TextView discountDescText;
		TextView discountValueText;
	}

	/**
	 * The callback receives the clicked view and the row position.
	 */
	public interface OnInformClickListener {
		void onClick(View v, int position);
	}

}
