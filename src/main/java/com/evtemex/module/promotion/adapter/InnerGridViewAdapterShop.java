/*
 * Shows up to six coupon scope entries as text cells in a grid. When the list holds more than six
 * entries, the sixth cell shows a "more" string instead of a name. The adapter keeps the list it
 * was given rather than a copy, so clearData and addData change the caller's list. refreshData
 * must follow them before the grid redraws.
 */
package com.evtemex.module.promotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.common.utils.TextViewUtils;
import com.evtemex.module.promotion.requestdata.PromotionListResponse;

import java.util.ArrayList;

public class InnerGridViewAdapterShop extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<PromotionListResponse.CouponScope> mList;

	public InnerGridViewAdapterShop(Context context, ArrayList<PromotionListResponse.CouponScope> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
        int length = 0;
        // A null list yields zero cells, so getView and getItem are never reached for it.
        if (mList != null) {
            // at most six cells; the sixth one shows the "more" placeholder when further entries exist
            length = mList.size() <= 6 ? mList.size() : 6;
        }
        return length;
	}

	@Override
	public Object getItem(int position) {
		// Called only for positions below getCount, so at most index 5 even when the list is
		// longer.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;

		// Inflates and looks up the text view once per recycled cell, then reuses the holder
		// stored in the tag.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = mInflater.inflate(R.layout.mycoupon_gridview_item_shop, null);
			holderView.name = (TextView) convertView.findViewById(R.id.tv_item_child);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

        // Position 5 shows the placeholder only when the list holds more than six entries;
        // otherwise the sixth entry is named like the others.
        if (position == 5 && mList.size() > 6) {
            holderView.name.setText(R.string.promotion_omit);
        } else {
            PromotionListResponse.CouponScope bean = (PromotionListResponse.CouponScope) this.getItem(position);
            TextViewUtils.setTextViewValue(holderView.name, bean.name);
        }

		return convertView;
	}

	/**
	 * Empties the shared list in place; no redraw happens until refreshData.
	 */
	public void clearData() {
		mList.clear();
	}

	public void addData(ArrayList<PromotionListResponse.CouponScope> list) {
		mList.addAll(list);
	}

	public void refreshData() {
		notifyDataSetChanged();
	}

	private class HolderView {
		public TextView name;
	}
}
