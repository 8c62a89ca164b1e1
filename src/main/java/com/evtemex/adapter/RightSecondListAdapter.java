/*
 * Lists the options of one filter category for a second-level menu, showing a check icon beside
 * the option whose name matches the lastName passed in. Each row is inflated fresh and striped by
 * even or odd position, the same way as the category menu.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.bean.ProductListBean;

import java.util.List;

public class RightSecondListAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Taken directly from the category's groupList field, so this adapter reads the same list
	 * object as the category.
	 */
	private List<ProductListBean.FilterListItem> groupList;
	private String title = null;
	private String last_name = null;
	private String lastName;

	public RightSecondListAdapter(Context context,
			ProductListBean.FilterList filterList, String lastName) {
		this.context = context;
		this.groupList = filterList.groupList;
		this.title = filterList.getTitle();
		this.last_name = filterList.getLast_name();
		// lastName must be non-null, because getView calls equals on it for every row.
		this.lastName = lastName;
	}

	@Override
	public int getCount() {
		return groupList.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position yields null instead of an exception, and getView then returns
		// that row unfilled.
		Object o = null;
		try {
			o = groupList.get(position);
		} catch (Exception e) {

		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.right_second_item, null);
		ImageView right_second_choose = (ImageView) view
				.findViewById(R.id.right_second_choose);
		ProductListBean.FilterListItem bean = (ProductListBean.FilterListItem) getItem(position);
		if (bean != null) {
			if (lastName.equals(bean.getName())
					|| bean.getName() == lastName) {
				right_second_choose.setVisibility(View.VISIBLE);
			} else {
				right_second_choose.setVisibility(View.GONE);
			}
			// Even positions get the f9f9f9 colour and odd positions get ffffff, matching the
			// category menu's striping.
			if (odd_even(position)) {
				view.setBackgroundResource(R.color.color_f9f9f9);
			} else {
				view.setBackgroundResource(R.color.color_ffffff);
			}
			TextView textView = (TextView) view
					.findViewById(R.id.right_second_textview);
			textView.setText(bean.getName());
		}

		return view;
	}

	private boolean odd_even(int number) {
		return (number % 2) == 0;
	}
	
}
