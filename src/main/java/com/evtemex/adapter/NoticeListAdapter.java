/*
 * Shows a fixed list of notices in the platform's two-line list row.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.bean.NoticeListBean;

import java.util.List;

/**
 * Rows of the notice list: each notice's title over its content.
 */
public class NoticeListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * The list is held by reference, so later changes the caller makes to it appear after
	 * notifyDataSetChanged.
	 */
	private final List<NoticeListBean.NoticeListItem> notices;

	public NoticeListAdapter(Context context, List<NoticeListBean.NoticeListItem> notices) {
		// The inflater is made once here rather than for each row.
		this.inflater = LayoutInflater.from(context);
		this.notices = notices;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public NoticeListBean.NoticeListItem getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row uses the same layout, so any recycled view can be reused as it is; text1 gets
		// the title and text2 the content.
		View view = convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		NoticeListBean.NoticeListItem notice = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(notice.title);
		((TextView) view.findViewById(android.R.id.text2)).setText(notice.content);
		return view;
	}
}
