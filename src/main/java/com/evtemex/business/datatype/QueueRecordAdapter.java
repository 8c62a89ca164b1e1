/*
 * Supplies the rows of an Android list of queue records. Each row shows a shop name, a queue name,
 * a queue number, a waiting count, a status icon and an action area, all chosen by the record's
 * integer state. getView either inflates a new row and caches its child views in a holder stored
 * as the view tag, or reuses a recycled row and its holder. It then calls bindItemEvent to attach
 * the tap handler and fills the views by switching on state. Taps on the action area go, with the
 * row position, to the listener set through setOnInformClickListener.
 */
package com.evtemex.business.datatype;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;

import java.util.ArrayList;

public class QueueRecordAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The constructor replaces this empty list with the caller's list, which may be null; getCount
	 * treats null as empty.
	 */
	private ArrayList<QueueOrderInfo> queueNumberDatas = new ArrayList<QueueOrderInfo>();
	private LayoutInflater mInflater;
	/**
	 * These codes are matched against the record's state in getView. A value with no constant,
	 * such as 8, reaches the default branch, which sets none of the number, status or action
	 * views, so a recycled row keeps whatever they showed before.
	 */
	private final int QUEUE_STATUS_QUEUE_NOT_SUCCESS = 0;
	private final int QUEUE_STATUS_QUEUE_ING = 1;
	private final int QUEUE_STATUS_QUEUE_QUEUED = 2;
	private final int QUEUE_STATUS_QUEUE_QUEUED1 = 3;
	private final int QUEUE_STATUS_CALL = 4;
	private final int QUEUE_STATUS_EAT = 5;
	private final int QUEUE_STATUS_PASS = 6;
	private final int QUEUE_STATUS_CANCEL = 7;
	private final int QUEUE_STATUS_QUEUE_FAIL = 11;

	/**
	 * Caches a row's child views so a recycled row needs no findViewById lookups.
	 */
	static class HolderQueueRecord {
		View dividerLine;
		TextView merchantNameView;
		TextView waitNumberView;
		TextView queueNumberView;
		TextView queueNameView;
		ImageView queueStatusIcon;
		RelativeLayout doArea;
		RelativeLayout queueNumberArea;
		ImageView doIcon;
		TextView doText;
	}

	/**
	 * position is the row's index in the list passed to the constructor.
	 */
	public interface OnInformClickListener {

		public void onClick(View view, int position);
	}

	/**
	 * While this is null, taps on the action area do nothing.
	 */
	public OnInformClickListener mInformListener = null;

	public void setOnInformClickListener(OnInformClickListener listener) {
		mInformListener = listener;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list are what getCount and
	 * getView read.
	 */
	public QueueRecordAdapter(Context mContext,
							  ArrayList<QueueOrderInfo> queueNumberDatas) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.queueNumberDatas = queueNumberDatas;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for a row.
		if (null != queueNumberDatas) {
			return queueNumberDatas.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * position must be a valid index of the list, because the list is read with get(position)
	 * without a bounds check.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderQueueRecord holder = null;
		// Only a newly inflated row needs its views looked up; a recycled row already carries its
		// holder in its tag.
		if (convertView == null) {
			holder = new HolderQueueRecord();
			convertView = mInflater.inflate(R.layout.queue_record_list, null);
			holder.dividerLine = convertView.findViewById(R.id.divider_line_1);
			holder.merchantNameView = (TextView) convertView
					.findViewById(R.id.queue_merchant_name);
			holder.waitNumberView = (TextView) convertView
					.findViewById(R.id.wait_number);
			holder.queueNumberView = (TextView) convertView
					.findViewById(R.id.queue_number);
			holder.queueNameView = (TextView) convertView
					.findViewById(R.id.queue_name);
			holder.queueStatusIcon = (ImageView) convertView
					.findViewById(R.id.queue_status);
			holder.doArea = (RelativeLayout) convertView
					.findViewById(R.id.queue_do_area);
			holder.doIcon = (ImageView) convertView
					.findViewById(R.id.queue_do_icon);
			holder.doText = (TextView) convertView.findViewById(R.id.queue_to_do);
			holder.queueNumberArea = (RelativeLayout) convertView
					.findViewById(R.id.queue_number_area);
			convertView.setTag(holder);
		} else {
			holder = (HolderQueueRecord) convertView.getTag();
		}
		// The listener is set again on every call, so a recycled row reports its current position
		// rather than the one it had before.
		bindItemEvent(holder, convertView, position);

		holder.merchantNameView.setText(queueNumberDatas.get(position).shopName);
		holder.queueNameView.setText(queueNumberDatas.get(position).queueName);
		// Reset before the switch because an earlier state may have hidden the action area on this
		// recycled row; several cases hide it again.
		holder.doArea.setVisibility(View.VISIBLE);
		// Only the first row hides its divider.
		holder.dividerLine.setVisibility(position == 0 ? View.GONE
				: View.VISIBLE);
		// Example: state 2 with wait "3" and queueNum "A12" shows "3桌" as the waiting count and
		// "A12" as the number, with the cancel action if phone is set.
		switch (queueNumberDatas.get(position).state) {
			case QUEUE_STATUS_QUEUE_NOT_SUCCESS:
				holder.waitNumberView.setText("--");
				holder.queueNumberView.setText("--");
				holder.queueNumberArea.setBackgroundResource(R.drawable.queue_disable);
				holder.queueStatusIcon.setImageResource(R.drawable.queue_shibai);
				holder.doText.setText("重新排队");
				holder.doIcon.setImageResource(R.drawable.queue_start);
				break;

			// State 1 has no number or waiting count yet. The cancel action is offered only when
			// the record has a phone; otherwise the action area is hidden.
			case QUEUE_STATUS_QUEUE_ING:
				holder.waitNumberView.setText("--");
				holder.queueNumberView.setText("--");
				holder.queueNumberArea.setBackgroundResource(R.drawable.queue_enable);
				holder.queueStatusIcon.setImageResource(R.drawable.queue_linghaoing);
				if (!TextUtils.isEmpty(queueNumberDatas.get(position).phone)) {
					holder.doText.setText("取消排队");
					holder.doIcon.setImageResource(R.drawable.queue_cancel);
				} else {
					holder.doArea.setVisibility(View.GONE);
				}
				break;
			// State 2 reads queueOrderState.wait, so queueOrderState must be non-null for this
			// state.
			case QUEUE_STATUS_QUEUE_QUEUED:
				if (!TextUtils.isEmpty(queueNumberDatas.get(position).queueOrderState.wait)) {
					holder.waitNumberView
							.setText(queueNumberDatas.get(position).queueOrderState.wait
									+ "桌");
				} else {
					holder.waitNumberView.setText("--");
				}
				if (!TextUtils.isEmpty(queueNumberDatas.get(position).queueNum)) {
					holder.queueNumberView
							.setText(queueNumberDatas.get(position).queueNum);
				} else {
					holder.queueNumberView.setText("--");
				}
				holder.queueNumberArea.setBackgroundResource(R.drawable.queue_enable);
				if (!TextUtils.isEmpty(queueNumberDatas.get(position).phone)) {
					holder.doText.setText("取消排队");
					holder.doIcon.setImageResource(R.drawable.queue_cancel);
				} else {
					holder.doArea.setVisibility(View.GONE);
				}
				holder.queueStatusIcon.setImageResource(R.drawable.queue_yilinghao);
				break;
			// State 3 fills the row exactly as state 2 does, including the same status icon.
			case QUEUE_STATUS_QUEUE_QUEUED1:
				if (!TextUtils.isEmpty(queueNumberDatas.get(position).queueOrderState.wait)) {
					holder.waitNumberView
							.setText(queueNumberDatas.get(position).queueOrderState.wait
									+ "桌");
				} else {
					holder.waitNumberView.setText("--");
				}
				if (!TextUtils.isEmpty(queueNumberDatas.get(position).queueNum)) {
					holder.queueNumberView
							.setText(queueNumberDatas.get(position).queueNum);
				} else {
					holder.queueNumberView.setText("--");
				}
				holder.queueNumberArea.setBackgroundResource(R.drawable.queue_enable);
				if (!TextUtils.isEmpty(queueNumberDatas.get(position).phone)) {
					holder.doText.setText("取消排队");
					holder.doIcon.setImageResource(R.drawable.queue_cancel);
				} else {
					holder.doArea.setVisibility(View.GONE);
				}
				holder.queueStatusIcon.setImageResource(R.drawable.queue_yilinghao);
				break;
			// States 4 and 5 render the same way: the number if present, dashes for waiting, the
			// same status icon and no action area.
			case QUEUE_STATUS_CALL:
				if (!TextUtils.isEmpty(queueNumberDatas.get(position).queueNum)) {
					holder.queueNumberView
							.setText(queueNumberDatas.get(position).queueNum);
				} else {
					holder.queueNumberView.setText("--");
				}
				holder.queueNumberArea.setBackgroundResource(R.drawable.queue_disable);
				holder.waitNumberView.setText("--");
				holder.queueStatusIcon.setImageResource(R.drawable.queue_yijiucan);
				holder.doArea.setVisibility(View.GONE);
				break;
			case QUEUE_STATUS_EAT:
				if (!TextUtils.isEmpty(queueNumberDatas.get(position).queueNum)) {
					holder.queueNumberView
							.setText(queueNumberDatas.get(position).queueNum);
				} else {
					holder.queueNumberView.setText("--");
				}
				holder.queueNumberArea.setBackgroundResource(R.drawable.queue_disable);
				holder.waitNumberView.setText("--");
				holder.queueStatusIcon.setImageResource(R.drawable.queue_yijiucan);
				holder.doArea.setVisibility(View.GONE);
				break;
			// State 6 differs from state 7 only in its status icon. Both show the number and offer
			// the re-queue action with the start icon.
			case QUEUE_STATUS_PASS:
				holder.waitNumberView.setText("--");
				if (!TextUtils.isEmpty(queueNumberDatas.get(position).queueNum)) {
					holder.queueNumberView
							.setText(queueNumberDatas.get(position).queueNum);
				} else {
					holder.queueNumberView.setText("--");
				}
				holder.queueNumberArea.setBackgroundResource(R.drawable.queue_disable);
				holder.waitNumberView.setText("--");
				holder.queueStatusIcon.setImageResource(R.drawable.queue_guohao);
				holder.doText.setText("重新排队");
				holder.doIcon.setImageResource(R.drawable.queue_start);
				break;
			case QUEUE_STATUS_CANCEL:
				if (!TextUtils.isEmpty(queueNumberDatas.get(position).queueNum)) {
					holder.queueNumberView
							.setText(queueNumberDatas.get(position).queueNum);
				} else {
					holder.queueNumberView.setText("--");
				}
				holder.queueNumberArea.setBackgroundResource(R.drawable.queue_disable);
				holder.waitNumberView.setText("--");
				holder.queueStatusIcon.setImageResource(R.drawable.queue_quxiao);
				holder.doText.setText("重新排队");
				holder.doIcon.setImageResource(R.drawable.queue_start);
				break;
			// State 11 renders exactly as state 0.
			case QUEUE_STATUS_QUEUE_FAIL:
				holder.waitNumberView.setText("--");
				holder.queueNumberView.setText("--");
				holder.queueNumberArea.setBackgroundResource(R.drawable.queue_disable);
				holder.queueStatusIcon.setImageResource(R.drawable.queue_shibai);
				holder.doText.setText("重新排队");
				holder.doIcon.setImageResource(R.drawable.queue_start);
				break;
			default:
				break;
		}
		return convertView;
	}

	/**
	 * Finds the action area by id on the row instead of using holder.doArea. Each call replaces
	 * any listener set on an earlier bind.
	 */
	private void bindItemEvent(final HolderQueueRecord holder, View view, final int position){

		view.findViewById(R.id.queue_do_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mInformListener != null) {
					mInformListener.onClick(v, position);
				}
			}
		});}

}
