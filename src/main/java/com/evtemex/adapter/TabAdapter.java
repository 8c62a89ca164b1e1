/*
 * Builds tab rows from a list of TagInfo. Each row shows the tag name, a divider line, and a
 * marker that appears only for hot tags. Holders are kept as view tags, so recycled rows skip the
 * child lookups.
 */
package com.evtemex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.TagInfo;

import java.util.List;

public class TabAdapter extends BaseAdapter {
    /**
     * Held by reference, and getCount reads its size directly.
     */
    private List<TagInfo> data;
    private LayoutInflater mLayoutInflater;

    public TabAdapter(List<TagInfo> data, LayoutInflater layoutInflater) {
        this.data = data;
        mLayoutInflater = layoutInflater;
    }

    @Override
    public int getCount() {
        return data.size();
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
        // Only new views get a holder, and each view reaching the cast below was created here, so
        // each one carries a holder.
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.fragment_mall_home_tab_item, null, false);
            TabHolder holder = new TabHolder();
            holder.rootView = convertView;
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.lineView = convertView.findViewById(R.id.line3);
            holder.markerView = convertView.findViewById(R.id.marker);
            convertView.setTag(holder);
        }
        TabHolder holder = (TabHolder) convertView.getTag();
        holder.titleView.setText(data.get(position).tagName);
        // The divider is hidden on the last tab only: with 4 tabs, position 3 has none.
        if(position == getCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        // Both visibility branches are set because recycled rows keep their last state.
        if (data.get(position).isHotTag()) {
            holder.markerView.setVisibility(View.VISIBLE);
        } else {
            holder.markerView.setVisibility(View.GONE);
        }

        return convertView;
    }
    static class TabHolder {
        TextView titleView;
        View lineView;
        View rootView;
        View markerView;
    }
}
