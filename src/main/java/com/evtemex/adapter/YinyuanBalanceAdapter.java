/*
 * Shows a list of YinyuanBalanceBean.MycoinsListBean records, one yinyuan_list row per record with
 * six text fields. getCount reads the list passed to the constructor. getView reuses the row the
 * list hands back when there is one, then rewrites all six fields from the record at that
 * position.
 */
package com.evtemex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.bean.YinyuanBalanceBean;

import java.util.ArrayList;

public class YinyuanBalanceAdapter extends BaseAdapter {

	/**
	 * The constructor keeps the caller's list, which must be non-null for getCount to work.
	 */
	private ArrayList<YinyuanBalanceBean.MycoinsListBean> mycoinsList ;
	private BaseActivity mActivity;
	/**
	 * These six fields are looked up again on every getView call, so they only ever point at the
	 * views of the row bound most recently.
	 */
	private TextView yinyuanData;
	private TextView yinyuanTypename;
	private TextView yinyuanFrom;
	private TextView yinyuanUserful;
	private TextView yinyuanIncome;
	private TextView yinyuanOrderid;
	public YinyuanBalanceAdapter(BaseActivity activity,ArrayList<YinyuanBalanceBean.MycoinsListBean> mycoinsList){
		this.mActivity =activity;
		this.mycoinsList =mycoinsList;
	}
	@Override
	public int getCount() {
		return mycoinsList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated only when no recycled one is given. Every field is then set below,
		// so a recycled row never keeps text from its previous record.
		if (convertView==null){
			convertView = mActivity.getLayoutInflater().inflate(R.layout.yinyuan_list, null);
		}
		yinyuanData = (TextView)convertView.findViewById(R.id.yinyuan_data);
		yinyuanTypename = (TextView) convertView.findViewById(R.id.yinyuan_typename);
		yinyuanFrom = (TextView) convertView.findViewById(R.id.yinyuan_from);
		yinyuanUserful = (TextView) convertView.findViewById(R.id.yinyuan_userful);
		yinyuanIncome = (TextView) convertView.findViewById(R.id.yinyuan_income);
		yinyuanOrderid = (TextView) convertView.findViewById(R.id.yinyuan_orderid);
		yinyuanData.setText(mycoinsList.get(position).date);
		yinyuanTypename.setText(mycoinsList.get(position).typename);
		yinyuanFrom.setText(mycoinsList.get(position).from);
		yinyuanUserful.setText(mycoinsList.get(position).userful);
		yinyuanIncome.setText(mycoinsList.get(position).income);
		yinyuanOrderid.setText(mycoinsList.get(position).orderid);
		return convertView;
	}
}
