/*
 * Feeds a ListView of parking payment records, where each entry is either a date header row,
 * chosen when its dateTitle is non-empty, or a record row showing a plate or card number, the paid
 * fare, the discount and the parking time. Views are reused through a HolderRecord stored in each
 * row's tag, which is why every bind clears the text fields before writing them. A click on a
 * row's info area is passed on with the row position to the OnInformClickListener, if one has been
 * set.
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
import com.evtemex.business.datatype.ParkingRecordListViewInfo;

import java.util.ArrayList;

public class ParkingRecordAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;

	private Context mContext = null;

	/**
	 * Replaced by the list passed to the constructor, so the adapter reads the caller's list
	 * itself; a null argument gives a count of 0.
	 */
	private ArrayList<ParkingRecordListViewInfo> mListData = new ArrayList<ParkingRecordListViewInfo>();

	public ParkingRecordAdapter(Context context,
			ArrayList<ParkingRecordListViewInfo> list) {
		mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mListData = list;
	}

	public void setOnInformClickListener(OnInformClickListener onclickListener) {
		mInformListener = onclickListener;
	}

	/**
	 * Read when a click happens, not when the row is bound, so it can be set or changed at any
	 * time; null makes clicks do nothing.
	 */
	public OnInformClickListener mInformListener = null;

	public interface OnInformClickListener {
		public void onClick(View view, int pos);
	}

	@Override
	public int getCount() {
		return null == mListData ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderRecord holderSearch = null;

		// The lookups run only when a row is first inflated; reused rows get the holder back from
		// the tag set below.
		if (convertView == null) {
			holderSearch = new HolderRecord();
			convertView = mInflater.inflate(R.layout.parking_pay_record, null);

			holderSearch.timeLayout = (RelativeLayout) convertView
					.findViewById(R.id.parking_time_layout);
			holderSearch.bannerLayout = (RelativeLayout) convertView
					.findViewById(R.id.parking_record_banner);
			holderSearch.time = (TextView) convertView
					.findViewById(R.id.parking_time);
			holderSearch.paymentInfo = (TextView) convertView
					.findViewById(R.id.parking_paymedia_info);
			holderSearch.realPay = (TextView) convertView
					.findViewById(R.id.parking_real_pay);
			holderSearch.discountValue = (TextView) convertView
					.findViewById(R.id.parking_discount_value);
			holderSearch.duration = (TextView) convertView
					.findViewById(R.id.parking_hourminutes);

			convertView.setTag(holderSearch);
		} else {
			holderSearch = (HolderRecord) convertView.getTag();
		}

		// Rebound on every call, reused or not, so the click reports this position and not the one
		// the view was first built for.
		bindItemEvent(holderSearch, convertView, position);

		// Header rows show only the date and hide the record banner, and record rows do the
		// reverse, so one layout serves both kinds.
		if (!TextUtils.isEmpty(mListData.get(position).dateTitle)) {
			holderSearch.timeLayout.setVisibility(View.VISIBLE);
			holderSearch.bannerLayout.setVisibility(View.GONE);
			holderSearch.time.setText(mListData.get(position).dateTitle);
		} else {
			holderSearch.timeLayout.setVisibility(View.GONE);
			holderSearch.bannerLayout.setVisibility(View.VISIBLE);
		}
		// Type 1 shows carNo and type 2 shows parkingCardId. Any other type leaves paymentInfo
		// empty.
		holderSearch.paymentInfo.setText("");
		if (mListData.get(position).data.type == 1) {
			if (!TextUtils.isEmpty(mListData.get(position).data.carNo)) {
				holderSearch.paymentInfo
						.setText(mListData.get(position).data.carNo);
			}
		} else if (mListData.get(position).data.type == 2) {
			if (!TextUtils.isEmpty(mListData.get(position).data.parkingCardId)) {
				holderSearch.paymentInfo
						.setText(mListData.get(position).data.parkingCardId);
			}
		}
		// Each optional field is written only when non-empty. Otherwise the TextView is left
		// empty.
		holderSearch.realPay.setText("");
		holderSearch.discountValue.setText("");
		holderSearch.duration.setText("");
		// For example, discountFee "12" gives "实付车费:12", and discountValue "3" gives "(优惠3元)".
		if (!TextUtils.isEmpty(mListData.get(position).data.discountFee)) {
			holderSearch.realPay.setText("实付车费:"
					+ mListData.get(position).data.discountFee);
		}
		if (!TextUtils.isEmpty(mListData.get(position).data.discountValue)) {
			holderSearch.discountValue.setText("(优惠"
					+ mListData.get(position).data.discountValue + "元)");
		}
		if (!TextUtils.isEmpty(mListData.get(position).data.parkingDuration)) {
			holderSearch.duration.setText("停车时长: "
					+ mListData.get(position).data.parkingDuration);
		}

		return convertView;
	}

	/**
	 * Looks up the info area on each bind instead of caching it in the holder, and installs a
	 * fresh listener that captures this position.
	 */
	private void bindItemEvent(final HolderRecord viewHolder, View view,
			final int position) {
		View detailsArea = view.findViewById(R.id.info_area);
		detailsArea.setOnClickListener(new View.OnClickListener() {
			public void onClick(View clickedView) {

				if (null != mInformListener) {
					mInformListener.onClick(clickedView, position);
				}
			}
		});

	}

	static class HolderRecord {

		RelativeLayout timeLayout;
		RelativeLayout bannerLayout;
		TextView time;
		TextView paymentInfo;
		TextView realPay;
		TextView discountValue;
		TextView duration;
	}

}
