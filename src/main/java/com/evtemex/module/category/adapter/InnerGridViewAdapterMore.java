/*
 * Shows a list of category entries as text-only grid cells using the platform's one-line list item
 * layout; a reused cell keeps its text view in its tag, so binding only sets the name.
 */
package com.evtemex.module.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.module.category.interfaces.IChildBean;

import java.util.ArrayList;

/**
 * Grid adapter for more-style groups: each cell shows only the item's name.
 */
public class InnerGridViewAdapterMore extends BaseAdapter {
    private ArrayList<IChildBean> mList;
    private LayoutInflater mInflater;

    public InnerGridViewAdapterMore(Context context, ArrayList<IChildBean> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list without a check, so they
        // rely on the grid never asking past the count.
        return mList != null ? mList.size() : 0;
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
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, null);
            name = (TextView) convertView.findViewById(android.R.id.text1);
            // The tag holds the TextView itself rather than a holder object, since it is the only
            // view to fill.
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        name.setText(mList.get(position).getName());
        return convertView;
    }
}
