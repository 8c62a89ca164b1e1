/*
 * Shows word entries as single-line text cells in a grid. The list is kept by reference, not
 * copied, so changes the caller makes to it show once the grid is redrawn.
 */
package com.evtemex.module.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.module.category.interfaces.IChildBean;
import com.evtemex.module.common.utils.TextViewUtils;

import java.util.ArrayList;

/**
 * Grid adapter for word entries (search history and hot words). Each cell shows the word.
 */
public class SearchMoreInnerGridViewAdapter extends BaseAdapter {
	private ArrayList<IChildBean> mList;
	private LayoutInflater mInflater;

	public SearchMoreInnerGridViewAdapter(Context context, ArrayList<IChildBean> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells.
		return (mList != null) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; getView then leaves the cell text alone.
		return ((mList != null) && (mList.size() > 0)) ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView name;
		if (convertView == null) {
			// Inflated without a parent; the cell's TextView is kept as its tag so reused cells
			// skip findViewById.
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, null);
			name = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}
		IChildBean iChildBean = (IChildBean) getItem(position);
		if (iChildBean != null) {
			TextViewUtils.setTextViewValue(name, iChildBean.getName());
		}
		return convertView;
	}
}
