/*
 * Shows a list of plain rule description strings, one TextView row each, reusing rows through a
 * HolderCouponRule tag. A null list reports zero rows, and every row reports id 0.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.R;

import java.util.ArrayList;

public class CouponRuleDesAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<String> mListData;
	private Context mContext = null;

	public CouponRuleDesAdapter(Context context, ArrayList<String> list) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mListData = list;
	}
	
	@Override
	public int getCount() {
		return (mListData != null) ? mListData.size(): 0;
	}
	
	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderCouponRule holder = null;
		if (convertView == null) {
			holder = new HolderCouponRule();
			convertView = mInflater.inflate(R.layout.rule_des_list, null);

			holder.ruleDesText = (TextView) convertView.findViewById(R.id.rule_des);
			convertView.setTag(holder);
		} else {
			holder = (HolderCouponRule) convertView.getTag();
		}

		// 显示描述
		if (!TextUtils.isEmpty(mListData.get(position))) {
			// Set only for non-empty text, so an empty string leaves a reused row's previous text.
			holder.ruleDesText.setText(mListData.get(position));
		}

		return convertView;
	}


	static class HolderCouponRule {
		TextView ruleDesText;
	}
}
