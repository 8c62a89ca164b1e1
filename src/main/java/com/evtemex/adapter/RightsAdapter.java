/*
 * Renders rights as rows with an icon chosen by bizType and availability, a selection marker, a
 * name, a value line and optional tips. Each getView call hides the coupon area, fills the views
 * from the item's fields, then rebinds two click handlers. Taps on the selection area go to
 * OnButtonClickListener and taps on the coupon area go to OnCouponClickListener, each with the row
 * position. The adapter never changes the selected flag itself, so callers update the data and
 * refresh. clear and addAll edit the caller's list directly without notifying.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.RecalRightsInfo;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class RightsAdapter extends BaseAdapter {

	/**
	 * bizType codes matched in getView; any other value leaves the icon image unchanged.
	 */
	public static final int RIGHT_BIZ_TYPE_HUI = 1;
	public static final int RIGHT_BIZ_TYPE_QUAN = 2;
	public static final int RIGHT_BIZ_TYPE_TUAN = 3;
	public static final int RIGHT_BIZ_TYPE_XIANG = 4;
	public static final int RIGHT_BIZ_TYPE_FAN = 5;

	private LayoutInflater mInflater;
	private ArrayList<RecalRightsInfo> mListData = null;
	private OnButtonClickListener mButtonListener = null;
	private OnCouponClickListener mCouponListener = null;
	private Context mContext = null;

	public interface OnButtonClickListener {
		void onClick(View view, int position);
	}
	
	public interface OnCouponClickListener {
		void onClick(View view, int position);
	}

	public RightsAdapter(Context context, ArrayList<RecalRightsInfo> rights) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mListData = rights;
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		mButtonListener = listener;
	}
	
	public void setOnCouponClickListener(OnCouponClickListener listener) {
		mCouponListener = listener;
	}

	/**
	 * ArrayList.addAll throws on a null list argument; a null backing list makes this a no-op.
	 */
	public void addAll(List<RecalRightsInfo> list) {
		if (mListData != null) {
			mListData.addAll(list);
		}
	}

	public void clear() {
		if (mListData != null) {
			mListData.clear();
		}
	}

	@Override
	public int getCount() {
		return mListData != null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderRights holder;

		// Read before view setup; this is safe to index because getCount reports 0 for a null
		// list.
		final RecalRightsInfo right = mListData.get(position);

		if (convertView == null) {
			holder = new HolderRights();
			convertView = mInflater.inflate(R.layout.rights_listview, null);
			holder.rightsIcon = (MJUrlImageView) convertView
					.findViewById(R.id.rights_icon);
			holder.rightsDes = (TextView) convertView
					.findViewById(R.id.rights_des);
			holder.rightsTips = (TextView) convertView
					.findViewById(R.id.rights_tips);
			holder.rightsTipsLayout = (RelativeLayout) convertView
					.findViewById(R.id.rights_tips_layout);
			holder.couponDesArea = (RelativeLayout) convertView
					.findViewById(R.id.coupon_des_area);
			holder.selectedIcon = (MJUrlImageView) convertView
					.findViewById(R.id.rights_selected_icon);
			holder.selectedValue = (TextView) convertView
					.findViewById(R.id.rights_value);
			holder.selectedAreaLayout = (RelativeLayout) convertView
					.findViewById(R.id.rigths_selected_layout);
			convertView.setTag(holder);
		}

		else {
			holder = (HolderRights) convertView.getTag();
		}
		
		// Reset before the switch so that only an available bizType 1 right shows the coupon area;
		// without this, a recycled row could keep it visible.
		holder.couponDesArea.setVisibility(View.GONE);

		// Example: bizType 3 with available false gets tuan_disable; a value outside 1–5 hits
		// default and keeps whatever image the recycled view had.
		switch (right.bizType) {
		case RIGHT_BIZ_TYPE_HUI:
			if (right.available) {
				holder.rightsIcon.setImageResource(R.drawable.hui_enable);
			} else {
				holder.rightsIcon.setImageResource(R.drawable.hui_disable);
			}
			
			if (right.available) {
				holder.couponDesArea.setVisibility(View.VISIBLE);
			}
			
			break;
		case RIGHT_BIZ_TYPE_QUAN:
			if (right.available) {
				holder.rightsIcon.setImageResource(R.drawable.quan_enable);
			} else {
				holder.rightsIcon.setImageResource(R.drawable.quan_disable);
			}
			break;

		case RIGHT_BIZ_TYPE_TUAN:
			if (right.available) {
				holder.rightsIcon.setImageResource(R.drawable.tuan_enable);
			} else {
				holder.rightsIcon.setImageResource(R.drawable.tuan_disable);
			}
			break;
		case RIGHT_BIZ_TYPE_XIANG:
			if (right.available) {
				holder.rightsIcon.setImageResource(R.drawable.share_enable);
			} else {
				holder.rightsIcon.setImageResource(R.drawable.share_disable);
			}
			break;
		case RIGHT_BIZ_TYPE_FAN:
			if (right.available) {
				holder.rightsIcon.setImageResource(R.drawable.rebate_enable);
			} else {
				holder.rightsIcon.setImageResource(R.drawable.rebate_disable);
			}
			break;
		default:
			break;
		}

		// The selected and unselected markers apply only to available rights; an unavailable right
		// always gets quickpay_unselected, whatever its selected flag.
		if (right.available) {
			holder.selectedAreaLayout.setClickable(true);
			if (right.selected) {
				holder.selectedIcon.setImageResource(R.drawable.rights_xuanzhong);
			} else {
				holder.selectedIcon.setImageResource(R.drawable.rights_xuanze);
			}
		} else {
			holder.selectedIcon.setImageResource(R.drawable.quickpay_unselected);
			holder.selectedAreaLayout.setClickable(false);
		}

		if (!TextUtils.isEmpty(right.name)) {
			// cardOnly appends a fixed suffix to the name; an empty name leaves the previous text
			// on a recycled row.
			if (right.cardOnly){
				holder.rightsDes.setText(right.name + " (喵卡权益)");
			} else {
				holder.rightsDes.setText(right.name);
			}
		}

		// Selected rows show the deduction as "-¥ " followed by UIUtils.formatPrice output, or a
		// single space when the fee is 0. Unselected rows show the unavailable reason, or nothing.
		if (right.selected) {
			if (right.deductedFee != 0) {
				holder.selectedValue.setText("-¥ " + UIUtils.formatPrice(right.deductedFee));
			} else {
				holder.selectedValue.setText(" ");
			}
		} else {
			if (!TextUtils.isEmpty(right.unavailableReason)) {
				holder.selectedValue.setText(right.unavailableReason);
			} else {
				holder.selectedValue.setText("");
			}
		}

		// The tips layout is shown only when tips is non-empty, and hidden otherwise, so recycled
		// rows do not keep stale tips.
		if (!TextUtils.isEmpty(right.tips)) {
			holder.rightsTipsLayout.setVisibility(View.VISIBLE);
			holder.rightsTips.setText(right.tips);
		} else {
			holder.rightsTipsLayout.setVisibility(View.GONE);
		}
		
		// Bound after the data so the new listeners capture this call's position.
		bindItemEvent(holder, convertView, position);
		return convertView;
	}
	
	/**
	 * New listeners are made on each bind, and the listener fields are read at click time, so
	 * listeners set after rows are shown still take effect. The button handler passes the tapped
	 * area, while the coupon handler passes the whole row view.
	 */
	private void bindItemEvent(HolderRights holder, final View convertView, final int position) {
		holder.selectedAreaLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mButtonListener != null) {
							mButtonListener.onClick(v, position);
						}
					}
				});
		holder.couponDesArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCouponListener != null) {
					mCouponListener.onClick(convertView, position);
				}
			}
		});
	}
	
	public ArrayList<RecalRightsInfo> getListData() {
		return mListData;
	}
	
	static class HolderRights {
		MJUrlImageView rightsIcon;
		TextView rightsDes;
		TextView rightsTips;
		RelativeLayout rightsTipsLayout;
		RelativeLayout couponDesArea;
		MJUrlImageView selectedIcon;
		TextView selectedValue;
		RelativeLayout selectedAreaLayout;
	}
}
