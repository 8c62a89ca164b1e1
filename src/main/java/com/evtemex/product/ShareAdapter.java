/*
 * Cells are filled from the list held by reference, icon as background and name as text, reusing
 * recycled views.
 */
package com.evtemex.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.product.bean.ShareBean;

import java.util.List;

/**
 * Grid of the share sheet: each cell shows a platform's icon and label.
 */
public class ShareAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ShareBean> list;

	public ShareAdapter(Context context, List<ShareBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are refilled; a new one is inflated against the grid for its layout
		// params but not attached, since the grid adds it.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.alert_share_griditem, parent, false);
		ImageView itemImage = (ImageView) view.findViewById(R.id.alert_share_gridview_imageview);
		TextView itemTitle = (TextView) view.findViewById(R.id.alert_share_gridview_textview);
		// getRid is used as a drawable resource for the background, so the icon is stretched to
		// the cell.
		itemImage.setBackgroundResource(list.get(position).getRid());
		itemTitle.setText(list.get(position).getName());
		return view;
	}
}
