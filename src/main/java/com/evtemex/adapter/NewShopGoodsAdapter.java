/*
 * Shows retail items in NewShopGoodsItemView rows, reusing a recycled row when one is given and
 * storing each row's item as its tag. setItemList copies the items into an internal list, treating
 * null as empty, and addItemList appends to it. Neither notifies observers, so callers must
 * refresh the view.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtemex.business.datatype.RetailItem;
import com.evtemex.view.NewShopGoodsItemView;
import com.evtemex.view.NewShopGoodsItemView_;

import java.util.ArrayList;
import java.util.List;

public class NewShopGoodsAdapter extends BaseAdapter {

    /**
     * Unset in this class; NewShopGoodsAdapter_ assigns it before getView builds any row.
     */
    Context context;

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
        NewShopGoodsItemView itemView;
        if (null == convertView) {
            itemView = NewShopGoodsItemView_.build(context);
        } else {
            itemView = (NewShopGoodsItemView) convertView;
        }
        itemView.bind(getItem(position));
        itemView.setTag(getItem(position));
        return itemView;
    }

}
