/*
 * Shows retail items in NewShopFilterItem rows and passes the current search key with each item
 * when it binds. setItemList copies the items in, treating null as empty, and addItemList appends.
 * Neither method notifies observers, so callers must call notifyDataSetChanged afterwards.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtemex.business.datatype.RetailItem;
import com.evtemex.view.NewShopFilterItem;
import com.evtemex.view.NewShopFilterItem_;

import java.util.ArrayList;
import java.util.List;

public class NewShopFilterAdapter extends BaseAdapter {

    /**
     * Package-visible and unset in this class; NewShopFilterAdapter_ assigns it, and getView needs
     * it to build new rows.
     */
    Context context;

    /**
     * Takes effect only for rows bound after the next refresh.
     */
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    private String searchKey;
    private List<RetailItem> itemList = new ArrayList<RetailItem>();

    public void setItemList(List<RetailItem> itemList) {
        if (null == itemList) {
            itemList = new ArrayList<RetailItem>();
        }
        this.itemList.clear();
        this.itemList.addAll(itemList);
    }

    /**
     * The argument must not be null, because it goes straight to addAll.
     */
    public void addItemList(List<RetailItem> itemList) {
        this.itemList.addAll(itemList);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public RetailItem getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewShopFilterItem itemView;
        if (null == convertView) {
            itemView = NewShopFilterItem_.build(context);
        } else {
            itemView = (NewShopFilterItem) convertView;
        }
        itemView.bind(getItem(position), searchKey);
        itemView.setTag(getItem(position));
        return itemView;
    }
}
