package com.evtemex.adapter;

import android.content.Context;
import android.widget.ListView;

import com.evtemex.bean.ProductListBean.ProductListItem;

import java.util.List;

/**
 * Single-column product list over the caller's own list: rows are those of ProductListAdapter,
 * and notifyDataSetChanged takes the list's current contents again.
 */
public class ProductListSecondAdapter extends ProductListAdapter {

    private List<ProductListItem> source;
    private boolean syncing;

    public ProductListSecondAdapter(Context context, List<ProductListItem> productList, ListView listview) {
        super(context, listview);
        source = productList;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        if (source != null && !syncing) {
            // changeData copies the list and notifies again; that inner call goes to the base.
            syncing = true;
            changeData(source);
            syncing = false;
        } else {
            super.notifyDataSetChanged();
        }
    }
}
