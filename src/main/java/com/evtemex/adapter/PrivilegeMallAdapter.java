/*
 * Lists malls as rows, each with a header showing the mall name, its privilege count and its
 * distance, and a grid of that mall's privileges driven by a nested PrivilegeItemAdapter.
 * Expansion is tracked for one row through two shared fields: mSelectedPosition holds the open
 * position and mSelectedHolder the recycled holder currently showing it. setPrivilegeMallItem
 * reads both fields when a row is bound, and setItemClickState changes them when a header is
 * tapped. Header taps go to OnItemClickListener, and taps inside a grid go to OnPrivClickListener
 * along with the mall position.
 */
package com.evtemex.adapter;

import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.business.datatype.PrivilegeMallInfo;
import com.evtemex.ui.view.InsideGridView;
import com.evtemex.utils.LogUtil;

import java.util.ArrayList;

public class PrivilegeMallAdapter extends BaseAdapter {
	private static final String TAG = "PrivilegeMallAdapter";

	private BaseActivity mContext = null;
	private LayoutInflater mInflater = null;
	private ArrayList<PrivilegeMallInfo> mListData = null;
	@SuppressWarnings("unused")
	private boolean mInited = false;
	private OnItemClickListener mItemClickListener = null;
	private OnPrivClickListener mPrivClickListener = null;

	/**
	 * Receives header taps; position is the mall's index in mListData.
	 */
	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	/**
	 * Receives taps inside a mall's privilege grid; pos1 is the mall position and pos2 is the
	 * position reported by the nested PrivilegeItemAdapter.
	 */
	public interface OnPrivClickListener {
		void onClick(View view, int pos1, int pos2);
	}

