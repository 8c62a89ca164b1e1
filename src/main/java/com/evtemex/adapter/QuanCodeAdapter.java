/*
 * Shows a list of code strings, one per row, with a banner view that is visible on every row
 * except the last. Rows are recycled through a HolderShopCode stored in the view tag, and each
 * getView call sets the text and the banner visibility.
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

public class QuanCodeAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private ArrayList<String> mListData = new ArrayList<String>();

	public QuanCodeAdapter(Context context, ArrayList<String> rights) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mListData = rights;
	}

	@Override
	public int getCount() {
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
		HolderShopCode holder;
		if (convertView == null) {
			holder = new HolderShopCode();
			convertView = mInflater.inflate(R.layout.quancode_listview, null);
			holder.tvShopCode = (TextView) convertView.findViewById(R.id.quancode_number);
			holder.bannerview = convertView.findViewById(R.id.banner_view);
			convertView.setTag(holder);
		}

		else {
			holder = (HolderShopCode) convertView.getTag();
		}

		// A null or empty string leaves the text view unchanged, so a recycled row can keep the
		// code from its previous position.
		if (!TextUtils.isEmpty(mListData.get(position))) {
			holder.tvShopCode.setText(mListData.get(position));
		}
		
		// Example: with 3 codes, position 2 hides the banner and positions 0 and 1 show it; both
		// branches are needed because rows are recycled.
		if (position == mListData.size() - 1) {
			holder.bannerview.setVisibility(View.GONE);
		} else {
			holder.bannerview.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	static class HolderShopCode {
		TextView tvShopCode;
		View bannerview;
	}
	
}
