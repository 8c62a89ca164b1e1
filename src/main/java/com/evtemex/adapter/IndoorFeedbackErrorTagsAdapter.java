/*
 * Shows error tags as a list of strings and draws at most one of them as selected.
 * setCurrentSelectedIndex stores the selected index, and getView reads it, so a change appears
 * only when the list redraws.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;

public class IndoorFeedbackErrorTagsAdapter extends BaseAdapter {

	private static final String TAG = "IndoorFeedbackErrorTagsAdapter";
	/**
	 * Matches no position, so no row is drawn selected.
	 */
	public static final int INDEX_NONE = -1;
	
	private Activity mContext = null;
	private LayoutInflater mInflater = null;
	private String[] mDatas = null;
	private int mCurrentSelectedIndex = INDEX_NONE;
	
	public IndoorFeedbackErrorTagsAdapter(Activity context,
			String[] listData) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = listData;
	}
	
	/**
	 * Replaces the array by reference without notifying; notifyDataSetChanged is needed for the
	 * list to update.
	 */
	public void setData(String[] datas){
		mDatas = datas;
	}
	
	@Override
	public int getCount() {
		return mDatas != null ? mDatas.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = mInflater.inflate(
					R.layout.indoor_feedback_error_tag_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.title);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		
		holder.titleView.setText(mDatas[position]);

		// Both branches set the background, text color and icon, so a recycled row never keeps the
		// selected look of another position.
		if(position == mCurrentSelectedIndex){
			//set selected view
			convertView.setBackgroundResource(R.drawable.stroke_rect_indoor_feedback_tag_selected);
			holder.titleView.setTextColor(Color.parseColor("#419bf9"));
			holder.selectIcon.setImageResource(R.drawable.ic_indoor_feedback_select_selected);
		}else{
			//set normal view
			convertView.setBackgroundResource(R.drawable.stroke_rect_indoor_feedback_tag_normal);
			holder.titleView.setTextColor(Color.parseColor("#A6A6A6"));
			holder.selectIcon.setImageResource(R.drawable.ic_indoor_feedback_select_normal);
		}
		
		return convertView;
	}

	/**
	 * Takes effect on the next redraw, for example after notifyDataSetChanged. A value outside 0
	 * to count-1 leaves every row normal.
	 */
	public void setCurrentSelectedIndex(int selectedIndex){
		mCurrentSelectedIndex = selectedIndex;
	}
	
	public class ItemHolder {
		TextView titleView;
		ImageView selectIcon;
	}

}
