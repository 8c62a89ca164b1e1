/*
 * Binds message-center entries to list rows, one row per MessageCenterBean in the list given at
 * construction. getView inflates a row once, caches its child views in a ViewHolder stored as the
 * row's tag, and restyles the row from its entry on every call. Entries flagged by isIsexpert get
 * a gray title, the exceed badge and their own background. Other entries get a black title with a
 * read or unread look. A type code picks the leading icon, and a display type picks whether the
 * body text or a fixed prompt is shown.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.bean.MessageCenterBean;

import java.util.List;

public class MessageCenterAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows and resolve colors; the list is held by reference, so changes made to
	 * it by the owner are what getView reads.
	 */
	Context context;
	List<MessageCenterBean> listData;
	public MessageCenterAdapter(Context context,List<MessageCenterBean> listData){
		this.context = context;
		this.listData = listData;
	}
	@Override
	public int getCount() {
		// An empty list gives zero rows.
		if (listData.size() == 0) {
			return 0;
		} else {
			return listData.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an id follows the slot, not the entry, when the list
		// is reordered.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and has its views looked up; a recycled row reuses the
		// holder from its tag, so every property below must be set on each call or a recycled row
		// keeps the previous entry's look.
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.message_center_item, parent,
					false);
			holder = new ViewHolder();
			holder.message_item_layout = (RelativeLayout) convertView
					.findViewById(R.id.message_item_layout);
			holder.message_item_image = (ImageView) convertView
					.findViewById(R.id.message_item_image);
			holder.message_item_title = (TextView) convertView
					.findViewById(R.id.message_item_title);
			holder.message_item_content = (TextView) convertView
					.findViewById(R.id.message_item_content);
			holder.message_item_time = (TextView) convertView
					.findViewById(R.id.message_item_time);
			holder.message_item_biao = (ImageView) convertView
					.findViewById(R.id.message_item_biao);
			holder.message_item_upload = (TextView) convertView
					.findViewById(R.id.message_item_upload);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Clearing the icon first means a type code other than 1, 2, 3, 5 or 6 leaves the icon
		// blank instead of showing the icon of the entry that last used this row.
		holder.message_item_image.setBackgroundResource(0);
			// Flagged entries always show the exceed badge, a gray title and the back3 background,
			// whatever their read state.
			if (listData.get(position).isIsexpert()) {
				holder.message_item_biao.setVisibility(View.VISIBLE);
				holder.message_item_biao
						.setBackgroundResource(R.mipmap.message_exceed);
				holder.message_item_title.setTextColor(context.getResources()
						.getColor(R.color.color_999999));
				holder.message_item_layout
						.setBackgroundResource(R.mipmap.message_back3);

				// Type codes map to icons out of order: 1 to type1, 2 to type5, 3 to type2, 5 to
				// type3, 6 to type4; the same mapping is repeated in the other branch.
				if (listData.get(position).getCtttype().equals("1")) {
					holder.message_item_image
							.setBackgroundResource(R.mipmap.message_type1);
				}
				if (listData.get(position).getCtttype().equals("2")) {
					holder.message_item_image
							.setBackgroundResource(R.mipmap.message_type5);
				}
				if (listData.get(position).getCtttype().equals("3")) {
					holder.message_item_image
							.setBackgroundResource(R.mipmap.message_type2);
				}
				if (listData.get(position).getCtttype().equals("6")) {
					holder.message_item_image
							.setBackgroundResource(R.mipmap.message_type4);
				}
				if (listData.get(position).getCtttype().equals("5")) {
					holder.message_item_image
							.setBackgroundResource(R.mipmap.message_type3);
				}
				
			} else {
				holder.message_item_title.setTextColor(context.getResources()
						.getColor(R.color.color_000000));
				// For unflagged entries the read state picks the look: read hides the badge and
				// uses back2, unread shows the unread badge and uses back1; the badge visibility
				// is set on both paths because rows are recycled.
				if (listData.get(position).isIsread()) {
					holder.message_item_biao.setVisibility(View.GONE);
					holder.message_item_layout
							.setBackgroundResource(R.mipmap.message_back2);
				} else {
					holder.message_item_biao.setVisibility(View.VISIBLE);
					holder.message_item_biao
							.setBackgroundResource(R.mipmap.message_unread);
					holder.message_item_layout
							.setBackgroundResource(R.mipmap.message_back1);
				}
				if (listData.get(position).getCtttype().equals("1")) {
					holder.message_item_image
							.setBackgroundResource(R.mipmap.message_type1);
				}
				if (listData.get(position).getCtttype().equals("2")) {
					holder.message_item_image
							.setBackgroundResource(R.mipmap.message_type5);
				}
				if (listData.get(position).getCtttype().equals("3")) {
					holder.message_item_image
							.setBackgroundResource(R.mipmap.message_type2);
				}
				if (listData.get(position).getCtttype().equals("6")) {
					holder.message_item_image
							.setBackgroundResource(R.mipmap.message_type4);
				}
				if (listData.get(position).getCtttype().equals("5")) {
					holder.message_item_image
							.setBackgroundResource(R.mipmap.message_type3);
				}
			}

		holder.message_item_title.setText(listData.get(position).getTitle());
		// Display type 2 shows the fixed tap-for-detail prompt and 1 shows the entry's content;
		// for any other value the content view is not written on this call.
		if (listData.get(position).getDisplaytype() == "2"
				|| listData.get(position).getDisplaytype().equals("2")) {
			holder.message_item_content
					.setText(R.string.msg_click_to_detail);
		} else if (listData.get(position).getDisplaytype() == "1"
				|| listData.get(position).getDisplaytype().equals("1")) {
			holder.message_item_content.setText(listData.get(position)
					.getContent());
		}
		holder.message_item_time.setText(listData.get(position)
				.getDisplaydate());
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		RelativeLayout message_item_layout;
		ImageView message_item_image;
		TextView message_item_title;
		TextView message_item_content;
		TextView message_item_time;
		ImageView message_item_biao;
		TextView message_item_upload;
	}
}
