/*
 * Lists RecalRightsInfo names with the rebate icon on the first row only. Callers can replace the
 * contents through clear and addAll, which change the list passed to the constructor in place.
 * Neither method calls notifyDataSetChanged, so the caller must notify after changing the data.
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
import com.evtemex.business.datatype.RecalRightsInfo;
import com.evtemex.utils.MJUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class RebateRightsAdapter extends BaseAdapter {
	private ArrayList<RecalRightsInfo> mListData = null;
	private LayoutInflater mInflater;

	public RebateRightsAdapter(Context context,
			ArrayList<RecalRightsInfo> rights) {
		mInflater = LayoutInflater.from(context);
		mListData = rights;
	}
	
	public int getCount() {
		return mListData != null ? mListData.size() : 0;
	}

	public Object getItem(int position) {
		return mListData.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HolderRights holder;
		RecalRightsInfo right = mListData.get(position);
		if (convertView == null) {
			holder = new HolderRights();
			convertView = mInflater.inflate(R.layout.rebate_rights_listview,
					null);
			holder.rebateIcon = (MJUrlImageView) convertView
					.findViewById(R.id.rebate_icon);
			holder.rebateDes = (TextView) convertView
					.findViewById(R.id.rebate_des);
			convertView.setTag(holder);
		} else {
			holder = (HolderRights) convertView.getTag();
		}
		// Only position 0 shows the icon; INVISIBLE on other rows keeps its space so the
		// descriptions line up.
		if (position == 0) {
			holder.rebateIcon.setVisibility(View.VISIBLE);
			holder.rebateIcon.setImageResource(R.drawable.rebate_enable);
		} else {
			holder.rebateIcon.setVisibility(View.INVISIBLE);
		}
		// An empty name leaves the recycled text as it was.
		if (!TextUtils.isEmpty(right.name)) {
			holder.rebateDes.setText(right.name);
		}
		return convertView;
	}	
	
	static class HolderRights {
		MJUrlImageView rebateIcon;
		TextView rebateDes;
	}
	
	public ArrayList<RecalRightsInfo> getListData() {
		return mListData;
	}
	
	/**
	 * Does nothing when the adapter was built with a null list.
	 */
	public void clear(){
		if (mListData != null){
			mListData.clear();
		}
	}
	
	/**
	 * ArrayList.addAll throws NullPointerException if list is null; a null backing list makes this
	 * a no-op.
	 */
	public void addAll(List<RecalRightsInfo> list){
		if (mListData != null){
			mListData.addAll(list);
		}
	}
}
