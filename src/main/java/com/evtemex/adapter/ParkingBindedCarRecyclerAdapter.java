/*
 * RecyclerView adapter that shows bound car plate numbers and tracks one selected position. A tap
 * on a row, or a call to clickCarItem, stores the position in currentClickPos and passes that
 * car's number to the OnItemClickListener. onBindViewHolder draws the selected row bold in the
 * highlight colour and the other rows normal. Each item gets a minimum width of one third of the
 * parent's measured width after two dividers.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datamanager.ParkingGetParkingChargeDetailService;
import com.evtemex.utils.UIUtils;

import java.util.List;

public class ParkingBindedCarRecyclerAdapter extends
		RecyclerView.Adapter<ParkingBindedCarRecyclerAdapter.ViewHolder> {
	public final static int BOTTOM_MARGIN = 13;
	public final static int TOP_MARGIN = 13;
	/**
	 * Divider width in dp, converted to pixels by UIUtils.dip2px in onCreateViewHolder.
	 */
	public final static float DIVIDER_WIDTH = 0.5f;

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView carNo;

		public ViewHolder(View convertView) {
			super(convertView);
			carNo = (TextView) convertView.findViewById(R.id.car_info_tv);
		}
	}

	// 车牌点击监听
	public interface OnItemClickListener {
		void onItemClick(String carNo);
	}

	private Context context;
	/**
	 * Starts at 0, so the first plate is highlighted before any tap.
	 */
	private int currentClickPos = 0;// 默认为第一个
	private List<ParkingGetParkingChargeDetailService.CarItem> carItemList;
	private OnItemClickListener listener;

	public ParkingBindedCarRecyclerAdapter(Context context,
			List<ParkingGetParkingChargeDetailService.CarItem> carItemList) {
		this.context = context;
		this.carItemList = carItemList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		int dividerWidth = UIUtils.dip2px(context, DIVIDER_WIDTH);
		// Example: a parent measured at 1081 px with 1 px dividers gives (1081 - 2) / 3 = 359 px,
		// so three items fill the width.
		int itemWidth = (parent.getMeasuredWidth() - (dividerWidth * 2)) / 3;

		View convertView = LayoutInflater.from(context).inflate(
				R.layout.activity_parking_car_info_item, parent, false);
		convertView.setMinimumWidth(itemWidth);
		return new ViewHolder(convertView);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The holder's position is read at click time because the bound position can
				// change after items move.
				int currentPos = holder.getPosition();
				// Stored before the range check, and no notify call follows, so the highlight
				// moves only when rows are next bound.
				currentClickPos = currentPos;
				if (listener != null && currentPos >= 0
						&& currentPos < getItemCount()) {
					String carNo = carItemList.get(currentPos).carNo;
					listener.onItemClick(carNo);
				}
			}
		});

		// An empty plate sets no text, colour or typeface, so the view keeps what it showed
		// before.
		if (!TextUtils.isEmpty(carItemList.get(position).carNo)) {
			holder.carNo.setText(carItemList.get(position).carNo.toUpperCase());
			if (currentClickPos == position) {
				holder.carNo.setTextColor(context.getResources().getColor(
						R.color.parking_common_highlight_blue));
				holder.carNo.setTypeface(null, Typeface.BOLD);
			} else {
				holder.carNo.setTextColor(context.getResources().getColor(
						R.color.parking_textlight_color));
				holder.carNo.setTypeface(null, Typeface.NORMAL);
			}
		}
	}

	@Override
	public int getItemCount() {
		int count = 0;
		if (carItemList != null) {
			count = carItemList.size();
		}
		return count;
	}

	/**
	 * return current car number or null
	 */
	public String getCurrentSelCarNo() {
		// Example: with 3 cars and currentClickPos 3, this returns null.
		if (currentClickPos >= 0 && currentClickPos < getItemCount()) {
			return carItemList.get(currentClickPos).carNo;
		}
		return null;
	}

	/**
	 * 触发点击
	 */
	public void clickCarItem(int pos) {
		// An out-of-range position is ignored, so neither the selection nor the listener changes.
		if (pos >= 0 && pos < getItemCount()) {
			currentClickPos = pos;
			// 触发点击回调
			if (listener != null) {
				String carNo = carItemList.get(pos).carNo;
				listener.onItemClick(carNo);
			}
		}
	}

	/**
	 * Stores the position without a range check or rebinding; getCurrentSelCarNo and clickCarItem
	 * do their own range checks.
	 */
	public void setCurrentClickPos(int pos) {
		currentClickPos = pos;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
}
