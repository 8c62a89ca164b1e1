/*
 * Adapter for a brand grid inside the search results. Each cell shows an `IChildBean`'s name, plus
 * its image loaded by the shared image loader with a transparent rectangle as the display option.
 * It holds the caller's list directly; `clearData` and `addData` change that list, and
 * `refreshData` must follow for the grid to redraw.
 */
package com.evtemex.module.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.category.interfaces.IChildBean;
import com.evtemex.module.common.utils.TextViewUtils;
import com.evtemex.tools.DisplayImageOptionsUtils;

import java.util.ArrayList;

public class SearchBrandInnerGridViewAdapter extends BaseAdapter {
	/** brand 需要的参数 **/
	private ArrayList<IChildBean> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	public SearchBrandInnerGridViewAdapter(Context context, ArrayList<IChildBean> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells.
		return (mList != null) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; an out-of-range position on a non-empty list
		// throws.
		return ((mList != null) && (mList.size() > 0)) ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// Fresh views get a holder stored as their tag; recycled views reuse it to avoid repeated
		// `findViewById` lookups.
		if (convertView == null) {
			holderView = new HolderView();

			convertView = mInflater.inflate(R.layout.searchdata_list_child_item_brand, null);

			holderView.iv_icon = (ImageView) convertView.findViewById(R.id.category_list_child_iv);
			holderView.tv_empty = (TextView) convertView.findViewById(R.id.category_list_child_tv);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		IChildBean iChildBean = (IChildBean) getItem(position);
		// A null item leaves a recycled cell showing its previous name and image.
		if (iChildBean != null) {
			TextViewUtils.setTextViewValue(holderView.tv_empty,  iChildBean.getName());

			DisplayImageOptionsUtils.getImageLoader(mContext).displayImage(iChildBean.getImgUrl(), holderView.iv_icon,
					DisplayImageOptionsUtils.getInstance(mContext,R.drawable.drawable_rectangle_transparent));
		}

		return convertView;
	}

	public void clearData() {
		// Clears the list passed to the constructor, which the caller shares; both this and
		// `addData` require that list to be non-null.
		mList.clear();
	}

	public void addData(ArrayList<IChildBean> list) {
		mList.addAll(list);
	}

	public void refreshData() {
		// Call after `clearData` or `addData` so the grid picks up the changed list.
		notifyDataSetChanged();
	}

	private class HolderView {
		public ImageView iv_icon;
		public TextView tv_empty;
	}
}
