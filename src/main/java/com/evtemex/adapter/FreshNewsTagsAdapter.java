/*
 * Shows tags as tabs, drawing the tab at mCurrentSelectedIndex with the selected background and
 * white text, and the others with the normal background and grey text. A marker appears on tags
 * whose isHotTag returns true.
 */
package com.evtemex.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.business.datatype.TagInfo;

import java.util.ArrayList;

/**
 * 功能：新鲜事tab列表
 */
public class FreshNewsTagsAdapter extends BaseAdapter {

    private static final String TAG = "FreshNewsTagsAdapter";

    private BaseActivity mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<TagInfo> mListData = null;
    /**
     * Starts at 0, so the first tab is drawn as selected until setCurrentSelectedIndex is called.
     */
    private int mCurrentSelectedIndex = 0;

    /**
     * 创建实例
     *
     * @param context  上下文
     * @param listData 数据源
     */
    public FreshNewsTagsAdapter(BaseActivity context, ArrayList<TagInfo> listData) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListData = listData;
    }

    @Override
    public int getCount() {
        return (mListData == null) ? 0 : mListData.size();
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
        ItemHolder holder = null;

        if (convertView == null) {
            holder = new ItemHolder();
            convertView = mInflater.inflate(R.layout.fresh_new_tab_item, null);
            holder.contentView = convertView.findViewById(R.id.content);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.markerView = convertView.findViewById(R.id.marker);

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        String tabTitle = mListData.get(position).tagName;
        holder.titleText.setText(tabTitle);

        // 设置背景
        if (position == mCurrentSelectedIndex) {
            holder.contentView.setBackgroundResource(R.drawable.shape_fresh_type_bg_selected);
            holder.titleText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.contentView.setBackgroundResource(R.drawable.shape_fresh_type_bg_normal);
            holder.titleText.setTextColor(Color.parseColor("#A6A6A6"));
        }

        if (mListData.get(position).isHotTag()) {
            holder.markerView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space, so titles line up whether or not a tag is hot.
            holder.markerView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * 设置当前的索引
     */
    public void setCurrentSelectedIndex(int index) {
        // Only stores the index; the caller must call notifyDataSetChanged to redraw the tabs.
        mCurrentSelectedIndex = index;
    }

    public class ItemHolder {
        View contentView;
        TextView titleText;
        View markerView;
    }
}
