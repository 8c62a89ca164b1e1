/*
 * Lists filter categories for a side menu, with each row showing the category title and its chosen
 * option. When no option is chosen, the row shows the limit_no_limt string instead. A check icon
 * appears only when the displayed text differs from that string. Rows alternate two background
 * colours by position. getName and getTitle let callers read the same values by position without
 * building a view.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RightMenuListAdapter extends BaseAdapter {
	private List<ProductListBean.FilterList> filterList = new ArrayList<ProductListBean.FilterList>();
	private ArrayList<ProductListBean.FilterListItem> filterItems = new ArrayList<ProductListBean.FilterListItem>();
	private HashMap<String, ProductListBean.FilterItem> selectObjMap = new HashMap<String, ProductListBean.FilterItem>();
	private Context context;

	public RightMenuListAdapter(Context context,
			List<ProductListBean.FilterList> filterList,
			HashMap<String, ProductListBean.FilterItem> selectObjMap) {
		this.filterList = filterList;
		this.context = context;
		this.selectObjMap = selectObjMap;
	}

	@Override
	public int getCount() {
		return filterList.size();
	}

	@Override
	public Object getItem(int position) {
		return filterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so nothing from a
		// previous row carries over.
		View view = View.inflate(context, R.layout.right_menu_item, null);
		TextView tv_menu_name = (TextView) view
				.findViewById(R.id.tv_menu_name);
		TextView tv_menu_tiaojian = (TextView) view
				.findViewById(R.id.tv_menu_tiaojian);
		ImageView tv_menu_choose = (ImageView) view
				.findViewById(R.id.tv_menu_choose);
		if (odd_even(position)) {
			view.setBackgroundResource(R.color.color_f9f9f9);
		} else {
			view.setBackgroundResource(R.color.color_ffffff);
		}
		tv_menu_name.setText(filterList.get(position).getTitle());

		// An option counts as chosen only when last_name is non-null and not equal to the empty
		// string.
		if ((filterList.get(position).getLast_name() != null)
				&& (filterList.get(position).getLast_name() != "")
				&& !filterList.get(position).getLast_name().equals("")) {
			tv_menu_tiaojian.setText(filterList.get(position).getLast_name());
		} else {
			tv_menu_tiaojian.setText(R.string.limit_no_limt);
		}
		// The icon is decided from the displayed text, so a chosen option whose text equals the
		// no-limit string also hides the icon.
		if (tv_menu_tiaojian.getText().equals(
				context.getString(R.string.limit_no_limt))
				|| (tv_menu_tiaojian.getText() == context
						.getString(R.string.limit_no_limt))) {
			tv_menu_choose.setVisibility(View.GONE);
		} else {
			tv_menu_choose.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * Returns the chosen option for a category, or an empty string when none is set; unlike
	 * getView, it never substitutes the no-limit label.
	 */
	public String getName(int pos) {
		if (filterList.get(pos).getLast_name() != null
				&& (filterList.get(pos).getLast_name() != "")
				&& !filterList.get(pos).getLast_name().equals("")) {
			return filterList.get(pos).getLast_name();
		} else {
			return "";
		}
	}

	public String getTitle(int pos) {
		return filterList.get(pos).getTitle();
	}

	/**
	 * True for even positions, so rows 0, 2 and 4 get the f9f9f9 colour and odd rows get ffffff.
	 */
	private boolean odd_even(int number) {
		return (number % 2) == 0;
	}
}
