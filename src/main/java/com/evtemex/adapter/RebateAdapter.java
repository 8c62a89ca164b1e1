/*
 * Shows rebate rights as rows with a name and a time window, and the rebate icon only on the first
 * row. getView inflates or reuses a row, caches its views in a FastPayRights holder, then sets the
 * icon, name and time on every call.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.PoiInfoRebateRightsInfo;
import com.evtemex.utils.MJUrlImageView;

import java.util.ArrayList;

public class RebateAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private ArrayList<PoiInfoRebateRightsInfo> mListData = null;

	public RebateAdapter(Context context,
			ArrayList<PoiInfoRebateRightsInfo> rights) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mListData = rights;
	}

	public int getCount() {
		return mListData != null ? mListData.size() : 0;
	}

	public Object getItem(int position) {
		return mListData.get(position);
	}

	public long getItemId(int position) {
		// Every item reports id 0, so ids do not tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FastPayRights holder;
		// The item is read before any view setup; this assumes mListData is non-null, which holds
		// whenever getCount is above 0.
		PoiInfoRebateRightsInfo right = mListData.get(position);
		if (convertView == null) {
			holder = new FastPayRights();
			convertView = mInflater.inflate(R.layout.rebate_listview, null);
			holder.rebateIcon = (MJUrlImageView) convertView
					.findViewById(R.id.fastpay_rights_icon);
			holder.rebateName = (TextView) convertView
					.findViewById(R.id.fastpay_rights_name);
			holder.rebateTime = (TextView) convertView
					.findViewById(R.id.fastpay_rights_timezone);
			holder.rebateState = (TextView) convertView
					.findViewById(R.id.fastpay_rights_state);
			convertView.setTag(holder);
		} else {
			holder = (FastPayRights) convertView.getTag();
		}
		// Later rows use INVISIBLE rather than GONE, so the icon's space is kept and those rows
		// keep the same indent as the first.
		if (position == 0) {
			holder.rebateIcon.setVisibility(View.VISIBLE);
			holder.rebateIcon.setImageResource(R.drawable.rebate_enable);
		} else {
			holder.rebateIcon.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(right.name)) {
			holder.rebateName.setText(right.name);
			// The color and 16sp size are applied on each bind that has a name; rows with an empty
			// name only get empty text and keep whatever style the view already had.
			holder.rebateName.setTextColor(mContext.getResources().getColor(
					R.color.tf_D_black));
			holder.rebateName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		} else {
			holder.rebateName.setText("");
		}

		if (!TextUtils.isEmpty(right.timeZone)) {
			// Example: a timeZone of "10:00-22:00" is shown as "(10:00-22:00)".
			holder.rebateTime.setText("(" + right.timeZone + ")");
		} else {
			holder.rebateTime.setText("");
		}
		return convertView;
	}

	static class FastPayRights {
		MJUrlImageView rebateIcon;
		TextView rebateName;
		TextView rebateTime;
		TextView rebateState;
	}
}
