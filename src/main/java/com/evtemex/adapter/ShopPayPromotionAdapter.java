package com.evtemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.presenter.IPayPromotionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment promotions of a shop: each valid entry shows its title over its description; an entry
 * that is not valid (such as the placeholder between two groups) shows as an empty row.
 */
public class ShopPayPromotionAdapter extends BaseAdapter {

    private final Context context;
    private final List<IPayPromotionInfo> promotionList = new ArrayList<IPayPromotionInfo>();

    public ShopPayPromotionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null empties the list.
     */
    public void refreshList(List<IPayPromotionInfo> list) {
        promotionList.clear();
        if (list != null) {
            promotionList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return promotionList.size();
    }

    @Override
    public IPayPromotionInfo getItem(int position) {
        return promotionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        IPayPromotionInfo info = getItem(position);
        boolean valid = info.isValid();
        ((TextView) view.findViewById(android.R.id.text1)).setText(valid ? info.getPromotionTitle() : null);
        ((TextView) view.findViewById(android.R.id.text2)).setText(valid ? info.getPromotionDesc() : null);
        return view;
    }
}
