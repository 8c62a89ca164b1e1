/*
 * Shows a mixed list of items, each drawn by a sub-view chosen by the item's template type.
 * refresh swaps in a new list and redraws. For new rows, getView builds a sub-view through
 * ShopPOIHelper and keeps it as the row's tag, then calls its refresh with the item, position and
 * adapter. getItemViewType and getViewTypeCount key row recycling by template type, so a recycled
 * row already holds a sub-view of the matching kind.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtemex.helper.ShopPOIHelper;
import com.evtemex.model.shoppoi.ShopPOITemplateType;
import com.evtemex.presenter.shoppoi.IShopPOISubView;
import com.evtemex.presenter.shoppoi.IShopPoiItem;
import com.evtemex.utils.CListUtil;

import java.util.ArrayList;

public class ShopPOIAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Guards the list swap in refresh and the read of the type count.
     */
    final private Object LOCK = new Object();
    private ArrayList<IShopPoiItem> itemList = null;

    public ShopPOIAdapter(Context context) {
        this.context = context;
    }

    public void refresh(ArrayList<IShopPoiItem> itemDatas) {
        synchronized (LOCK) {
            // The caller's list is kept rather than a copy.
            this.itemList = itemDatas;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return CListUtil.listSize(itemList);
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IShopPoiItem item = (IShopPoiItem) getItem(position);
        if (item != null) {
            IShopPOISubView subTemView = null;
            if (convertView == null) {
                subTemView = ShopPOIHelper.createSubView(context, item.getTemplateTye());
                convertView = subTemView.getShopPOISubView();
                convertView.setTag(subTemView);
            } else {
                // The instanceof check keeps a view with some other tag from being cast; such a
                // view is returned without a refresh.
                if (convertView.getTag() instanceof IShopPOISubView) {
                    subTemView = (IShopPOISubView) convertView.getTag();
                }
            }
            if (subTemView != null) {
                subTemView.refresh(item, position, this);
            }
        }
        // An empty View is returned when the item is null and no view was recycled.
        return convertView != null ? convertView : new View(context);
    }

    @Override
    public int getItemViewType(int position) {
        IShopPoiItem item = itemList.get(position);
        // A null item or a null template maps to the EMPTY ordinal.
        return null != item && null != item.getTemplateTye()
                ? item.getTemplateTye().ordinal() : ShopPOITemplateType.EMPTY.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        synchronized (LOCK) {
            // There is one view type per template constant, so every ordinal returned above falls
            // in range.
            return ShopPOITemplateType.values().length;
        }
    }
}
