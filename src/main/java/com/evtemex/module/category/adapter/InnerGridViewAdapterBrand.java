/*
 * Shows a list of category entries as grid cells, each with a name and a picture loaded through
 * the shared image loader with its small-image options. Cells are reused: a new cell is inflated
 * once and its two child views are kept in a HolderView tag, so a reused cell only gets new text
 * and a new image.
 */
package com.evtemex.module.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.category.interfaces.IChildBean;
import com.evtemex.tools.DisplayImageOptionsUtils;

import java.util.ArrayList;

/**
 * Grid adapter for brand-style groups: each cell shows the brand's image and name.
 */
public class InnerGridViewAdapterBrand extends BaseAdapter {
    private ArrayList<IChildBean> mList;
    private LayoutInflater mInflater;
    private Context mContext;

    public InnerGridViewAdapterBrand(Context context, ArrayList<IChildBean> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid; getItem and getView index the list without a check, so
        // they rely on the grid never asking past the count.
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
        HolderView holderView;

        if (convertView == null) {
            holderView = new HolderView();
            // Inflated without a parent, so the grid gives the cell its own default layout params
            // instead of those declared on the XML root.
            convertView = mInflater.inflate(R.layout.searchdata_list_child_item_brand, null);
            holderView.name = (TextView) convertView.findViewById(R.id.category_list_child_tv);
            holderView.iv_icon = (ImageView) convertView.findViewById(R.id.category_list_child_iv);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        IChildBean iChildBean = mList.get(position);
        holderView.name.setText(iChildBean.getName());
        // The image is requested on every bind, so a reused cell is pointed at the new item's
        // picture in place of the one it showed.
        DisplayImageOptionsUtils.getImageLoader(mContext).displayImage(iChildBean.getImgUrl(),
                holderView.iv_icon, DisplayImageOptionsUtils.getSmallssImageOptions(mContext));
        return convertView;
    }

    private class HolderView {
        public TextView name;
        public ImageView iv_icon;
    }
}
