/*
 * Displays item-detail records in GuessNewItemView rows from the adapter's own list. setItemList
 * replaces that list and addItemList extends it, and both then call notifyDataSetChanged. getView
 * reuses a recycled row when one is given, binds the item to it and stores the item as the row's
 * tag.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtemex.business.datatype.GetItemDetailResponseData;
import com.evtemex.view.guess.GuessNewItemView;

import java.util.ArrayList;
import java.util.List;

public class MiaojieItemAdapter extends BaseAdapter {

    Context context;

    public MiaojieItemAdapter(Context context) {
        this.context = context;
    }

    private List<GetItemDetailResponseData> itemList = new ArrayList<GetItemDetailResponseData>();

    /**
     * A null argument clears the list. The elements are copied into the adapter's own list, so
     * later changes to the caller's list are not seen.
     */
    public void setItemList(List<GetItemDetailResponseData> itemList) {
        if (null == itemList) {
            itemList = new ArrayList<GetItemDetailResponseData>();
        }
        this.itemList.clear();
        this.itemList.addAll(itemList);
        this.notifyDataSetChanged();
    }

    public void addItemList(List<GetItemDetailResponseData> itemList) {
        // The argument must not be null: unlike setItemList, it goes straight to addAll, which
        // throws NullPointerException on null.
        this.itemList.addAll(itemList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public GetItemDetailResponseData getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuessNewItemView itemView;
        if (null == convertView) {
            itemView = new GuessNewItemView(context);
        } else {
            // The cast assumes every recycled view is a GuessNewItemView built by this adapter.
            itemView = (GuessNewItemView) convertView;
        }
        itemView.bind(getItem(position));
        itemView.setTag(getItem(position));
        return itemView;
    }

}
