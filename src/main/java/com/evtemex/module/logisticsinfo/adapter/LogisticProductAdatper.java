/*
 * Shows the products of one parcel as single-line text rows. The constructor and changeData both
 * copy the given items into the adapter's own list, so the caller's list can change without
 * affecting the rows until changeData runs again. Each row's TextView is stored as the row's tag,
 * so a recycled row skips the lookup.
 */
package com.evtemex.module.logisticsinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.module.logisticsinfo.requestdata.LogisticsInfoResponse;

import java.util.ArrayList;

/**
 * 包裹内商品数据适配器: one row per product, showing its name.
 */
public class LogisticProductAdatper extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Never null: created here and only cleared or refilled, so getCount needs no null check.
     */
    private ArrayList<LogisticsInfoResponse.ChildData1> mList = new ArrayList<LogisticsInfoResponse.ChildData1>();

    public LogisticProductAdatper(Context mContext, ArrayList<LogisticsInfoResponse.ChildData1> data) {
        mInflater = LayoutInflater.from(mContext);
        changeData(data);
    }

    /**
     * Copies the items into this adapter's own list; null empties it.
     */
    public void changeData(ArrayList<LogisticsInfoResponse.ChildData1> data) {
        mList.clear();
        if (data != null) {
            mList.addAll(data);
        }
        // Tells the attached list to redraw; without it the rows would keep showing the old items.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name;
        if (convertView == null) {
            // Inflated with no parent, so the platform list-item layout provides the TextView with
            // id text1.
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, null);
            name = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        LogisticsInfoResponse.ChildData1 bean = mList.get(position);
        // A null item shows an empty row instead of throwing.
        name.setText(bean == null ? "" : bean.name);
        return convertView;
    }
}