	public PrivilegeMallAdapter(BaseActivity context,
			ArrayList<PrivilegeMallInfo> messages) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mListData = messages;
	}

	public void setOnItemClickListener(OnItemClickListener itemListener) {
		mItemClickListener = itemListener;
	}

	public void setOnPrivClickListener(OnPrivClickListener privListener) {
		mPrivClickListener = privListener;
	}

	/**
	 * Returning false for every position means the list fires no row clicks of its own, so taps
	 * arrive only through the header and grid listeners bound in getView.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {
		return mListData != null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Assumes mListData is non-null; getCount reports 0 for a null list, so the list does not
		// call this in that case.
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The holder whose grid is shown expanded, or null; it is cleared when that holder is rebound
	 * to another position, so a recycled view is not collapsed on behalf of a row it no longer
	 * shows.
	 */
	private PrivilegeMallHolder mSelectedHolder;
	/**
	 * Starts at 0, so the first mall opens expanded; it becomes -1 after the open row is
	 * collapsed, so no position matches on the next bind.
	 */
	private int mSelectedPosition = 0;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PrivilegeMallHolder holder;

		if (convertView == null) {
			holder = new PrivilegeMallHolder();
			convertView = mInflater.inflate(R.layout.item_privilege_mall, null);
			getPrivilegeMallHolder(holder, convertView);
			convertView.setTag(holder);
		}

		else {
			holder = (PrivilegeMallHolder) convertView.getTag();
		}

		// Events are bound before data so the click closure captures this call's position and
		// holder; rebinding on each call replaces a listener left over from the row's previous
		// position.
		bindPrivilegeMallEvent(holder, convertView, position);
		setPrivilegeMallItem(holder, position);

		return convertView;
	}

	private void getPrivilegeMallHolder(PrivilegeMallHolder holder, View view) {
		holder.mallHeader = view.findViewById(R.id.mall_header);
		holder.mallName = (TextView) view.findViewById(R.id.mall_name);
		holder.mallDistance = (TextView) view.findViewById(R.id.mall_distance);
		holder.arrowIcon = (ImageView) view.findViewById(R.id.mall_arrow);
		holder.privList = (InsideGridView) view
				.findViewById(R.id.mall_privilege);
	}

	private void bindPrivilegeMallEvent(final PrivilegeMallHolder holder, View view,
			final int position) {
		// With no item listener set, the header gets no click handler, so tapping it neither
		// notifies anyone nor toggles expansion.
		if (mItemClickListener != null) {
			holder.mallHeader.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtil.logInfo(TAG,
							"On item clicked, position: " + position);
					mItemClickListener.onClick(v, position);

					/*
					 * 点击后，切换箭头方向和优惠列表的显示状态
					 */
					setItemClickState(holder, position);
				}
			});
		}
	}

	/**
	 * Sets the header texts and the expansion state, then builds a fresh PrivilegeItemAdapter for
	 * the grid on every bind.
	 */
	private void setPrivilegeMallItem(PrivilegeMallHolder holder, final int position) {
		PrivilegeMallInfo data = mListData.get(position);

		if (data.poi != null) {
			if (data.privileges != null) {
				// Example: name "X" with 3 privileges shows "X（3）" with full-width parentheses; if
				// privileges is null the name is blank even when poi is present.
				holder.mallName.setText(data.poi.name + "（" + data.privileges.size()
						+ "）");
			}

			else {
				holder.mallName.setText("");
			}

			if (data.poi.distance != null) {
				// Distance is divided by 1000 and printed with one decimal, e.g. 1234 gives
				// "1.2Km".
				holder.mallDistance.setText(String.format("%.1f", data.poi.distance.doubleValue() / 1000.0) + "Km");
			} else {
				holder.mallDistance.setText("");
			}
		}

		else {
			holder.mallName.setText("");
			holder.mallDistance.setText("");
		}

		// 每次绑定时按位置设置展开状态，第一项默认展开
		if (position == mSelectedPosition) {
			holder.arrowIcon.setImageResource(R.drawable.arrow_up_circle);
			holder.privList.setVisibility(View.VISIBLE);
			mSelectedHolder = holder;
		}

		else {
			holder.arrowIcon.setImageResource(R.drawable.arrow_down_circle);
			holder.privList.setVisibility(View.GONE);
			if (mSelectedHolder == holder) {
				mSelectedHolder = null;
			}
		}

		// A new nested adapter is created on each bind, even when data.privileges is null; the
		// final mall position is captured so grid taps report the mall bound now.
		PrivilegeItemAdapter adapter = new PrivilegeItemAdapter(mContext,
				data.privileges);

		if (mPrivClickListener != null) {
			adapter.setOnItemClickListener(new PrivilegeItemAdapter.OnItemClickListener() {
				@Override
				public void onClick(View view, int disPosition) {
					mPrivClickListener.onClick(view, position,
							disPosition);
				}
			});
		}

		// A StateListDrawable with no states draws nothing, so the grid shows no press highlight.
		holder.privList.setSelector(new StateListDrawable());
		holder.privList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * If the tapped row's grid is visible, it collapses and the selection is cleared; otherwise
	 * the row expands, the previously open holder's views are collapsed directly, and this holder
	 * and position are recorded.
	 */
	private void setItemClickState(PrivilegeMallHolder holder, int position) {
		if (holder.privList.getVisibility() == View.VISIBLE) {
			holder.arrowIcon.setImageResource(R.drawable.arrow_down_circle);
			holder.privList.setVisibility(View.GONE);
			mSelectedHolder = null;
			mSelectedPosition = -1;
		}
		
		else {
			holder.arrowIcon.setImageResource(R.drawable.arrow_up_circle);
			holder.privList.setVisibility(View.VISIBLE);
			
			if (mSelectedHolder != null) {
				mSelectedHolder.arrowIcon.setImageResource(R.drawable.arrow_down_circle);
				mSelectedHolder.privList.setVisibility(View.GONE);
			}
			
			mSelectedHolder = holder;
			mSelectedPosition = position;
		}
	}

	/**
	 * Caches the child views of one row in its tag; filled once by getPrivilegeMallHolder.
	 */
	public class PrivilegeMallHolder {
		View mallHeader;
		TextView mallName;
		TextView mallDistance;
		ImageView arrowIcon;
		InsideGridView privList;
	}
}
