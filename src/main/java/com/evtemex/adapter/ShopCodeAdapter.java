/*
 * Lists shop code strings, each row showing the code and a cancel control. Taps on that control go
 * to an OnInformClickListener along with the row position. The list passed to the constructor is
 * kept by reference, so changes the caller makes to it appear once the list view refreshes.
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

import java.util.ArrayList;

public class ShopCodeAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	
	private Context mContext = null;
	
	private ArrayList<String> mListData = new ArrayList<String>(); 
	
	public OnInformClickListener mInformListener = null;
	
	public ShopCodeAdapter(Context context, ArrayList<String> listData) {
		
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mListData = listData;
	}
	
	public void setOnInformClickListener (OnInformClickListener listener){
		mInformListener = listener;
	}
	
	@Override
	public int getCount() {
		
		// A null list reads as empty.
		return mListData != null ? mListData.size() : 0;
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
		HolderShopCode holderShopCode;
		
		if (convertView == null) {
			holderShopCode = new HolderShopCode();
			// The view is inflated with no parent, and the holder stored as its tag lets recycled
			// rows skip the findViewById lookup.
			convertView = mInflater.inflate(R.layout.shopcode_listview, null);
			holderShopCode.numberView = (TextView) convertView.findViewById(R.id.shopcode_number);
			convertView.setTag(holderShopCode);
		} else {
			holderShopCode = (HolderShopCode) convertView.getTag();
		}
		
		// An empty code leaves the text view as it is.
		if (!TextUtils.isEmpty(mListData.get(position))) {
			holderShopCode.numberView.setText(mListData.get(position));
		}
		
		bindItemEvent(holderShopCode, convertView, position);
		return convertView;
	}
	
	/**
	 * A new listener is set on every bind, so a recycled row reports its current position rather
	 * than the one it was first built for.
	 */
	private void bindItemEvent(HolderShopCode holderShopCode, View convertView, final int position) {
		convertView.findViewById(R.id.cancel_shopcode).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks are dropped while no listener is set.
				if (mInformListener != null) {
					mInformListener.onClick(v, position);
				}
			}
		});
	}
	
	
	static class HolderShopCode{
		TextView numberView;
	}
	
	public interface OnInformClickListener{
		void onClick(View v, int position);
	}
}
